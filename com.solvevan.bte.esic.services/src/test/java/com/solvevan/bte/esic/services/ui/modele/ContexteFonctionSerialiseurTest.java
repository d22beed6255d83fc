/*
 * Registers four parts in MUIElementManager whose element ids encode open functions, serialises
 * them with serialiserContexteFonction, and reads the result back through
 * ESICUtils.alimenterContexteNavigationAvecFonctions for the Clients space. The test expects the
 * client functions grouped under client 4242 with its type, and the action function listed apart.
 * The parts are unregistered in a finally block because the manager is a shared singleton.
 */
package com.solvevan.bte.esic.services.ui.modele;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.fonction.ContexteFonction;
import com.solvevan.bte.esic.contexte.fonction.FonctionClient;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.junit.jupiter.api.Test;

/**
 * Les fonctions ouvertes, sérialisées dans le contexte de navigation (NavigateurZoneHelper), sont
 * relues par FabriqueContexteFonction.
 */
class ContexteFonctionSerialiseurTest {

	@Test
	void lesFonctionsOuvertesDUnOngletClientSurviventAuContexte() throws Exception {
		List<MPart> parts = new ArrayList<MPart>();
		// Id formats: zoneEditionClient/client/type/function, zoneEditionActions/function and
		// zoneListeFonction/client/type; the last one names no function.
		for (String id : new String[] {"zoneEditionClient/4242/P/F0005", "zoneEditionClient/4242/P/F0012",
			"zoneEditionActions/F0040", "zoneListeFonction/4242/P"}) {
			MPart part = MBasicFactory.INSTANCE.createPart();
			part.setElementId(id);
			MUIElementManager.getInstance().registerMUIElement(part);
			parts.add(part);
		}
		try {
			// Serialises whatever parts are currently registered in the manager, so parts left
			// over from other tests would also appear.
			String fonctions = MUIElementManager.getInstance().serialiserContexteFonction();
			ContexteESIC contexte = ESICUtils.alimenterContexteNavigationAvecFonctions(null, "Clients", "zoneEditionClient", fonctions);
			ContexteFonction contexteFonction = contexte.getContexteFonction();

			FonctionClient client = null;
			// Keeps the last entry whose client id is 4242; the test expects at least one.
			for (FonctionClient fonctionClient : contexteFonction.getFonctionsClient()) {
				if ("4242".equals(fonctionClient.getIDClient())) {
					client = fonctionClient;
				}
			}
			assertEquals("P", client.getTypeClient());
			// Compared as sets, so neither order nor duplicates matter: F0005 and F0012 come from
			// the two edition parts.
			assertEquals(Set.of("F0005", "F0012"), new HashSet<String>(client.getFonctions()));
			assertTrue(contexteFonction.getFonctionsAction().contains("F0040"));
		} finally {
			// Unregistering restores the singleton's state for later tests even when an assertion
			// fails.
			for (MPart part : parts) {
				MUIElementManager.getInstance().unregisterMUIElement(part);
			}
		}
	}
}
