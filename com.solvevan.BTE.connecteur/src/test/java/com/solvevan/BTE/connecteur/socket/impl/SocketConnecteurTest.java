/*
 * Tests the socket connectors over the loopback interface: a map sent by SocketConnecteurOut must
 * reach the listener of SocketConnecteurIn unchanged, and a write must throw IOException when the
 * encoding is unknown or when the peer has reset the connection. The first test sets the static
 * SocketPropertiesSingleton.singleton field. The other two tests use a plain ServerSocket as the
 * peer, so they do not depend on that field.
 */
package com.solvevan.BTE.connecteur.socket.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.solvevan.BTE.connecteur.message.Message;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SocketConnecteurTest {

	@Test
	void unMessageEnvoyeParleConnecteurOutParvientAuListenerDuConnecteurIn() throws Exception {
		final int port;
		// Binding port 0 makes the system pick a free port. The socket is closed straight away so
		// that SocketConnecteurIn can bind the same port afterwards.
		try (ServerSocket libre = new ServerSocket(0)) {
			port = libre.getLocalPort();
		}
		final ISocketProperties proprietes = new ISocketProperties() {
			public int getSocketPortIn(String nom) { return port; }
			public int getSocketPortOUT(String nom) { return port; }
			public String getSocketIPOUT(String nom) { return "127.0.0.1"; }
			public String getEncoding() { return "UTF-8"; }
		};
		// SocketConnecteurIn is given no properties object, so this static field is what ties it
		// to the same port. It is assigned before in.initConnexion.
		SocketPropertiesSingleton.singleton = proprietes;

		// Capacity 1: the listener is recus::add, which throws IllegalStateException if a second
		// message arrives before the first is taken.
		BlockingQueue<Message> recus = new ArrayBlockingQueue<Message>(1);
		SocketConnecteurIn in = new SocketConnecteurIn();
		in.addConnecteurInListener(recus::add);
		// The In side is opened before the Out side so that something is listening when Out
		// connects.
		in.initConnexion("synchro");
		SocketConnecteurOut out = new SocketConnecteurOut();
		out.initConnexion("synchro", proprietes);

		Map<String, String> infos = new HashMap<String, String>();
		infos.put("ordre", "synchro");
		infos.put("idClient", "C42");
		infos.put("typeClient", "PP");
		out.write(out.createMessage(infos));

		// Waits at most 10 seconds and returns null on timeout, so a lost message makes the test
		// fail instead of hang.
		Message recu = recus.poll(10, TimeUnit.SECONDS);
		// Both connections are closed before the assertion, so a failed comparison still releases
		// the port.
		out.closeConnexion();
		in.closeConnexion();
		assertEquals(infos, recu.getInformations());
	}

	@Test
	void unEncodageInconnuEchoueEtRefermeLaConnexion() throws Exception {
		try (ServerSocket pair = new ServerSocket(0)) {
			// The peer never reads; the connection made by Out waits in the peer's backlog until
			// accept.
			SocketConnecteurOut out = connecteurVers(pair.getLocalPort(), "X-INCONNU");
			// The failure must surface as a checked IOException from write.
			assertThrows(IOException.class, () -> out.write(out.createMessage(informations())));
			try (Socket recue = pair.accept()) {
				// Without this timeout, read would block forever if Out left its connection open;
				// with it, read throws SocketTimeoutException.
				recue.setSoTimeout(5000);
				// -1 means end of stream: Out closed its side after the failure without sending
				// any byte.
				assertEquals(-1, recue.getInputStream().read());
			}
		}
	}

	@Test
	void unMessageQueLePairARefuseEchoue() throws Exception {
		try (ServerSocket pair = new ServerSocket(0)) {
			SocketConnecteurOut out = connecteurVers(pair.getLocalPort(), "UTF-8");
			// getMessage is overridden so the reset happens after Out has connected but before the
			// text is produced and sent.
			MessageSocket message = new MessageSocket(informations()) {
				@Override
				public String getMessage() {
					// Le pair coupe la connexion (RST) avant que le message parte.
					try (Socket recue = pair.accept()) {
						// With SO_LINGER on and a zero timeout, closing the socket sends a reset
						// instead of a normal close, so the write that follows is expected to
						// fail.
						recue.setSoLinger(true, 0);
					} catch (IOException ex) {
						// getMessage cannot throw a checked exception, so the IOException is
						// wrapped.
						throw new IllegalStateException(ex);
					}
					return super.getMessage();
				}
			};
			assertThrows(IOException.class, () -> out.write(message));
		}
	}

	private static SocketConnecteurOut connecteurVers(final int port, final String encoding) {
		SocketConnecteurOut out = new SocketConnecteurOut();
		out.initConnexion("synchro", new ISocketProperties() {
			public int getSocketPortIn(String nom) { return port; }
			public int getSocketPortOUT(String nom) { return port; }
			public String getSocketIPOUT(String nom) { return "127.0.0.1"; }
			public String getEncoding() { return encoding; }
		});
		return out;
	}

	private static Map<String, String> informations() {
		Map<String, String> infos = new HashMap<String, String>();
		infos.put("ordre", "synchro");
		infos.put("idClient", "C42");
		return infos;
	}
}
