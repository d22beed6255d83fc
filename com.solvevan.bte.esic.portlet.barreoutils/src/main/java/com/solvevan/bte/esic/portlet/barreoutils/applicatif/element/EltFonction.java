package com.solvevan.bte.esic.portlet.barreoutils.applicatif.element;

import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.ApplicatifBarreOutils;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.FonctionAction;

import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 *
 * Elément de la barre d'outils correspond à un bouton Fonction
 *
 */
public class EltFonction extends AbstractEltBarreOutils {

    private Fonction fonction = null;

    /**
     *
     * Constructeur
     *
     * @param fonction Fonction
     */
    public EltFonction(Fonction fonction) {
        // Must not be null, because instancierEltUI reads the icon name from it.
        this.fonction = fonction;
    }

    /**
     * @Override
     */
    public void instancierEltUI(JToolBar toolBar) {

        // Permet de gérer les clics du bouton
        Action action = new FonctionAction(this);

        // Instanciation
        JButton boutonToolBar = new JButton(action);

        // Font
        boutonToolBar.setFont(ApplicatifBarreOutils.FONT_BOUTON_BARRE_OUTILS);

        // Paramètres graphiques
        boutonToolBar.setForeground(ApplicatifBarreOutils.COLOR_FG_BARRE_OUTILS);
        // Text sits under the icon, centred.
        boutonToolBar.setVerticalTextPosition(AbstractButton.BOTTOM);
        boutonToolBar.setHorizontalTextPosition(AbstractButton.CENTER);
        boutonToolBar.setBorder(new EmptyBorder(1, 1, 1, 1));
        boutonToolBar.setBackground(ApplicatifBarreOutils.COLOR_BG_BARRE_OUTILS);
        // Rollover must be enabled or the "/on/" icon set below is never shown.
        boutonToolBar.setRolloverEnabled(true);

        // The main icon is looked up at the classpath root. Like the rollover icon, it is checked
        // for presence: without it the button keeps its text only.
        URL urlIcone = ApplicatifBarreOutils.class.getResource("/" + fonction.getIcone());
        if (urlIcone != null) {
            boutonToolBar.setIcon(new ImageIcon(urlIcone));
        }

        // L'icône de survol est facultative
        URL urlRollover = ApplicatifBarreOutils.class.getResource("/on/" + fonction.getIcone());
        // Same file name under "/on/". If it is absent, the button keeps the default rollover
        // look.
        if (urlRollover != null) {
            ImageIcon iconRollover = new ImageIcon(urlRollover);
            boutonToolBar.setRolloverIcon(iconRollover);
        }
        // Ajout du bouton
        toolBar.add(boutonToolBar);
    }

    /**
     * @Override
     */
    public Fonction getFonction() {
        return fonction;
    }
}
