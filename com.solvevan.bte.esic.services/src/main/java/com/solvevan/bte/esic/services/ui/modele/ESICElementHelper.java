/*
 * Collapses and restores function-tree panels by writing a size string into an element's container
 * data, and reports whether a panel holds the collapsed value. The action helpers look up the
 * fixed "zoneListeDesFonctionsActions" element in the MUIElementManager registry. The client
 * helpers take the element as an argument, for example one found by getMUIEltArbreFoncClient from
 * a tab ID, and do nothing with null.
 */
package com.solvevan.bte.esic.services.ui.modele;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ESICElementHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(ESICElementHelper.class);

	/**
	 * These values are written as container data, which e4 uses as an element's weight in its
	 * parent sash; "0" is the collapsed value.
	 */
	private static final String MINIMIZE_SIZE = "0";
	private static final String SIZE_ARBRE_FONCTIONS = "16";
	private static final String SIZE_ONGLET = "84";

	/*
	 * Actions
	 */
	public static void minimizeArbreFoncAction() {
		// Precondition: the actions tree must already be registered in MUIElementManager, because
		// the lookup result is passed on without a null check.
		MUIElement muiElt = MUIElementManager.getInstance().getMUIElementById("zoneListeDesFonctionsActions");
		minimize(muiElt);
	}

	public static void restoreArbreFoncAction() {
		MUIElement muiElt = MUIElementManager.getInstance().getMUIElementById("zoneListeDesFonctionsActions");
		restoreArbreFonc(muiElt);
	}

	public static boolean isMaximizedAction() {
		MUIElement muiElt = MUIElementManager.getInstance().getMUIElementById("zoneListeDesFonctionsActions");
		// True only when the container data is exactly "0". Any other value, including null, gives
		// false, since equals is called on the constant.
		return MINIMIZE_SIZE.equals(muiElt.getContainerData());
	}

	/*
	 * Client
	 */
	public static void minimizeArbreFoncClient(MUIElement arbreFoncElt) {
		if (arbreFoncElt != null) {
			minimize(arbreFoncElt);
		}
	}

	public static void restoreArbreFoncClient(MUIElement arbreFoncElt) {
		if (arbreFoncElt != null) {
			restoreArbreFonc(arbreFoncElt);
		}
	}

	public static boolean isMaximizedClient(MUIElement arbreFoncElt) {
		if (arbreFoncElt != null) {
			return MINIMIZE_SIZE.equals(arbreFoncElt.getContainerData());
		}
		// A null element counts as not collapsed.
		return false;
	}

	/*
	 * Implémentation
	 */
	public static void minimize(final MUIElement muiElt) {
		LOGGER.info("minimize {}", muiElt.getElementId());
		muiElt.setContainerData(MINIMIZE_SIZE);
	}

	public static void restoreArbreFonc(final MUIElement muiElt) {
		LOGGER.info("restoreArbreFonc {}", muiElt.getElementId());
		muiElt.setContainerData(SIZE_ARBRE_FONCTIONS);
	}

	public static void restoreOnglet(final MUIElement muiElt) {
		LOGGER.info("restoreOnglet {}", muiElt.getElementId());
		muiElt.setContainerData(SIZE_ONGLET);
	}

	/**
	 * The text after "zoneEditionClient", e.g. "/42/P", gives the ID of the client's
	 * "zoneListeFonction/42/P" element. Returns null with a warning if there is none.
	 */
	public static MUIElement getMUIEltArbreFoncClient(String ongletID) {

		// If the tab ID lacks "zoneEditionClient", idFin is "", and only an element named exactly
		// "zoneListeFonction" can match.
		final String idFin = StringUtils.substringAfter(ongletID, "zoneEditionClient");
		final List<MUIElement> elts = MUIElementManager.getInstance().getMUIElementsByIdStartingWith("zoneListeFonction");

		// A linear scan over the registered elements whose ID starts with the prefix; an exact
		// match is needed.
		for (MUIElement melt : elts) {
			if (melt.getElementId().equals("zoneListeFonction" + idFin)) {
				return melt;
			}
		}

		LOGGER.warn("Impossible de retrouver l'arbre de fonctions associé à l'onglet d'ID {}", ongletID);

		return null;
	}

}
