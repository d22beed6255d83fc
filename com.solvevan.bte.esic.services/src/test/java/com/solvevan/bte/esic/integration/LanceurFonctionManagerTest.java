/*
 * Checks two things. LanceurFonctionManager shows the action's Retour as a notification and passes
 * failures to the caller as ExecutionException. LanceurFonctionCmd builds the arguments according
 * to the action's method. Notifications are read by pumping the SWT display and collecting label
 * texts from its open shells. The tests share the default display and the static fields of the
 * test actions.
 */
package com.solvevan.bte.esic.integration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.fonctions.TechnologieCmd;
import com.solvevan.bte.esic.portlet.command.actions.ExecutionException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class LanceurFonctionManagerTest {

	private static Fonction fonction(String id, String classe, String... params) {
		TechnologieCmd techno = new TechnologieCmd();
		techno.setCommande(classe);
		techno.setMethode("executer");
		for (String param : params) {
			techno.getParam().add(param);
		}
		Fonction fonction = new Fonction();
		fonction.setId(id);
		fonction.setTechnologie(techno);
		return fonction;
	}

	/** Textes des notifications ouvertes, après avoir laissé passer les affichages en attente. */
	private static List<String> notifications(Display display) {
		// Waits up to 2 seconds because the popup is opened through asyncExec. The loop stops as
		// soon as some text is found.
		long fin = System.currentTimeMillis() + 2000;
		List<String> textes = new ArrayList<String>();
		while (textes.isEmpty() && System.currentTimeMillis() < fin) {
			while (display.readAndDispatch()) {
				// affichages en attente
			}
			for (Shell shell : display.getShells()) {
				for (Control enfant : shell.getChildren()) {
					// The icon label has no text, so only the title and the message are kept, in
					// creation order.
					if (enfant instanceof Label && !((Label) enfant).getText().isEmpty()) {
						textes.add(((Label) enfant).getText());
					}
				}
				// A dark green background marks a success notification; an error popup would fail
				// this check.
				assertEquals(display.getSystemColor(SWT.COLOR_DARK_GREEN).getRGB(), shell.getBackground().getRGB());
				// fermée comme d'un clic
				shell.notifyListeners(SWT.MouseDown, new Event());
			}
		}
		return textes;
	}

	@Test
	void leRetourEstNotifieEtLErreurRemonteALAppelant() throws Exception {
		Display display = Display.getDefault();
		// notifications laissées par un autre test
		while (display.readAndDispatch()) {
			// affichages en attente
		}
		// Closes popups left by earlier tests so that notifications() sees only this test's popup.
		for (Shell shell : display.getShells()) {
			shell.notifyListeners(SWT.MouseDown, new Event());
		}
		LanceurFonctionManager lanceur = LanceurFonctionManager.getInstance();
		lanceur.init(null);
		String classe = ActionEssai.class.getName();

		// depuis la palette : sans contexte
		lanceur.lancer(fonction("F9001", classe, "ok"), null);
		// No context is given, yet the message names F9001, so the launcher passes a context
		// carrying the function's id.
		assertEquals(List.of("Notification", "Fonction F9001 exécutée"), notifications(display));

		ExecutionException erreur = assertThrows(ExecutionException.class,
				() -> lanceur.lancer(fonction("F9002", classe, "echec"), null));
		assertEquals("Fichier inexistant /tmp/absent.pcl", erreur.getMessage());
		// une erreur grave de l'action (bibliothèque native absente) remonte aussi
		erreur = assertThrows(ExecutionException.class,
				() -> lanceur.lancer(fonction("F9003", classe, "liaison"), null));
		// The Error thrown by the action reaches the caller wrapped, with the original kept as its
		// cause.
		assertInstanceOf(UnsatisfiedLinkError.class, erreur.getCause());
	}

	@Test
	void lesParametresDuCatalogueSuiventLaMethode() throws Exception {
		LanceurFonctionCmd lanceur = new LanceurFonctionCmd();

		// This action's method takes only the context, so it receives no catalogue parameters.
		lanceur.lancer(fonction("F9004", ActionSimpleEssai.class.getName()), null);
		assertEquals("F9004", ActionSimpleEssai.recu.getIdFonction());

		lanceur.lancer(fonction("F9005", ActionEssai.class.getName(), "a", "b"), null);
		assertArrayEquals(new Object[] {"a", "b"}, ActionEssai.recus);
		// méthode à paramètres sans paramètre au catalogue : un tableau vide
		lanceur.lancer(fonction("F9006", ActionEssai.class.getName()), null);
		// With no catalogue parameters, a method that takes parameters gets an empty array, not
		// null.
		assertArrayEquals(new Object[0], ActionEssai.recus);
	}
}
