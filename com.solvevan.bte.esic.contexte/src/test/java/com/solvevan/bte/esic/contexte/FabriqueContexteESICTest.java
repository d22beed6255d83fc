/*
 * Checks that FabriqueContexteESIC round-trips a ContexteESIC through Map, String and URL forms.
 * It also checks how compound values are split: ';' separates entries, '*' separates fields and
 * '@' separates function ids. Every test uses the same instance from getInstance.
 */
package com.solvevan.bte.esic.contexte;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvevan.bte.esic.contexte.client.ParametreNotification;
import com.solvevan.bte.esic.contexte.fonction.FonctionClient;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FabriqueContexteESICTest {

	private final FabriqueContexteESIC fabrique = FabriqueContexteESIC.getInstance();

	@Test
	void unContexteSurvitAuxSerialisationsChaineEtMap() throws Exception {
		Map<String, String> valeurs = new HashMap<String, String>();
		valeurs.put("idFonction", "F0002");
		valeurs.put("espaceCourant", "Clients");
		valeurs.put("libelleClient", "Dupont & fils");
		valeurs.put("listeClients", "PP*C1*Dupont;PM*C2*Durand");

		// Map to contexte to String to contexte: values that contain '&', '*' and ';' must come
		// back identical in the map.
		ContexteESIC depuisChaine = fabrique.instancierContexte(fabrique.contexteToString(fabrique.instancierContexte(valeurs)));
		assertEquals(valeurs, fabrique.contexteToMap(depuisChaine));
		// A second trip, through the map form, must still let getListeClients split "PM*C2*Durand"
		// and return C2 as the id of the second entry.
		ContexteESIC depuisMap = fabrique.instancierContexte(fabrique.contexteToMap(depuisChaine));
		assertEquals("Dupont & fils", depuisMap.getLibelleClient());
		assertEquals("C2", depuisMap.getListeClients().get(1).getIdTechniqueClient());
	}

	@Test
	void lesParametresDeNotificationSontConstruitsDepuisLeContexte() throws Exception {
		Map<String, String> valeurs = new HashMap<String, String>();
		// "p2*" has an empty second field and must give a null value, not "". "p3*v3*x" has a
		// third field that is ignored, so the value stays v3.
		valeurs.put("parametresNotification", "p1*v1;p2*;p3*v3*x");
		List<ParametreNotification> params = fabrique.instancierContexte(valeurs).getParametresNotification();
		assertEquals(3, params.size());
		assertEquals("p1", params.get(0).getCle());
		assertEquals("v1", params.get(0).getValeur());
		assertEquals(null, params.get(1).getValeur());
		assertEquals("v3", params.get(2).getValeur());
	}

	@Test
	void unContexteSerialiseDansUneURLSeRelitAvecSesValeurs() throws Exception {
		Map<String, String> valeurs = new HashMap<String, String>();
		valeurs.put("idFonction", "F0002");
		// '&', '=', '%' and '+' have a meaning in a URL query, so contexteToURL must encode them
		// for the value to survive.
		valeurs.put("libelleClient", "Dupont & fils = 100% +");
		ContexteESIC contexte = fabrique.instancierContexte(valeurs);

		URL url = fabrique.contexteToURL("http://localhost/fonction/F0002", contexte);
		assertEquals(valeurs, fabrique.contexteToMap(fabrique.instancierContexte(url)));
		// Une URL portant déjà des paramètres reçoit le contexte à leur suite.
		String chaine = fabrique.contexteToString("http://localhost/fonction/F0002?espaceCourant=Clients", contexte);
		valeurs.put("espaceCourant", "Clients");
		assertEquals(valeurs, fabrique.contexteToMap(fabrique.instancierContexte(chaine)));
	}

	@Test
	void uneEntreeClientGardeSonIdentifiantEtSesFonctions() throws Exception {
		Map<String, String> valeurs = new HashMap<String, String>();
		// In Java source "C1\\2" is C1 followed by one backslash and 2. That backslash must stay
		// in the id. The second entry has an empty first field and must still be read.
		valeurs.put("listesFonctions", "P*C1\\2*F0001@F0002;*C3*F0003");
		List<FonctionClient> clients = fabrique.instancierContexte(valeurs).getContexteFonction().getFonctionsClient();
		assertEquals("C1\\2", clients.get(0).getIDClient());
		assertEquals(List.of("F0001", "F0002"), clients.get(0).getFonctions());
		assertEquals("C3", clients.get(1).getIDClient());
		assertEquals(List.of("F0003"), clients.get(1).getFonctions());
	}
}
