package com.solvevan.bte.fresk.preferences.arbrefonc;

/**
 * Fonction identifiée par un id.
 */
public interface IFonctionPref {

    /**
     * Accesseur sur l'id de la fonction.
     *
     * @return l'id.
     */
    public String getId();
}
