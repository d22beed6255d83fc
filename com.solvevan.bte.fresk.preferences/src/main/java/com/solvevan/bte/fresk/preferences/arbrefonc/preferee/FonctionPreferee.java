package com.solvevan.bte.fresk.preferences.arbrefonc.preferee;

import com.solvevan.bte.fresk.preferences.arbrefonc.IFonctionPref;

/**
 * Fonction préférée (ouverte par défaut), sérialisée dans les préférences par son seul id.
 */
public class FonctionPreferee implements IFonctionPref {

    /**
     * L'id de la fonction.
     */
    private String id;

    /**
     * Constructeur.
     *
     * @param id id.
     */
    public FonctionPreferee(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
