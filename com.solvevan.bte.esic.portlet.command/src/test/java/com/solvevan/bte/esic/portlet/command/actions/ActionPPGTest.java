/*
 * Checks ActionPPG end to end against a PPG web service published on a free local port and a
 * SocketConnecteurIn listening on a second free port. The action's synchro output settings are
 * pointed at that second port, so its order reaches the listener and lands in a one-slot queue.
 * The success test runs the action with a client context, then reads the service's data directly
 * and takes the received order, checking both carry the client id and type. The second test points
 * the action at a port where nothing listens and expects a KO return instead of an exception.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvevan.BTE.connecteur.message.Message;
import com.solvevan.BTE.connecteur.socket.impl.ISocketProperties;
import com.solvevan.BTE.connecteur.socket.impl.SocketConnecteurIn;
import com.solvevan.BTE.connecteur.socket.impl.SocketPropertiesSingleton;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.portlet.command.retour.Retour;
import com.solvevan.bte.esic.portlet.command.retour.TypeRetour;
import com.solvevan.bte.pressepapier.serviceppg.ws.CriterePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;
import com.solvevan.bte.stub.ppgws.ServeurPPGWS;
import com.solvevan.bte.stub.ppgws.ServicePPGWSImpl;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Test;

/**
 * F1004 : ajout du client courant dans le presse-papier de groupe (service web de remplacement) et
 * ordre de synchronisation reçu par un SocketConnecteurIn.
 */
class ActionPPGTest {

	@Test
	void leClientEstAjouteEtLOrdreDeSynchroEstEnvoye() throws Exception {
		// The same port is given to the action as its OUT port and to the listener as its IN port,
		// which is what links the two.
		final int portSynchro = portLibre();
		Lanceur.configurer("synchroPressePapier.socketIPOUT", "127.0.0.1", "synchroPressePapier.socketPortOUT",
				String.valueOf(portSynchro), "synchroPressePapier.encoding", "UTF-8");

		// The receiver reads its listening port from this singleton, so it is replaced before
		// initConnexion; the other methods return values the receiver is not expected to use here.
		SocketPropertiesSingleton.singleton = new ISocketProperties() {
			public int getSocketPortIn(String nom) { return portSynchro; }
			public int getSocketPortOUT(String nom) { return -1; }
			public String getSocketIPOUT(String nom) { return null; }
			public String getEncoding() { return "UTF-8"; }
		};
		// Capacity 1 because exactly one order is expected; add would throw IllegalStateException
		// if a second order arrived while the first is still queued.
		BlockingQueue<Message> ordres = new ArrayBlockingQueue<Message>(1);
		SocketConnecteurIn pair = new SocketConnecteurIn();
		pair.addConnecteurInListener(ordres::add);
		pair.initConnexion("synchro");

		String adresse = "http://127.0.0.1:" + portLibre() + "/ppg/ServicePPG";
		Endpoint endpoint = ServeurPPGWS.publier(adresse);
		try {
			// The action gets the WSDL address (adresse + "?wsdl"), not the bare endpoint address.
			Retour retour = new ActionPPG().executer(contexteClient(), adresse + "?wsdl");

			assertEquals(TypeRetour.OK, retour.getType());
			CriterePPG critere = new CriterePPG();
			critere.setLoginNT("jdupont");
			// The data is read straight from the published implementor by login, so this checks
			// what the action stored, not what it reported.
			List<DonneePPG> donnees = ((ServicePPGWSImpl) endpoint.getImplementor()).recupererPPG(critere).getDonneesPG();
			assertEquals("C42", donnees.get(0).getRefCli().getId());
			// poll waits up to 10 seconds; if no order arrives it returns null and the
			// getInformations call fails the test.
			Map<String, String> ordre = ordres.poll(10, TimeUnit.SECONDS).getInformations();
			assertEquals("synchro", ordre.get("ordre"));
			assertEquals("C42", ordre.get("businessObject_Id_CVG"));
			assertEquals("PP", ordre.get("businessObject_Type_CVG"));
		} finally {
			// Stopping both in finally frees the two ports even when an assertion fails.
			endpoint.stop();
			pair.closeConnexion();
		}
	}

	@Test
	void sansServiceLAjoutEchoue() throws Exception {
		// The port was free when probed and nothing is published on it, so the call cannot reach a
		// service.
		Retour retour = new ActionPPG().executer(contexteClient(),
				"http://127.0.0.1:" + portLibre() + "/ppg/ServicePPG?wsdl");

		assertEquals(TypeRetour.KO, retour.getType());
	}

	/**
	 * The login, client id C42 and type PP asserted in the first test all come from this context.
	 */
	private static ContexteESIC contexteClient() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), "jdupont");
		map.put(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_ID_TECHNIQUE_CLIENT.toString(), "C42");
		map.put(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_TYPE_CLIENT.toString(), "PP");
		map.put(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_LIBELLE_CLIENT.toString(), "Client 42");
		return FabriqueContexteESIC.getInstance().instancierContexte(map);
	}

	/**
	 * Binding port 0 lets the system pick a free port; the socket is closed before returning so
	 * the caller can bind the number.
	 */
	private static int portLibre() throws Exception {
		try (ServerSocket libre = new ServerSocket(0)) {
			return libre.getLocalPort();
		}
	}
}
