package com.solvevan.bte.esic.services.ui.swt;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gestion des ressources SWT (images du bundle, couleurs), mises en cache.
 */
public class SWTResourceManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(SWTResourceManager.class);

	/**
	 * Pour le Singleton Holder
	 */
	private static class Holder {
		static final SWTResourceManager INSTANCE = new SWTResourceManager();
	}

	/** Images indexées par leur chemin */
	private final Map<String, Image> images = new HashMap<String, Image>();

	/** Couleurs indexées par leur code "#RRGGBB" */
	private final Map<String, Color> couleurs = new HashMap<String, Color>();

	private SWTResourceManager() {
	}

	public static SWTResourceManager getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * Retourne l'image du chemin donné, lue dans les ressources du bundle (un chemin sans "/" initial
	 * part de la racine) ; null si elle n'existe pas ou ne peut être lue.
	 * 
	 * @param path chemin de l'image, par exemple "/icons/save.ico"
	 * @return l'image
	 */
	public synchronized Image getImage(String path) {
		Image image = images.get(path);
		if (image == null || image.isDisposed()) {
			image = null;
			String chemin = path.startsWith("/") ? path : "/" + path;
			try (InputStream in = SWTResourceManager.class.getResourceAsStream(chemin)) {
				if (in == null) {
					LOGGER.error("Image introuvable : {}", path);
				} else {
					image = new Image(getDisplay(), in);
					images.put(path, image);
				}
			} catch (IOException | SWTException e) {
				LOGGER.error("Image illisible : " + path, e);
			}
		}
		return image;
	}

	/**
	 * Retourne la couleur du code donné.
	 * 
	 * @param rgbString code de la couleur, au format "#RRGGBB"
	 * @return la couleur
	 */
	public synchronized Color getColor(String rgbString) {
		Color couleur = couleurs.get(rgbString);
		if (couleur == null || couleur.isDisposed()) {
			int rgb = Integer.parseInt(rgbString.substring(rgbString.indexOf('#') + 1), 16);
			couleur = new Color(getDisplay(), (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
			couleurs.put(rgbString, couleur);
		}
		return couleur;
	}

	private Display getDisplay() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}
}
