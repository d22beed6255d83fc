/*
 * Holds the shared colour, fonts and icons of the function tree, and loads the icons as classpath
 * resources when the class is initialized.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe de ressources => icones, font, ...
 *
 */
public final class ResourceUtils {

    /**
     * Declared before the icon constants because static fields initialize in order, and
     * createImageIcon logs through this logger when a resource is missing.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceUtils.class);

    private ResourceUtils() {

    }

    public static final Color COLOR_BG_ARBRE_FONCTION = new Color(255, 243, 223);

    public static final Icon ICON_ABRE_FONC_LEAF = createImageIcon("/fonction.gif", "Image associé à une fonction");

    public static final Icon ICON_ABRE_FONC_OPEN = createImageIcon("/niveauRegroupement.gif", "Image associé à un regroupement");

    /**
     * Groups show the same icon whether they are expanded or collapsed.
     */
    public static final Icon ICON_ABRE_FONC_CLOSE = ICON_ABRE_FONC_OPEN;

    public static final Font FONT_ARBRE_FCT = new Font("Arial", Font.PLAIN, 11);

    public static final Font FONT_ARBRE_FCT_MENU = new Font("Arial", Font.BOLD, 11);

    /** Returns an ImageIcon, or null if the path was invalid. */
    public static ImageIcon createImageIcon(final String path, final String description) {
        // A leading '/' resolves the path from the classpath root. A missing resource is logged
        // and yields null, which the Swing setters here accept as no icon.
        URL imgURL = ResourceUtils.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        }
        else {
            LOGGER.error("Impossible de trouver le fichier {}", path);
            return null;
        }
    }
}
