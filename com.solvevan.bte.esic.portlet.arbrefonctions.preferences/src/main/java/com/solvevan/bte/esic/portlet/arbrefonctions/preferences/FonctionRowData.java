/*
 * Wraps one function bean as a table row. Every getter and setter delegates to the bean, so
 * setNumOrdre writes straight into the bean that the page's list also holds.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionAndRegroupementBean;

import org.eclipse.swt.graphics.Image;

/**
 * Model representant une ligne de la liste des fonctions dans la table de préférence
 *
 */
public class FonctionRowData {
    private FonctionAndRegroupementBean fonction;

    public FonctionRowData(final FonctionAndRegroupementBean fonction) {
        super();
        this.fonction = fonction;
    }

    public Image getImage() {
        return fonction.getImage();
    }

    public String getLabel() {
        return fonction.getLabel();
    }

    public int getNumOrdre() {
        return fonction.getNumeroOrdre();
    }

    /**
     * Changes the shared bean itself, which is how a move in the table reaches performOk.
     */
    public void setNumOrdre(final int numOrdre) {
        fonction.setNumeroOrdre(numOrdre);
    }

    /**
     * moveUp and moveDown swap two rows only when both rows answer true here.
     */
    public boolean isOrdonnable() {
        return fonction.isOrdonnable();
    }

}
