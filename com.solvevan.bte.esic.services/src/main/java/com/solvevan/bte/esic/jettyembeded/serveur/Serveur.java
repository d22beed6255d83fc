package com.solvevan.bte.esic.jettyembeded.serveur;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.jettyembeded.listener.EsicServletListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serveur HTTP d'écoute de l'ESIC (Jetty embarqué, sur la boucle locale) : chaque requête porte un
 * contexte sérialisé (corps de la requête, sinon sa query string) qui est transmis aux écouteurs.
 */
public class Serveur {
	private static final Logger LOGGER = LoggerFactory.getLogger(Serveur.class);

	/** Zone appelante des contextes reçus qui n'en indiquent pas. */
	private static final String ZONE_APPLICATION_EXTERNE = "zoneApplicationExterne";

	/** Ecouteurs des contextes reçus ; ils peuvent être ajoutés après le démarrage. */
	private final List<EsicServletListener> listeners = new CopyOnWriteArrayList<EsicServletListener>();

	private Server server;

	/**
	 * Démarre le serveur sur le port donné.
	 * 
	 * @param port le port d'écoute
	 */
	public void demarrer(int port) {
		QueuedThreadPool threadPool = new QueuedThreadPool();
		threadPool.setName("esic-ecoute-http");
		// L'écoute ne doit pas retenir la JVM à la fermeture de l'ESIC
		threadPool.setDaemon(true);
		server = new Server(threadPool);
		ServerConnector connector = new ServerConnector(server);
		connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
		connector.setPort(port);
		server.addConnector(connector);
		server.setHandler(new ContexteHandler());
		try {
			server.start();
			LOGGER.info("Serveur d'écoute ESIC démarré sur le port {}", port);
		} catch (Exception e) {
			LOGGER.error("Impossible de démarrer le serveur d'écoute ESIC sur le port " + port, e);
		}
	}

	/**
	 * Ajoute un écouteur des contextes reçus.
	 */
	public void addEsicServletListener(EsicServletListener listener) {
		listeners.add(listener);
	}

	/**
	 * Transforme chaque requête en contexte ESIC et le transmet aux écouteurs.
	 */
	private class ContexteHandler extends AbstractHandler {
		@Override
		public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
				throws IOException {
			baseRequest.setHandled(true);
			String message = lireCorps(request);
			if (StringUtils.isBlank(message)) {
				message = request.getQueryString();
			}
			ContexteESIC contexte = null;
			try {
				contexte = FabriqueContexteESIC.getInstance().instancierContexte(StringUtils.trimToNull(message));
				if (contexte != null && contexte.getIdZoneAppelante() == null) {
					// Sans zone appelante, le contexte vient d'une application externe
					Map<String, String> map = FabriqueContexteESIC.getInstance().contexteToMap(contexte);
					map.put(CleContexte.CONTEXTE_NAVIGATION_ID_ZONE_APPELANTE.toString(), ZONE_APPLICATION_EXTERNE);
					contexte = FabriqueContexteESIC.getInstance().instancierContexte(map);
				}
			} catch (ContexteConversionException e) {
				LOGGER.error("Contexte reçu non valide : {}", message, e);
			}
			if (contexte == null) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Contexte ESIC absent ou non valide");
				return;
			}
			LOGGER.info("Contexte reçu par le serveur d'écoute : {}", contexte);
			for (EsicServletListener listener : listeners) {
				listener.traiterRequete(contexte);
			}
			response.setStatus(HttpServletResponse.SC_OK);
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write("OK");
		}

		private String lireCorps(HttpServletRequest request) throws IOException {
			InputStream in = request.getInputStream();
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
