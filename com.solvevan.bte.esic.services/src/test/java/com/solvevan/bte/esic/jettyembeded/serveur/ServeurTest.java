/*
 * Starts the embedded Serveur on a free loopback port and checks that a POSTed form-encoded
 * context reaches a registered listener with its fields decoded. It then checks that a GET whose
 * query string holds only a print path produces a context with zoneApplicationExterne as the
 * calling zone, and that a GET with neither body nor query gets status 400. Each accepted request
 * is polled from a one-slot queue before the next request is sent.
 */
package com.solvevan.bte.esic.jettyembeded.serveur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.solvevan.bte.esic.contexte.ContexteESIC;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ServeurTest {

	@Test
	void unContextePosteParvientAuxEcouteurs() throws Exception {
		int port;
		// Binding to port 0 and closing the socket yields a port number that was free a moment
		// ago; it is then handed to demarrer.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		// Capacity 1: add throws IllegalStateException if a second context arrives before the
		// first is polled, so each request must be polled before the next one is sent.
		BlockingQueue<ContexteESIC> recus = new ArrayBlockingQueue<ContexteESIC>(1);
		Serveur serveur = new Serveur();
		serveur.demarrer(port);
		// The listener is added after start but before any request is sent, so no context is lost.
		serveur.addEsicServletListener(recus::add);

		HttpURLConnection connexion = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
		connexion.setRequestMethod("POST");
		connexion.setDoOutput(true);
		try (OutputStream out = connexion.getOutputStream()) {
			// Form encoding: the "+" in DUPONT+Jean decodes to a space, giving "DUPONT Jean".
			out.write("idZoneAppelante=zoneApplicationExterne&idTechniqueClient=4242&libelleClient=DUPONT+Jean"
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connexion.getResponseCode());

		// Waits at most five seconds; null means the listener was never called.
		ContexteESIC contexte = recus.poll(5, TimeUnit.SECONDS);
		assertNotNull(contexte);
		assertEquals("zoneApplicationExterne", contexte.getIdZoneAppelante());
		assertEquals("4242", contexte.getIdTechniqueClient());
		assertEquals("DUPONT Jean", contexte.getLibelleClient());

		// Un contexte sans zone appelante (query string) vient d'une application externe
		HttpURLConnection sansZone = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/?pathEtNomFichierImpressionPCL=/tmp/x.pcl").openConnection();
		assertEquals(200, sansZone.getResponseCode());
		assertEquals("zoneApplicationExterne", recus.poll(5, TimeUnit.SECONDS).getIdZoneAppelante());

		// Une requête sans contexte est refusée
		HttpURLConnection vide = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
		// No query string and no body: the server is expected to refuse the request with 400.
		assertEquals(400, vide.getResponseCode());
	}
}
