package com.solvevan.bte.portlet.common;

import com.solvevan.bte.portlet.common.smog.IdentifiantSysteme;

import java.util.List;

/**
 * Service Métier Organisation : accès à l'annuaire de l'organisation (utilisateurs, groupes,
 * identifiants dans les autres systèmes et habilitations aux fonctions du portail).
 * <p>
 * Une implémentation est enregistrée comme service OSGi sous le nom de cette interface.
 */
public interface IServiceSMO {

    /**
     * Donne l'identifiant de groupe (identifiant unique) d'un utilisateur.
     *
     * @param login login de l'utilisateur, avec ou sans "@DOMAINE" (ou son identifiant de groupe)
     * @return l'identifiant de groupe, null si l'utilisateur est inconnu de l'annuaire
     */
    IdentifiantSysteme getIdentifiantGroupeUtilisateur(String login);

    /**
     * Donne l'identifiant d'un utilisateur dans un autre système.
     *
     * @param identifiantGroupe identifiant de groupe de l'utilisateur
     * @param idSysteme code du système
     * @return l'identifiant dans ce système, null si l'utilisateur n'y est pas connu
     */
    IdentifiantSysteme getIdentifiantUtilisateur(IdentifiantSysteme identifiantGroupe, String idSysteme);

    /**
     * Donne le prénom et le nom d'un utilisateur.
     *
     * @param identifiant identifiant de groupe (ou login) de l'utilisateur
     * @return "Prénom Nom", null si l'utilisateur est inconnu
     */
    String getPrenomNom(String identifiant);

    /**
     * Donne les identifiants des fonctions du portail auxquelles l'utilisateur est habilité.
     *
     * @param identifiantGroupe identifiant de groupe de l'utilisateur
     * @return les identifiants de fonction ("*" : toutes les fonctions du catalogue), liste vide si
     *         l'utilisateur est inconnu
     */
    List<String> getFonctionsHabilitees(IdentifiantSysteme identifiantGroupe);
}
