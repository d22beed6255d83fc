/*
 * Holds the state shared by every toolbar element: the window panel, the ESIC context and the
 * function-selection toolbar. Each is stored by its setter and returned as is by the matching
 * getter. Subclasses supply instancierEltUI, which this class leaves abstract.
 */
package com.solvevan.bte.esic.portlet.barreoutils.applicatif.element;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.BarreOutilSelectionFonctions;

import javax.swing.JPanel;

public abstract class AbstractEltBarreOutils implements IEltBarreOutil {
    protected JPanel contentPane;
    protected ContexteESIC contexte;
    protected BarreOutilSelectionFonctions barreOutilSelectionFonctions;

    @Override
    public void setContentPane(JPanel contentPane) {
        this.contentPane = contentPane;
    }

    @Override
    public void setContexte(ContexteESIC contexte) {
        this.contexte = contexte;
    }

    @Override
    public void setBarreOutilSelectionFonctions(BarreOutilSelectionFonctions barreOutilSelectionFonctions) {
        this.barreOutilSelectionFonctions = barreOutilSelectionFonctions;
    }

    @Override
    public JPanel getContentPane() {
        return contentPane;
    }

    @Override
    public ContexteESIC getContexte() {
        return contexte;
    }

    @Override
    public BarreOutilSelectionFonctions getBarreOutilSelectionFonctions() {
        return barreOutilSelectionFonctions;
    }

    @Override
    public Fonction getFonction() {
        // Default of null means the element carries no function, as with a separator; EltFonction
        // overrides this to return its own.
        return null;
    }
}
