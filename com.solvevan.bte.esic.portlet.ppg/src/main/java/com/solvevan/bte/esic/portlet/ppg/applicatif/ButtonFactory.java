package com.solvevan.bte.esic.portlet.ppg.applicatif;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * Fabrique de boutons
 */
public final class ButtonFactory {

    /**
     * Dimension du bouton
     */
    public static final Dimension DIMENSION_BOUTON_FENETRE = new Dimension(103, 21);

    /**
     * Dimension du bouton
     */
    public static final Dimension DIMENSION_BOUTON_APPLICATION = new Dimension(154, 21);

    /**
     * Constructeur privé
     */
    private ButtonFactory() {
        super();
    }

    /**
     * Métier permettant de modifier la couleur du bouton par défaut quand
     * on passe dessus
     * @param button le bouton concerné
     */
    private static void configureJButtonEntered(JButton button) {
        // Quand on survole le bouton avec la souris
        button.setBackground(ResourceUtils.COLOR_BG_PPG_BOUTON_HOVER);
        Border line = BorderFactory.createLineBorder(ResourceUtils.COLOR_BG_PPG_BOUTON_HOVER_BORDER);
        // The line border sits outside, with 5 px of padding above and below and 15 px left and
        // right inside it.
        Border margin = BorderFactory.createEmptyBorder(5, 15, 5, 15);
        Border compound = BorderFactory.createCompoundBorder(line, margin);
        button.setBorder(compound);
    }

    /**
     * Métier permettant de configurer le bouton par défaut du PPG
     * @param button le bouton concerné
     */
    private static void configureJButton(JButton button) {
        button.setBackground(ResourceUtils.COLOR_BG_PPG);
        Border line = BorderFactory.createLineBorder(Color.BLACK);
        Border margin = BorderFactory.createEmptyBorder(5, 15, 5, 15);
        Border compound = BorderFactory.createCompoundBorder(line, margin);
        button.setBorder(compound);
    }

    /**
     * Créer un bouton spécifique à la fenêtre
     * @param buttonImage l'image
     * @param dimension la dimension du bouton
     */
    public static JButton createApplicationJButton(final ImageIcon buttonImage, final Dimension dimension) {
        // Bouton non opaque dessinant l'image sur toute sa surface
        final JButton button = new JButton() {
            private static final long serialVersionUID = -7830356958993623028L;

            // Button background image;
            private ImageIcon backImage = buttonImage;
            // The image is read while the button is being built, so buttonImage must not be null.
            // A null icon fails here with a NullPointerException.
            private Image image = backImage.getImage();
            {
                // The button is not opaque, so Swing does not fill its background and the parent
                // shows around and through the image.
                setOpaque(false);
            }
            @Override
            public void paintComponent(final Graphics g) {
               // The image is drawn after the default painting and stretched to the current size,
               // e.g. 103x21 for a window button, whatever the icon's own size.
               super.paintComponent(g);
               if (backImage != null) {
                  g.drawImage(image, 0, 0, getSize().width,
                     getSize().height, this);
               }
            }
        };
        // On change la taille du bouton
        button.setPreferredSize(dimension);
        // The default style is applied only on exit, so until the first hover the button keeps the
        // look it was built with.
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                ButtonFactory.configureJButtonEntered(button);
                super.mouseExited(e);
            }
            @Override
            public void mouseExited(MouseEvent e) {
                ButtonFactory.configureJButton(button);
                super.mouseExited(e);
            }
        });
        return button;
    }
}
