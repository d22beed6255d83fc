/*
 * Exercises FastZone and three popup classes on a real SWT shell laid out with TrimmedPartLayout.
 * It checks that showing them again after showing or hiding them neither stacks close listeners
 * nor leaves the popup shell hidden or disposed. Each test gets a fresh 1280x1024 shell, opened
 * before it and disposed after it. Private fields of the widgets are read by reflection through
 * champ.
 */
package com.solvevan.bte.esic.services.ui.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.workbench.renderers.swt.TrimmedPartLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Fastzone et popups de la fenêtre principale, montrés de nouveau après avoir été montrés ou cachés.
 */
class FastZoneEtPopupsTest {

	private Shell fenetre;

	@BeforeEach
	void ouvrirLaFenetre() {
		fenetre = new Shell(Display.getDefault());
		fenetre.setLayout(new TrimmedPartLayout(fenetre));
		fenetre.setSize(1280, 1024);
		fenetre.open();
	}

	@AfterEach
	void fermer() {
		// Disposing the shell also disposes the widgets and child shells created on it, so no
		// popup outlives its test.
		fenetre.dispose();
	}

	@Test
	void uneFastZoneMontreeDeuxFoisNeSeFermeQuUneFois() {
		MPart part = MBasicFactory.INSTANCE.createPart();
		part.setElementId("zoneRechercheClient/F0001/Running");
		FastZone zone = new FastZone(fenetre, part);
		zone.afficher();
		// Calling afficher twice is the case under test: a single SWT.Close listener on the
		// control shows the second call did not register another one.
		zone.afficher();

		assertEquals(1, zone.getControl().getListeners(SWT.Close).length);
	}

	@Test
	void lesPopupsSeMontrentDeNouveauUneFoisCaches() throws Exception {
		PopupChoixInstance choix = new PopupChoixInstance(fenetre, "zoneRechercheClient/F0001", null, null, null);
		choix.setImageEnCours("/icons/recherche-icon_32-sablier.png");
		choix.setImageNouveau("/icons/recherche-icon_32.png");
		choix.afficher();
		// popupShell is read by reflection. Its first child is the content composite, whose first
		// child holds grayedImage, which is taken before cacher so that its disposal can be
		// checked afterwards.
		Composite contenu = (Composite) ((Shell) champ(choix, "popupShell")).getChildren()[0];
		Image grisee = (Image) champ(contenu.getChildren()[0], "grayedImage");
		choix.cacher();
		// l'image grisée du libellé est libérée avec le popup
		assertTrue(grisee.isDisposed());
		choix.afficher();
		assertTrue(((Shell) champ(choix, "popupShell")).isVisible());

		MPartStack pile = MBasicFactory.INSTANCE.createPartStack();
		MPart onglet = MBasicFactory.INSTANCE.createPart();
		pile.getChildren().add(onglet);
		// The stack holds one part. That same part, onglet, is reused below as the part given to
		// the name-entry popup.
		PopupOuvrirRechercheActions ouvrir = new PopupOuvrirRechercheActions(fenetre, null, null, new Point(10, 10), pile);
		ouvrir.afficher();
		ouvrir.cacher();
		ouvrir.afficher();
		assertTrue(((Shell) champ(ouvrir, "popupShell")).isVisible());

		PopupSaisirNomRechercheActions saisir = new PopupSaisirNomRechercheActions(fenetre, onglet, null, null, new Point(10, 10));
		saisir.afficher();
		saisir.cacher();
		saisir.afficher();
		// For this popup the check is only that its shell survived hide-then-show, not that it is
		// visible.
		assertFalse(((Shell) champ(saisir, "popupShell")).isDisposed());
	}

	/**
	 * getDeclaredField looks only at the object's exact runtime class, so a field declared in a
	 * superclass would raise NoSuchFieldException.
	 */
	private static Object champ(Object objet, String nom) throws Exception {
		Field champ = objet.getClass().getDeclaredField(nom);
		champ.setAccessible(true);
		return champ.get(objet);
	}
}
