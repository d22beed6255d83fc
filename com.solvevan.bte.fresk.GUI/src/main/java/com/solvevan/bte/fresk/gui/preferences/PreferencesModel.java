/*
 * Holds a single editable name, preset to a default, behind plain accessors.
 */
package com.solvevan.bte.fresk.gui.preferences;

public class PreferencesModel {

    String nom="Dupont";

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

}
