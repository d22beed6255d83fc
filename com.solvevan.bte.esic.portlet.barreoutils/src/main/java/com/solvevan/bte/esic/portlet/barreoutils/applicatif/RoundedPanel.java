package com.solvevan.bte.esic.portlet.barreoutils.applicatif;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel du bandeau de la barre d'outils : son fond (couleur de fond du panel) est dessiné en
 * rectangle aux coins arrondis, le reste restant transparent.
 */
public class RoundedPanel extends JPanel {
    private static final long serialVersionUID = 5318423601972846381L;

    /** Diamètre des arrondis des coins. */
    private static final int ARRONDI = 15;

    /** Constructeur. */
    public RoundedPanel() {
        super();
        // Les coins hors de l'arrondi laissent voir le conteneur
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(getBackground());
            g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARRONDI, ARRONDI);
        } finally {
            g2.dispose();
        }
        super.paintComponent(g);
    }
}
