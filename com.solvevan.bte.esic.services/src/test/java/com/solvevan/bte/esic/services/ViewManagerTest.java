/*
 * Checks that ViewManager.instancierIntegrateurApplicatif chooses the integrator from the
 * technology class: Swing, Web, Firefox and WebKit technologies each get their own integrator
 * type.
 */
package com.solvevan.bte.esic.services;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.solvevan.bte.esic.fonctions.TechnologieFirefox;
import com.solvevan.bte.esic.fonctions.TechnologieSwing;
import com.solvevan.bte.esic.fonctions.TechnologieWeb;
import com.solvevan.bte.esic.fonctions.TechnologieWebKit;
import com.solvevan.bte.esic.integration.swing.IntegrateurApplicatifSwing;
import com.solvevan.bte.esic.integration.web.IntegrateurApplicatifJFX;
import com.solvevan.bte.esic.integration.web.IntegrateurApplicatifWeb;
import com.solvevan.bte.esic.integration.web.IntegrateurApplicatifWebFirefox;

import org.junit.jupiter.api.Test;

class ViewManagerTest {

	@Test
	void chaqueTechnologieALIntegrateurDeSaClasse() {
		// Shared singleton instance.
		ViewManager viewManager = ViewManager.getInstance();
		// assertInstanceOf also accepts subclasses, so only the kind of integrator is fixed, not
		// its exact class; the second argument is null in every call.
		assertInstanceOf(IntegrateurApplicatifSwing.class, viewManager.instancierIntegrateurApplicatif(new TechnologieSwing(), null));
		assertInstanceOf(IntegrateurApplicatifWeb.class, viewManager.instancierIntegrateurApplicatif(new TechnologieWeb(), null));
		assertInstanceOf(IntegrateurApplicatifWebFirefox.class, viewManager.instancierIntegrateurApplicatif(new TechnologieFirefox(), null));
		assertInstanceOf(IntegrateurApplicatifJFX.class, viewManager.instancierIntegrateurApplicatif(new TechnologieWebKit(), null));
	}
}
