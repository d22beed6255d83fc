/*
 * Checks that a context built by FabriqueContexteESIC from key/value pairs is seen as multi-client
 * when it carries a client list. PreparateurContexteHelper then splits it into one context per
 * client, in list order, while function F0019 keeps the whole context.
 */
package com.solvevan.bte.esic.services.ui.modele.navigation.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PreparateurContexteHelperTest {

	/**
	 * The helper comes from getInstance and is shared by the test method.
	 */
	private final PreparateurContexteHelper helper = PreparateurContexteHelper.getInstance();

	@Test
	void unContexteMulticlientDonneUnContexteParClient() throws Exception {
		Map<String, String> valeurs = new HashMap<String, String>();
		valeurs.put("idZoneAppelante", "zoneCTI");
		valeurs.put("idFonction", "F0012");
		valeurs.put("libelleFonction", "Saisie contact");
		// Entries are separated by ';' and each gives type, technical id and label separated by
		// '*', so "E*43*Durand" must yield the second context with type E, id 43 and label Durand.
		valeurs.put("listeClients", "P*42*Dupont;E*43*Durand");
		ContexteESIC contexte = FabriqueContexteESIC.getInstance().instancierContexte(valeurs);

		assertTrue(helper.determineSiContexteProvenanceEstMulticlient(contexte));
		List<ContexteESIC> contextes = helper.donnerListeContextesClient("zoneCTI", contexte);

		assertEquals(2, contextes.size());
		// Index 1 is Durand because the split keeps the order of listeClients, as the check on id
		// 42 at index 0 confirms.
		ContexteESIC durand = contextes.get(1);
		assertEquals("43", durand.getIdTechniqueClient());
		assertEquals("E", durand.getTypeClient());
		assertEquals("Durand", durand.getLibelleClient());
		assertEquals("42", contextes.get(0).getIdTechniqueClient());
		// La fonction d'origine devient la fonction appelante ; la liste et le libellé disparaissent
		assertNull(durand.getIdFonction());
		assertEquals("F0012", durand.getIdFonctionAppelante());
		assertNull(durand.getListeClients());
		assertNull(durand.getValeur("libelleFonction"));
		assertEquals("zoneCTI", durand.getIdZoneAppelante());

		// Une fonction multi-clients (CTI multi-appels) garde le contexte entier
		valeurs.put("idFonction", "F0019");
		// Only idFonction changes here and the map still holds listeClients, so the false result
		// depends on the function alone.
		assertFalse(helper.determineSiContexteProvenanceEstMulticlient(FabriqueContexteESIC.getInstance().instancierContexte(valeurs)));
	}
}
