package com.solvevan.bte.fresk.gui.swt.tools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Outils de traitement d'images.
 */
public final class ImageTools {

    /** Part de blanc mélangée à chaque pixel pour l'atténuation (sur 100) */
    private static final int ATTENUATION = 50;

    /** Le holder de l'instance de la classe */
    private static final class Holder {
        static final ImageTools INSTANCE = new ImageTools();
    }

    private ImageTools() {
    }

    /**
     * Obtention de l'instance de la classe
     *
     * @return l'instance de la classe
     */
    public static ImageTools getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Copie atténuée (éclaircie vers le blanc) d'une image, pour l'aspect enfoncé ou désactivé d'un bouton. La
     * transparence de l'image est conservée.
     *
     * @param display le display
     * @param image   l'image d'origine
     * @return une nouvelle image, null si l'image d'origine est null
     */
    public Image attenuation(Display display, Image image) {
        if (image == null) {
            return null;
        }
        ImageData source = image.getImageData();
        ImageData cible = new ImageData(source.width, source.height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
        for (int y = 0; y < source.height; y++) {
            for (int x = 0; x < source.width; x++) {
                RGB rgb = source.palette.getRGB(source.getPixel(x, y));
                RGB attenue = new RGB(eclaircir(rgb.red), eclaircir(rgb.green), eclaircir(rgb.blue));
                cible.setPixel(x, y, cible.palette.getPixel(attenue));
                if (source.alphaData != null) {
                    cible.setAlpha(x, y, source.getAlpha(x, y));
                }
            }
        }
        if (source.alphaData == null) {
            cible.alpha = source.alpha;
            if (source.getTransparencyType() == SWT.TRANSPARENCY_PIXEL
                    || source.getTransparencyType() == SWT.TRANSPARENCY_MASK) {
                ImageData masque = source.getTransparencyMask();
                cible.maskData = masque.data;
                cible.maskPad = masque.scanlinePad;
            }
        }
        return new Image(display, cible);
    }

    private int eclaircir(int composante) {
        return composante + ((255 - composante) * ATTENUATION) / 100;
    }
}
