/*
 * Tests ServiceClientPPG against a PPG service published once per class on a free local port. The
 * first test adds contexts with short pauses between them and checks newest-first ordering, that
 * re-adding a client moves it to the top, that each login sees only its own data, and single and
 * full deletion. The second points the client at a port with nothing listening. The static
 * contexte and ids helpers are also used by PPGPanelTest.
 */
package com.solvevan.bte.ppg.interne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.ppg.PPGException;
import com.solvevan.bte.pressepapier.serviceppg.ws.ContextePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ReferenceClient;
import com.solvevan.bte.stub.ppgws.ServeurPPGWS;

import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Le client du presse-papier sur le service web de remplacement.
 */
public class ServiceClientPPGTest {

	private static Endpoint endpoint;
	private static String adresse;

	@BeforeAll
	static void demarrerService() throws Exception {
		// Binding port 0 then closing gives a free port for the address passed to the publisher.
		try (ServerSocket libre = new ServerSocket(0)) {
			adresse = "http://127.0.0.1:" + libre.getLocalPort() + "/ppg/ServicePPG";
		}
		endpoint = ServeurPPGWS.publier(adresse);
	}

	@AfterAll
	static void arreterService() {
		endpoint.stop();
	}

	@Test
	void laListeVientDuPlusRecentAuPlusAncienEtUneSuppressionRetireLaDonnee() throws Exception {
		ServiceClientPPG client = new ServiceClientPPG();
		// The URL is set before initialiser, the order both tests follow.
		client.setUrlWS(new URL(adresse));
		client.initialiser();

		client.ajouterContexte(contexte("jdupont", "C1"));
		// Each 5 ms pause gives the next add a later timestamp, so the order is decided by the
		// adds.
		Thread.sleep(5);
		client.ajouterContexte(contexte("jdupont", "C2"));
		Thread.sleep(5);
		client.ajouterContexte(contexte("jdupont", "C3"));
		Thread.sleep(5);
		// Un client ajouté de nouveau redevient le plus récent.
		client.ajouterContexte(contexte("jdupont", "C1"));
		// Data for another login, which must appear neither in this login's list nor be touched by
		// its deletions.
		client.ajouterContexte(contexte("autre", "C9"));

		List<DonneePPG> donnees = client.getPPG("jdupont");
		// Re-adding C1 moved it to the top without a duplicate: C1, C3, C2 rather than C3, C2, C1.
		assertEquals(List.of("C1", "C3", "C2"), ids(donnees));
		assertTrue(donnees.get(0).getTs().compare(donnees.get(1).getTs()) > 0);

		// Removes C3, the second item; the service answers "OK".
		assertEquals("OK", client.supprimer("jdupont", donnees.get(1)));
		assertEquals(List.of("C1", "C2"), ids(client.getPPG("jdupont")));

		// Full deletion is per login: this login's list empties while "autre" keeps C9.
		assertEquals("OK", client.toutSupprimer("jdupont"));
		assertTrue(client.getPPG("jdupont").isEmpty());
		assertEquals(List.of("C9"), ids(client.getPPG("autre")));
	}

	@Test
	void sansServiceLAjoutEchoueEtLaListeEstVide() throws Exception {
		ServiceClientPPG client = new ServiceClientPPG();
		try (ServerSocket libre = new ServerSocket(0)) {
			// The probe socket is closed before use, so nothing listens at this address.
			client.setUrlWS(new URL("http://127.0.0.1:" + libre.getLocalPort() + "/ppg/ServicePPG?wsdl"));
		}
		client.initialiser();

		// Adding throws PPGException with a fixed message, whereas getPPG answers with an empty
		// list rather than throwing.
		PPGException ex = assertThrows(PPGException.class, () -> client.ajouterContexte(contexte("jdupont", "C1")));
		assertEquals("Service presse-papier inaccessible", ex.getMessage());
		assertTrue(client.getPPG("jdupont").isEmpty());
	}

	/**
	 * Public and static so PPGPanelTest can import it statically.
	 */
	public static ContextePPG contexte(String login, String id) {
		ReferenceClient refCli = new ReferenceClient();
		refCli.setId(id);
		refCli.setType("PP");
		refCli.setLibelle("Client " + id);
		ContextePPG contexte = new ContextePPG();
		contexte.setLoginNT(login);
		contexte.setRefcli(refCli);
		return contexte;
	}

	static List<String> ids(List<DonneePPG> donnees) {
		List<String> ids = new ArrayList<String>();
		for (DonneePPG donnee : donnees) {
			ids.add(donnee.getRefCli().getId());
		}
		return ids;
	}
}
