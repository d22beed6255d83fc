package com.solvevan.esic.plugin.notification.dispatcher.serveur;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.seraliser.StringContexteSerialiser;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serveur WebSocket de diffusion des notifications ESIC.
 * <p>
 * Démarré par la fonction de notification, il écoute sur l'adresse locale, au port de la clé
 * {@value #CLE_PORT} de la configuration exploitant, et diffuse à tous ses clients connectés chaque
 * contexte de notification, sérialisé par le {@link StringContexteSerialiser} (cle=valeur&amp;...).
 * </p>
 */
public final class JWSServeur {

	/** Clé de configuration du port d'écoute. */
	public static final String CLE_PORT = "notification.serveur.port";

	/** Délai d'attente de l'ouverture du port au démarrage, en secondes. */
	private static final int DELAI_DEMARRAGE = 10;

	private static final Logger LOGGER = LoggerFactory.getLogger(JWSServeur.class);

	private static final JWSServeur INSTANCE = new JWSServeur();

	/**
	 * Reçoit le trafic du serveur (connexions, messages, diffusions) pour l'afficher.
	 */
	public interface EcouteurTrafic {
		/**
		 * @param message une ligne de trafic
		 */
		void tracer(String message);
	}

	private final List<EcouteurTrafic> ecouteurs = new CopyOnWriteArrayList<EcouteurTrafic>();

	private final StringContexteSerialiser serialiseur = new StringContexteSerialiser();

	private volatile Serveur serveur = null;

	private JWSServeur() {
	}

	/**
	 * @return l'instance unique du serveur
	 */
	public static JWSServeur getInstance() {
		return INSTANCE;
	}

	/**
	 * Démarre le serveur s'il ne l'est pas déjà et attend l'ouverture du port.
	 *
	 * @throws ConversionException si le port configuré n'est pas un entier
	 * @throws IOException si le port ne peut être ouvert
	 */
	public synchronized void start() throws ConversionException, IOException {
		if (serveur != null) {
			LOGGER.info("Serveur WebSocket déjà démarré sur le port {}", serveur.getPort());
			return;
		}
		ServiceConfiguration serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
		if (serviceConfiguration == null) {
			throw new IllegalStateException("Service de configuration non initialisé, port du serveur WebSocket inconnu");
		}
		int port = serviceConfiguration.getConfiguration().getInt(CLE_PORT);

		Serveur nouveau = new Serveur(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		nouveau.setReuseAddr(true);
		nouveau.start();
		try {
			if (!nouveau.demarre.await(DELAI_DEMARRAGE, TimeUnit.SECONDS) || nouveau.erreurDemarrage != null) {
				nouveau.stop();
				throw new IOException("Impossible d'ouvrir le port " + port + " du serveur WebSocket",
						nouveau.erreurDemarrage);
			}
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new IOException("Démarrage du serveur WebSocket interrompu", ex);
		}
		serveur = nouveau;
		tracer("Serveur démarré sur " + nouveau.getAddress().getHostString() + ":" + port);
	}

	/**
	 * Diffuse un message à tous les clients connectés. Un {@link ContexteESIC} est sérialisé en
	 * cle=valeur&amp;..., tout autre objet par son toString.
	 *
	 * @param message le contexte de notification (ou le texte) à diffuser
	 */
	public void notifierATous(Object message) {
		String texte;
		if (message instanceof ContexteESIC) {
			try {
				texte = serialiseur.serialiser(null, (ContexteESIC) message);
			} catch (ContexteConversionException ex) {
				LOGGER.error("Notification non sérialisable : " + message, ex);
				tracer("Erreur de sérialisation : " + ex.getMessage());
				return;
			}
		} else {
			texte = String.valueOf(message);
		}

		Serveur courant = serveur;
		if (courant == null) {
			LOGGER.warn("Serveur WebSocket non démarré, notification non diffusée : {}", texte);
			tracer("Non diffusé (serveur arrêté) : " + texte);
			return;
		}
		courant.broadcast(texte);
		tracer("Diffusé à " + courant.getConnections().size() + " client(s) : " + texte);
	}

	/**
	 * @param ecouteur l'écouteur qui reçoit le trafic du serveur
	 */
	public void ajouterEcouteur(EcouteurTrafic ecouteur) {
		ecouteurs.add(ecouteur);
	}

	private void tracer(String message) {
		LOGGER.info(message);
		for (EcouteurTrafic ecouteur : ecouteurs) {
			ecouteur.tracer(message);
		}
	}

	/**
	 * Le serveur de la bibliothèque Java-WebSocket, qui trace son trafic.
	 */
	private final class Serveur extends WebSocketServer {

		private final CountDownLatch demarre = new CountDownLatch(1);

		private volatile Exception erreurDemarrage = null;

		private Serveur(InetSocketAddress adresse) {
			super(adresse);
		}

		@Override
		public void onStart() {
			demarre.countDown();
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			tracer("Connexion de " + conn.getRemoteSocketAddress());
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			tracer("Déconnexion de " + conn.getRemoteSocketAddress() + " (" + code + " " + reason + ")");
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			tracer("Reçu de " + conn.getRemoteSocketAddress() + " : " + message);
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			if (conn == null) {
				// Erreur du serveur lui-même (ouverture du port) : le démarrage échoue
				erreurDemarrage = ex;
				demarre.countDown();
			}
			LOGGER.error("Erreur du serveur WebSocket", ex);
			tracer("Erreur : " + ex);
		}
	}
}
