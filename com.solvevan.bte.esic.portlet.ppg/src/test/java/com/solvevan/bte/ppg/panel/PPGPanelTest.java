/*
 * Publishes the PPG service on a free port and passes its WSDL address to the Spring context
 * through the ppg.urlws system property. The test seeds data for two logins, renders PPGPanel
 * around a PPGModel inside WicketTester, then fires Ajax events on a row's radio and on the two
 * delete buttons. After each step it compares the ListView's model on the last rendered page with
 * the service's own data, and checks that the other login's data is untouched.
 */
package com.solvevan.bte.ppg.panel;

import static com.solvevan.bte.ppg.interne.ServiceClientPPGTest.contexte;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solvevan.bte.pressepapier.serviceppg.ws.CriterePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;
import com.solvevan.bte.stub.ppgws.ServeurPPGWS;
import com.solvevan.bte.stub.ppgws.ServicePPGWSImpl;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.Endpoint;

import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.util.tester.TestPanelSource;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Le panel Wicket du presse-papier (PPGModel, PPGForm) dans le WicketTester, sur le service web de
 * remplacement : la liste, la suppression d'une donnée, la suppression de tout.
 */
class PPGPanelTest {

	/**
	 * Wicket component path from the tester's page to the ListView; its rows sit under it at
	 * indexes 0, 1, and so on.
	 */
	private static final String LISTE = "panel:ppgForm:group:theContainer:donneesppg";

	private static Endpoint endpoint;
	private static ServicePPGWSImpl service;

	@BeforeAll
	static void demarrerService() throws Exception {
		String adresse;
		try (ServerSocket libre = new ServerSocket(0)) {
			adresse = "http://127.0.0.1:" + libre.getLocalPort() + "/ppg/ServicePPG";
		}
		endpoint = ServeurPPGWS.publier(adresse);
		// The implementor is kept to seed data and read it back directly.
		service = (ServicePPGWSImpl) endpoint.getImplementor();
		// Adresse lue par applicationContexte-ppg.xml
		System.setProperty("ppg.urlws", adresse + "?wsdl");
	}

	@AfterAll
	static void arreterService() {
		System.clearProperty("ppg.urlws");
		endpoint.stop();
	}

	@Test
	void lePanelListeSupprimeUneDonneePuisTout() throws Exception {
		// The pause makes C2 newer than C1, so C2 is shown first; C9 belongs to another login.
		service.ajouterContexte(contexte("jdupont", "C1"));
		Thread.sleep(5);
		service.ajouterContexte(contexte("jdupont", "C2"));
		service.ajouterContexte(contexte("autre", "C9"));

		// The model is built outside the panel so the test can read its selection.
		final PPGModel model = new PPGModel("jdupont");
		WicketTester tester = new WicketTester();
		tester.startPanel(new TestPanelSource() {
			private static final long serialVersionUID = 1L;

			public Panel getTestPanel(String panelId) {
				return new PPGPanel(panelId, model);
			}
		});

		// La liste, du plus récent au plus ancien
		assertEquals(List.of("C2", "C1"), idsAffiches(tester));
		tester.assertLabel(LISTE + ":0:libelle", "Client C2");

		// Sélection de C1 puis suppression
		tester.executeAjaxEvent(LISTE + ":1:radio", "onchange");
		assertEquals("C1", model.getContexteSelectionne().getId());
		tester.newFormTester("panel:ppgForm");
		tester.executeAjaxEvent("panel:ppgForm:supprimer", "onclick");
		assertEquals(List.of("C2"), idsAffiches(tester));
		// The deletion is checked both on screen and in the service.
		assertEquals(List.of("C2"), idsDuService("jdupont"));
		// The selection is cleared once its data is deleted.
		assertNull(model.getContexteSelectionne());

		// Tout supprimer
		tester.newFormTester("panel:ppgForm");
		tester.executeAjaxEvent("panel:ppgForm:toutsupprimer", "onclick");
		assertEquals(List.of(), idsAffiches(tester));
		assertEquals(List.of(), idsDuService("jdupont"));
		// Deleting everything for one login leaves the other login's C9.
		assertEquals(List.of("C9"), idsDuService("autre"));
	}

	@SuppressWarnings("unchecked")
	private static List<String> idsAffiches(WicketTester tester) {
		List<String> ids = new ArrayList<String>();
		// The ListView's model object holds the rows the last render showed.
		ListView vue = (ListView) tester.getComponentFromLastRenderedPage(LISTE);
		for (DonneePPG donnee : (List<DonneePPG>) vue.getModelObject()) {
			ids.add(donnee.getRefCli().getId());
		}
		return ids;
	}

	/**
	 * Queries the service implementor directly by login, independent of the panel's model.
	 */
	private static List<String> idsDuService(String login) {
		CriterePPG critere = new CriterePPG();
		critere.setLoginNT(login);
		List<String> ids = new ArrayList<String>();
		for (DonneePPG donnee : service.recupererPPG(critere).getDonneesPG()) {
			ids.add(donnee.getRefCli().getId());
		}
		return ids;
	}
}
