/*
 * Adds a thin vertical line to the toolbar to split groups of buttons, with no function of its
 * own.
 */
package com.solvevan.bte.esic.portlet.barreoutils.applicatif.element;

import java.awt.Dimension;

import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 *
 * Séparateur de la barre d'outils
 *
 */
public class EltSeparateur extends AbstractEltBarreOutils {

    /**
     * @Override
     */
    public void instancierEltUI(JToolBar toolBar) {
        JSeparator separateur = new JSeparator(SwingConstants.VERTICAL);
        // A preferred size of 1 by 50 pixels keeps the line one pixel wide.
        separateur.setPreferredSize(new Dimension(1, 50));
        toolBar.add(separateur);
    }
}
