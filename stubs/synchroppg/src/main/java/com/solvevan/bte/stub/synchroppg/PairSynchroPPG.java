// Stand-in for the application that receives the group clipboard synchronisation orders sent by
// ConnecteurSynchroPPG (com.solvevan.bte.esic.portlet.command): listens with SocketConnecteurIn of com.solvevan.BTE.connecteur and records each order it receives.
package com.solvevan.bte.stub.synchroppg;

import com.solvevan.BTE.connecteur.ConnecteurInListener;
import com.solvevan.BTE.connecteur.message.Message;
import com.solvevan.BTE.connecteur.socket.impl.ISocketProperties;
import com.solvevan.BTE.connecteur.socket.impl.SocketConnecteurIn;
import com.solvevan.BTE.connecteur.socket.impl.SocketPropertiesSingleton;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.Properties;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pair de synchronisation du presse-papier de groupe : chaque ordre reçu est ajouté, sur une ligne, au
 * journal.
 * <p>
 * Usage : {@code PairSynchroPPG <port | exploitant.properties> [journal]} ; avec un fichier, le port et
 * l'encodage sont les clés {@code synchroPressePapier.socketPortOUT} et {@code synchroPressePapier.encoding}
 * de l'émetteur. Journal par défaut : {@value #JOURNAL_DEFAUT}.
 */
public final class PairSynchroPPG implements ConnecteurInListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(PairSynchroPPG.class);

	static final String JOURNAL_DEFAUT = "synchroppg-ordres.log";

	private static final String NOM_CONNEXION = "synchroPressePapier";

	private final Path journal;

	public PairSynchroPPG(Path journal) {
		this.journal = journal;
	}

	@Override
	public void handleMessageIn(Message messageIn) {
		String ligne = LocalDateTime.now() + " " + new TreeMap<String, String>(messageIn.getInformations());
		LOGGER.info("Ordre reçu : {}", ligne);
		synchronized (this) {
			try (Writer writer = new OutputStreamWriter(Files.newOutputStream(journal, StandardOpenOption.CREATE,
					StandardOpenOption.APPEND), StandardCharsets.UTF_8)) {
				writer.write(ligne + System.lineSeparator());
			} catch (IOException ex) {
				LOGGER.error("Ecriture impossible dans le journal " + journal, ex);
			}
		}
	}

	/**
	 * Ecoute sur le port donné.
	 * @return le connecteur (closeConnexion() l'arrête)
	 */
	public static SocketConnecteurIn ecouter(final int port, final String encoding, Path journal) {
		// SocketConnecteurIn lit son port et son encodage dans les propriétés des sockets.
		SocketPropertiesSingleton.singleton = new ISocketProperties() {
			public int getSocketPortIn(String nomDeLaConnexion) {
				return port;
			}

			public int getSocketPortOUT(String nomDeLaConnexion) {
				return -1;
			}

			public String getSocketIPOUT(String nomDeLaConnexion) {
				return null;
			}

			public String getEncoding() {
				return encoding;
			}
		};
		SocketConnecteurIn connecteurIn = new SocketConnecteurIn();
		connecteurIn.addConnecteurInListener(new PairSynchroPPG(journal));
		connecteurIn.initConnexion(NOM_CONNEXION);
		LOGGER.info("Pair de synchronisation PPG à l'écoute sur le port {}, journal {}", port, journal.toAbsolutePath());
		return connecteurIn;
	}

	public static void main(String[] args) throws IOException {
		if (args.length == 0) {
			System.err.println("Usage : PairSynchroPPG <port | exploitant.properties> [journal]");
			System.exit(2);
		}
		int port;
		String encoding = "UTF-8";
		if (args[0].matches("\\d+")) {
			port = Integer.parseInt(args[0]);
		} else {
			Properties proprietes = new Properties();
			try (InputStream in = new FileInputStream(args[0])) {
				proprietes.load(in);
			}
			port = Integer.parseInt(proprietes.getProperty("synchroPressePapier.socketPortOUT").trim());
			encoding = proprietes.getProperty("synchroPressePapier.encoding", encoding).trim();
		}
		Path journal = Paths.get(args.length > 1 ? args[1] : JOURNAL_DEFAUT);
		// Les threads d'écoute du connecteur gardent le processus en vie.
		ecouter(port, encoding, journal);
	}
}
