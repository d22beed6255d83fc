/*
 * Holds, as constants, the colours, fonts and button icons of the presse-papier panel, all created
 * once when the class is initialised. Each icon is looked up as a classpath resource next to this
 * class. A missing file is logged and leaves that constant null, so code that uses these icons has
 * to allow for null.
 */
package com.solvevan.bte.esic.portlet.ppg.applicatif;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilitaires de chargement des ressources
 */
public final class ResourceUtils {

	// logger
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ResourceUtils.class);

	/**
	 * Constructeur privé
	 */
	private ResourceUtils() {
		super();
	}

	// --- couleurs ---
	// panel général
	public static final Color COLOR_BG = Color.WHITE;
	public static final Color COLOR_BG_PPG = new Color(255, 243, 223);
	public static final Color COLOR_BG_PPG_BOUTON_HOVER = new Color(238, 238,
			255);
	public static final Color COLOR_BG_PPG_BOUTON_HOVER_BORDER = Color.RED;

	// couleur des lignes du PPG
	public static final Color COLOR_PPG_TAB_LINE = new Color(255, 235, 205);
	public static final Color COLOR_PPG_TAB_LINE_ALTERNATE = Color.WHITE;

	// --- images ---
	// images des boutons
	public static final ImageIcon IMG_FERMER = createImageIcon("annuler.png",
			"Ferme le PPG");
	public static final ImageIcon IMG_VALIDER = createImageIcon("valider.png",
			"Valide la sélection");
	public static final ImageIcon IMG_RELOAD = createImageIcon("refresh.png",
			"Recharge le presse-papiers");
	public static final ImageIcon IMG_SUPPRIMER = createImageIcon("suppr.png",
			"Supprime la sélection");
	public static final ImageIcon IMG_SUPPRIMER_TOUT = createImageIcon(
			"supprTout.png", "Supprime tout le presse-papier");

	// PPG
	public static final Color COLOR_BG_PPG_HEADER = new Color(255, 140, 0);
	public static final Font FONT_PPG_HEADER = new Font("Arial", Font.BOLD, 12);

	// type PPG
	public static final Font FONT_PPG_TYPE = new Font("Arial", Font.BOLD, 12);
	public static final Color COLOR_PPG_TYPE_FG = new Color(170, 0, 0);

	/**
	 * Returns an ImageIcon, or null if the path was invalid.
	 * 
	 * @param path
	 * @param description
	 * @return
	 */
	private static ImageIcon createImageIcon(final String path,
			final String description) {
		// A name without a leading slash resolves relative to this class's package. For example,
		// "valider.png" is looked up in the same package directory as ResourceUtils.
		final URL imgURL = ResourceUtils.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		} else {
			LOGGER.error("Impossible de trouver le fichier {}", path);
			return null;
		}
	}

}
