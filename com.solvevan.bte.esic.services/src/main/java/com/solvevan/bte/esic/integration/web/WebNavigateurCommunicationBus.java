package com.solvevan.bte.esic.integration.web;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.integration.AbstractNavigateurCommunicationBus;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.browser.LocationEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implémentation du bus pour les applications web (jsp/struts/...).
 * 
 */
public final class WebNavigateurCommunicationBus extends AbstractNavigateurCommunicationBus<LocationEvent> {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(WebNavigateurCommunicationBus.class);
    
	/**
	 * Nom de l'hote d'appels pour la communication. Ex :
	 * "http://localhost/rcpcommunication/tracesRendering"
	 */
	private static final String HOST = "rcpcommunication";

	/**
	 * Séparateur de sous URL (sujet) dans l'url d'appel de la communication. Ex
	 * :
	 * "http://localhost/rcpcommunication/tracesRendering?p_TRACE_RENDERING_CONTEXT=xxx"
	 */
	private static final String URL_SEPARATOR = "/";

	@Override
    public void fireIncomingMessage(LocationEvent event, String id, String viewId) {
		// On prend la trame à partir de l'évènement et on arrete la progression
		// de la page
        if (event.location.contains(HOST)) {
			// Récupération de la partie de l'URL qui suit l'hôte
            int index = event.location.indexOf(HOST);
			String url = event.location.substring(index + HOST.length());
			String nextLocation = event.location.substring(0, index);
			StringTokenizer token = new StringTokenizer(url, URL_SEPARATOR);
			String message;
			String subject;
			if (token.countTokens() == 1) {
				subject = "";
				message = token.nextToken();
			}
			else if (token.countTokens() == 2) {
				subject = token.nextToken();
				message = token.nextToken();
			}
			else {
                System.out.println(new StringBuilder("Error bad message message format : ").append(url).toString());
				return;
			}
		
			// On indique à SWT d'annuler le changement de location
            event.doit = false;

			if ((nextLocation != null) && (nextLocation.length() > 7)) {
				// charge l'url precedente avant la reception du message
                if (nextLocation.endsWith("/")) {
                    nextLocation = nextLocation.substring(0, nextLocation.lastIndexOf("/"));
                }
                ((IBrowser) event.widget.getData(IBrowser.DATA_BROWSER)).setUrl(nextLocation);
            }
		
            LOGGER.info("ESIC - Reception depuis un applicatif web du message=({}) sur le sujet {}.", message, subject);
			// Récupération du sujet
            ESICSubject topic = getTopic(subject);
			// Si on a le sujet et le message, on peut construire le contexte et
			// traiter le message
            try {
                ContexteESIC contexte = instancierContexte(message);
                traiterSubject(id, viewId, topic, contexte);
            }
            catch (ContexteConversionException e) {
                LOGGER.error("Impossible de traiter le contexte {}", message);
            }
		}
	}

    private ContexteESIC instancierContexte(String message) throws ContexteConversionException {
        if (message.endsWith("=")) {
            message = StringUtils.substringBeforeLast(message, "&");
        }
        return FabriqueContexteESIC.getInstance().instancierContexte(message);
    }

    /**
     * Indique si l'url passé en paramètre est une inner URL (i.e. une URL du bus de communication) ou non.
     * 
     * @param location
     *            l'url à tester.
     * @return <code>true</code> si l'url est interne, <code>false</code> sinon.
     */
    static boolean isInnerURL(String location) {
        return location.contains(HOST);
    }

}
