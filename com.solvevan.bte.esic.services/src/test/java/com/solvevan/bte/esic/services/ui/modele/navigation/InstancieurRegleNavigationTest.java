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

	@Test
	void chaqueTypeDeDestinationASaRegle() throws Exception {
		// Zone et fonction : téléphonie, saisie de contact, rapprochement
		assertDestination("zoneCTI", "F0029", regle("numeroSortant=0102030405"));
		assertDestination("zoneFonctionEtEditionClient", "F0012", regle("idFonction=F0012"));
		assertDestination("zoneRechercheClient", "F0049", regle("idExterne=X1"));
		// Fonction seule, sur la présence d'une clé ou sur l'identifiant de fonction (contexteur)
		assertDestination(null, "F0020", regle("nomFichierCompositionDLS=a.dls"));
		assertDestination(null, "F0035", regle("idFonction=F0035"));
		// Aucune règle transverse : la zone appelante décide
		assertNull(regle("idFonction=F0005"));
	}

	@Test
	void laPremiereRegleApplicableLEmporte() throws Exception {
		assertEquals("F0029", regle("numeroSortant=01&nomFichierCompositionDLS=a.dls").getIdFonc());
		assertEquals("F0030", regle("cleTechniqueGed=G1&idFonction=F0012").getIdFonc());
		// Le filigrane passe avant l'impression simple, qui teste la même clé
		assertEquals("F0024", regle("pathEtNomFichierImpressionPCL=%2Ftmp%2Fdoc.pcl&avecFiligrane=true").getIdFonc());
	}

	private void assertDestination(String idZone, String idFonc, RegleNavigation regle) {
		assertEquals(idZone, regle.getIdZone());
		assertEquals(idFonc, regle.getIdFonc());
	}
}
