package com.solvevan.bte.esic.services.ui.modele.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;

import org.junit.jupiter.api.Test;

class InstancieurRegleNavigationTest {

	private RegleNavigation regle(String contexte) throws Exception {
		ContexteESIC ctx = FabriqueContexteESIC.getInstance().instancierContexte(contexte);
		return InstancieurRegleNavigation.getRegleNavigation(ctx);
	}

	@Test
	void reglesTransverses() throws Exception {
		RegleNavigation impression = regle("pathEtNomFichierImpressionPCL=%2Ftmp%2Fdoc.pcl");
		assertEquals("F0022", impression.getIdFonc());
		assertNull(impression.getIdZone());

		assertEquals("F1004", regle("idFonctionAppelante=F1004").getIdFonc());
		// Seule la valeur F1004 de la fonction appelante déclenche la règle du presse-papier
		assertNull(regle("idFonctionAppelante=F0001"));
	}
}
