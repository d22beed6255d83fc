package com.solvevan.bte.esic.notif;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Gestion des polices de caractères
 * 
 */
public class FontManager {
	/**
	 * Pour le Singleton Holder
	 */
	private static class Holder {
		static final FontManager INSTANCE = new FontManager();
	}

	public static String BarFont = "BarFont";
	public static String SOSFont = "SOSFont";
	public static String ESICFont = "ESICFont";
	public static FontRegistry FontRegistry;

	public static FontManager getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * Retourne la police correspondance au nom symbolique
	 * 
	 * @param display
	 * @param symbolicName
	 * @return police
	 */
	public Font getFont(Display display, String symbolicName) {
		return getFontRegistry(display).get(symbolicName);
	}

	/**
	 * Retourne la police correspondance au nom symbolique
	 * 
	 * @param symbolicName
	 * @return police
	 */
	public Font getFont(String symbolicName) {
		return getFontRegistry(Display.getDefault()).get(symbolicName);
	}

	/**
	 * Les polices définies pour l'ESIC
	 * 
	 * @param display
	 * @return les polices
	 */
	private FontRegistry getFontRegistry(Display display) {
		// Built once on first use; the display passed on later calls is ignored, and the static
		// registry is shared by every caller.
		if (FontRegistry == null) {
			FontRegistry = new FontRegistry(display);
			FontRegistry.put(BarFont, new FontData[] { new FontData(
					"Segoe UI Bold", 8, SWT.BOLD) });
			FontRegistry.put(SOSFont, new FontData[] { new FontData(
					"Segoe Script Bold", 14, SWT.BOLD) });
			FontRegistry.put(ESICFont, new FontData[] { new FontData("Arial",
					9, SWT.NORMAL) });
			// notif.titre and notif.texte start from the registry's default font and change only
			// height and style: 11 bold and 8 bold.
			FontData fd = FontRegistry.defaultFont().getFontData()[0];
			fd.setHeight(11);
			fd.setStyle(SWT.BOLD);
			FontRegistry.put("notif.titre", new FontData[] { fd });

			// fd is fetched again rather than edited further, since the previous object was handed
			// to notif.titre.
			fd = FontRegistry.defaultFont().getFontData()[0];
			fd.setStyle(SWT.BOLD);
			fd.height = 8;
			FontRegistry.put("notif.texte", new FontData[] { fd });
		}
		return FontRegistry;
	}
}
