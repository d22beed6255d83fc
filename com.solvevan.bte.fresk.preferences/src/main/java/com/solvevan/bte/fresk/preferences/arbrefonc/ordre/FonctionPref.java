package com.solvevan.bte.fresk.preferences.arbrefonc.ordre;

import com.solvevan.bte.fresk.preferences.arbrefonc.IFonctionPref;

/**
 * Fonction sérialisée dans les préférences avec son ordonnancement (id;ordre).
 */
public class FonctionPref implements IFonctionPref {

    /**
     * L'id de la fonction ou du regroupement.
     */
    private String id;

    /**
     * Le numéro d'ordre.
     */
    private Integer ordre;

    /**
     * Constructeur.
     *
     * @param id    id.
     * @param ordre numéro d'ordre.
     */
    public FonctionPref(String id, Integer ordre) {
        this.id = id;
        this.ordre = ordre;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * @return le numéro d'ordre.
     */
    public Integer getOrdre() {
        return ordre;
    }

    /**
     * @param ordre le numéro d'ordre.
     */
    public void setOrdre(Integer ordre) {
        this.ordre = ordre;
    }
}
