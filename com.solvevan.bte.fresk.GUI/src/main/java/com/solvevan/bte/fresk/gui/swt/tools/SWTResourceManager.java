package com.solvevan.bte.fresk.gui.swt.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gestionnaire des ressources SWT (images, polices, curseurs, couleurs) du bundle GUI. Les ressources sont
 * créées une seule fois et partagées.
 */
public final class SWTResourceManager {

    /** Le logger de la classe */
    private static final Logger LOGGER = LoggerFactory.getLogger(SWTResourceManager.class);

    /** Clé de la police des titres de groupe */
    public static final String FONT_GROUP = "font_group";

    /** Le holder de l'instance de la classe */
    private static final class Holder {
        static final SWTResourceManager INSTANCE = new SWTResourceManager();
    }

    /** Les images déjà chargées, par chemin */
    private final Map<String, Image> images = new HashMap<String, Image>();

    /** Les polices déjà créées, par clé */
    private final Map<String, Font> fonts = new HashMap<String, Font>();

    /** La couleur de fond par défaut des vues */
    private static Color defaultBG;

    private SWTResourceManager() {
    }

    /**
     * Obtention de l'instance de la classe
     *
     * @return l'instance de la classe
     */
    public static SWTResourceManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Image lue dans les ressources du bundle. Un chemin commençant par « / » (ex. « /icons/bookComposite/1px.png »)
     * est pris tel quel, un nom d'icône du catalogue (ex. « client.png ») est cherché à la racine.
     *
     * @param imagePath le chemin ou le nom de l'icône
     * @return l'image, null si la ressource n'existe pas
     */
    public synchronized Image getImage(String imagePath) {
        if (imagePath == null) {
            return null;
        }
        String chemin = imagePath.startsWith("/") ? imagePath : "/" + imagePath;
        Image image = images.get(chemin);
        if (image == null || image.isDisposed()) {
            InputStream in = SWTResourceManager.class.getResourceAsStream(chemin);
            if (in == null) {
                LOGGER.warn("Image introuvable : {}", chemin);
                return null;
            }
            try {
                image = new Image(Display.getDefault(), in);
                images.put(chemin, image);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    LOGGER.warn("Fermeture de {} impossible", chemin, e);
                }
            }
        }
        return image;
    }

    /**
     * Police nommée : « font_group » est la police système en gras.
     *
     * @param cle la clé de la police
     * @return la police
     */
    public synchronized Font getFont(String cle) {
        Font font = fonts.get(cle);
        if (font == null || font.isDisposed()) {
            Display display = Display.getDefault();
            FontData[] fontData = display.getSystemFont().getFontData();
            if (FONT_GROUP.equals(cle)) {
                for (FontData data : fontData) {
                    data.setStyle(SWT.BOLD);
                }
            } else {
                LOGGER.warn("Police inconnue : {}, police système utilisée", cle);
            }
            font = new Font(display, fontData);
            fonts.put(cle, font);
        }
        return font;
    }

    /**
     * @param display le display
     * @return le curseur « main »
     */
    public Cursor getHandCursor(Display display) {
        return display.getSystemCursor(SWT.CURSOR_HAND);
    }

    /**
     * @param display le display
     * @return le curseur normal (flèche)
     */
    public Cursor getNormalCursor(Display display) {
        return display.getSystemCursor(SWT.CURSOR_ARROW);
    }

    /**
     * @return la couleur de fond par défaut des vues (blanc)
     */
    public static synchronized Color getDefaultBG() {
        if (defaultBG == null) {
            defaultBG = new Color(255, 255, 255);
        }
        return defaultBG;
    }
}
