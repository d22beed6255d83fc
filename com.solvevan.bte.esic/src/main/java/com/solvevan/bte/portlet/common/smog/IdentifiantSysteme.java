package com.solvevan.bte.portlet.common.smog;

/**
 * Identifiant d'un utilisateur (ou d'un groupe d'utilisateur) dans un système donné de l'annuaire
 * de l'organisation.
 */
public class IdentifiantSysteme {

    /** Code du système auquel appartient l'identifiant. */
    private final String idSysteme;

    /** L'identifiant dans ce système. */
    private final String identifiant;

    /**
     * @param idSysteme code du système
     * @param identifiant identifiant dans ce système
     */
    public IdentifiantSysteme(String idSysteme, String identifiant) {
        this.idSysteme = idSysteme;
        this.identifiant = identifiant;
    }

    /**
     * @return le code du système
     */
    public String getIdSysteme() {
        return idSysteme;
    }

    /**
     * @return l'identifiant dans le système
     */
    public String getIdentifiant() {
        return identifiant;
    }

    @Override
    public String toString() {
        return idSysteme + ":" + identifiant;
    }
}
