/*
 * Runs each command action through Lanceur.lancer by class name, with settings installed by
 * Lanceur.configurer and files created under a per-test temporary folder. Each test checks an
 * effect visible outside the action: a WebSocket message, an extracted file, a trace file written
 * by a small shell script configured as the command, or the cause of the ExecutionException
 * raised. Failures are expected to arrive as ExecutionException with the underlying error as
 * cause. The script-based tests write #!/bin/sh files and mark them executable, so they need a
 * POSIX shell.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.esic.plugin.notification.dispatcher.serveur.JWSServeur;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.exec.ExecuteException;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionsTest {

	/**
	 * Package prefix prepended to the simple action names passed to Lanceur.lancer.
	 */
	private static final String ACTIONS = "com.solvevan.bte.esic.portlet.command.actions.";

	/**
	 * JUnit creates a new folder for each test and deletes it afterwards.
	 */
	@TempDir
	Path dossier;

	@Test
	void notificationDemarreLeServeurQuiDiffuseLeContexte() throws Exception {
		// The port is found by binding 0 and closing, so the notification server can bind it.
		int port;
		try (ServerSocket libre = new ServerSocket(0)) {
			port = libre.getLocalPort();
		}
		Lanceur.configurer(JWSServeur.CLE_PORT, String.valueOf(port));
		Lanceur.lancer(ACTIONS + "ActionNotification", "executer", Lanceur.contexte());

		BlockingQueue<String> recus = new LinkedBlockingQueue<String>();
		WebSocketClient client = null;
		// The server may not accept connections yet when lancer returns, so up to 50 fresh clients
		// are tried, each waiting 1 second for the handshake, with a 100 ms pause after a failed
		// attempt.
		for (int essai = 0; essai < 50 && (client == null || !client.isOpen()); essai++) {
			client = new WebSocketClient(new URI("ws://127.0.0.1:" + port)) {
				public void onOpen(ServerHandshake h) { }
				public void onMessage(String message) { recus.add(message); }
				public void onClose(int code, String reason, boolean remote) { }
				public void onError(Exception ex) { }
			};
			if (!client.connectBlocking(1, TimeUnit.SECONDS)) {
				Thread.sleep(100);
			}
		}
		try {
			assertTrue(client.isOpen());
			String recu = null;
			// as the core part's NotificationListener does for each NOTIFICATION context
			for (int essai = 0; essai < 50 && recu == null; essai++) {
				// The notification is sent again until one arrives, up to 50 tries of 100 ms each,
				// so a send made before the server counts the new client does not fail the test.
				JWSServeur.getInstance().notifierATous(Lanceur.contexte("actionNotification", "rafraichir client",
						"idTechniqueClient", "C42"));
				recu = recus.poll(100, TimeUnit.MILLISECONDS);
			}
			// The context arrives encoded as form parameters, with the space in "rafraichir
			// client" written as "+".
			assertEquals("idTechniqueClient=C42&actionNotification=rafraichir+client", recu);
		} finally {
			client.closeBlocking();
		}
	}

	@Test
	void gedExtraitUnDocumentDuMagasinEtEchoueSurUnDocumentAbsent() throws Exception {
		Path magasin = Files.createDirectories(dossier.resolve("magasin"));
		Files.write(magasin.resolve("DOC1.pdf"), "contenu".getBytes(StandardCharsets.UTF_8));
		// The store folder is given to ActionGED through the ged.repertoire system property, not
		// through Lanceur.configurer.
		System.setProperty("ged.repertoire", magasin.toString());
		String cible = dossier.resolve("cible").toString();

		// The file is extracted under the name built from libelle and format, "Facture" + "." +
		// "pdf", in dossierCible.
		Lanceur.lancer(ACTIONS + "ActionGED", "executer", Lanceur.contexte("action", "extraire",
				"cleTechniqueGed", "DOC1", "dossierCible", cible, "libelle", "Facture", "format", "pdf"));
		assertEquals("contenu", new String(Files.readAllBytes(new File(cible, "Facture.pdf").toPath()),
				StandardCharsets.UTF_8));

		// A key with no file in the store must fail, with FileNotFoundException as the cause.
		ExecutionException ex = assertThrows(ExecutionException.class, () -> Lanceur.lancer(ACTIONS + "ActionGED",
				"executer", Lanceur.contexte("action", "extraire", "cleTechniqueGed", "ABSENT", "dossierCible", cible)));
		assertInstanceOf(FileNotFoundException.class, ex.getCause());
	}

	@Test
	void impressionPCLLanceLaCommandeConfigureeUneFoisParCopie() throws Exception {
		Path pcl = dossier.resolve("courrier.pcl");
		Files.write(pcl, "PCL".getBytes(StandardCharsets.UTF_8));
		Path trace = dossier.resolve("imprime.txt");
		Path script = dossier.resolve("imprimer.sh");
		// The script appends the file's contents to the trace, so two copies leave "PCLPCL": one
		// run of the command per copy.
		Files.write(script, ("#!/bin/sh\ncat \"$1\" >> '" + trace + "'\n").getBytes(StandardCharsets.UTF_8));
		script.toFile().setExecutable(true);
		Lanceur.configurer("bureautique.ksl.imprimer.cmd", script.toString());

		Lanceur.lancer(ACTIONS + "ActionImpressionKSL", "executer", Lanceur.contexte(
				"pathEtNomFichierImpressionPCL", pcl.toString(), "nombreImpressionPCL", "2"));

		assertEquals("PCLPCL", new String(Files.readAllBytes(trace), StandardCharsets.UTF_8));
	}

	@Test
	void lanceurExcelRemonteLEchecDeLaMacro() throws Exception {
		Path macros = Files.createDirectories(dossier.resolve("macro"));
		// Empty files are enough for the action's existence checks to pass, so the failure comes
		// from running the macro.
		Files.write(macros.resolve("Lanceur.Vbs"), new byte[0]);
		Files.write(macros.resolve("Macros.xls"), new byte[0]);
		// la macro ne peut écrire son fichier cible, un dossier (ou cscript.exe est absent)
		Files.createDirectories(dossier.resolve("cible").resolve("resultat.txt"));
		Lanceur.configurer("lanceur.excel.macro.repertoire", macros.toString(), "lanceur.excel.source.repertoire",
				dossier.toString(), "lanceur.excel.cible.repertoire", dossier.resolve("cible").toString());

		ExecutionException ex = assertThrows(ExecutionException.class, () -> Lanceur.lancer(ACTIONS
				+ "ActionLanceurExcel", "executer", Lanceur.contexte("macro", "Synthese", "fichierMacro", "Macros.xls",
				"fichierCible", "resultat.txt", "parametres", "client;C42")));
		// The cause is the commons-exec ExecuteException from the failed command.
		assertInstanceOf(ExecuteException.class, ex.getCause());
	}

	@Test
	void lanceursCherchentLeFichierSousSonCheminDecode() throws Exception {
		// fichier absent : le contrôle d'existence échoue avant tout appel au bureau
		Path absent = dossier.resolve("mes documents").resolve("guide utilisateur.pdf");
		// The file URL percent-encodes the spaces, while the expected message holds the plain
		// path, so both actions must decode the URL before checking the file exists.
		String url = absent.toUri().toURL().toString();

		for (String action : new String[] {"ActionLanceurExterne", "ActionLanceurProcess"}) {
			ExecutionException ex = assertThrows(ExecutionException.class,
					() -> Lanceur.lancer(ACTIONS + action, "executer", Lanceur.contexte(), url));
			// The third argument names the action in the failure message.
			assertEquals(absent + " n'existe pas ou n'est pas accessible.", ex.getCause().getMessage(), action);
		}
	}

	@Test
	void firefoxRecoitLURLCommeSeulArgument() throws Exception {
		Path trace = dossier.resolve("firefox.txt");
		Path firefox = dossier.resolve("firefox");
		// The script writes each argument followed by "|", so one argument gives url + "|"; if the
		// URL were split at "&" or "?", more separators would appear.
		Files.write(firefox, ("#!/bin/sh\nprintf '%s|' \"$@\" > '" + trace + "'\n").getBytes(StandardCharsets.UTF_8));
		firefox.toFile().setExecutable(true);
		// The executable path is given as a file URI, which the action must turn back into a path.
		Lanceur.configurer("firefox.path", firefox.toUri().toString());

		String url = "http://127.0.0.1:18084/fonction/F0041?idTechniqueClient=C42&typeClient=P";
		Lanceur.lancer(ACTIONS + "ActionFirefox", "executer", Lanceur.contexte(), url);

		// The program is started without waiting for it, so the trace is polled for up to 5
		// seconds.
		for (int essai = 0; essai < 50 && (!Files.exists(trace) || Files.size(trace) == 0); essai++) {
			Thread.sleep(100);
		}
		assertEquals(url + "|", new String(Files.readAllBytes(trace), StandardCharsets.UTF_8));
	}

	@Test
	void cmdLineAbandonneLaCommandeAuTimeout() {
		long debut = System.currentTimeMillis();
		// "sleep 10" would take ten seconds; finishing in under 5 seconds shows the command was
		// abandoned once the 300 timeout expired, and TimeoutException was thrown.
		assertThrows(TimeoutException.class, () -> CmdLine.executeCommandLine("sleep 10", false, false, 300));
		assertTrue(System.currentTimeMillis() - debut < 5000);
	}

	@Test
	void tasksListLitLaSortieCsvDeTasklist() {
		// tasklist CSV output with CRLF line ends, a blank line and an INFO line; only the two
		// quoted rows become tasks, and the thousands comma inside "12,345 K" must not split that
		// column.
		String sortie = "\"JfServer.exe\",\"1234\",\"Console\",\"1\",\"12,345 K\"\r\n"
				+ "\"esic.exe\",\"88\",\"Console\",\"1\",\"900 K\"\r\n"
				+ "\r\n"
				+ "INFO: No tasks are running which match the specified criteria.\r\n";

		List<Task> taches = new TasksListCMD().listRunningTasks(sortie);

		assertEquals(2, taches.size());
		assertTrue(taches.get(0).toString().contains("imageName=JfServer.exe"));
		assertTrue(taches.get(0).toString().contains("memoryUsage=12345 K"));
	}
}
