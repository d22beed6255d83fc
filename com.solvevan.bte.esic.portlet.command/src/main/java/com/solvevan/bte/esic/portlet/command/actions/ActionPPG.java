/*
 * Adds a client context to a group clipboard web service and reports the outcome as a Retour.
 * executer validates the context, lazily builds the SOAP port from the WSDL URL in the first
 * parameter along with a synchronization connector, converts the context to a ContextePPG and
 * sends it. A reply of exactly "OK" gives an OK Retour and notifies the connector. Anything else,
 * or any exception inside the try, gives a KO Retour rather than throwing. The port and connector
 * are instance state reused by later calls.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.actions.ppg.ConnecteurSynchroPPG;
import com.solvevan.bte.esic.portlet.command.retour.Retour;
import com.solvevan.bte.esic.portlet.command.retour.TypeRetour;
import com.solvevan.bte.pressepapier.serviceppg.ws.ContextePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ReferenceClient;
import com.solvevan.bte.pressepapier.serviceppg.ws.ReponseEvtCtxPPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ServicePPGWS;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionPPG implements ActionCmd<Object> {

	private static final String MSG_RETOUR_OK = "Ajout dans le presse papier groupe effectué.";
	private static final String MSG_RETOUR_KO = "Echec de l'ajout dans le presse papier groupe.";

	private static final Logger LOGGER = LoggerFactory.getLogger(ActionPPG.class);
	
	private ServicePPGWS serviceppg = null; 
	
	private ConnecteurSynchroPPG connecteurSynchroPPG = null;
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Retour executer(
			final ContexteESIC contexte, final Object... params) {

		// This is read outside the try, so an empty params array or a non-String first element
		// throws to the caller instead of yielding a KO Retour.
		String urlStr = (String) params[0];

		try {
			checkParam(contexte);
			LOGGER.info("Ouverture de l'url {}", urlStr);
			checkInit(urlStr);
			LOGGER.info("Demande ajout dans PPG login={}, id={}, type={}, libelle={}", 
					contexte.getLoginUtilisateur(),
					contexte.getIdTechniqueClient(),
					contexte.getTypeClient(),
					contexte.getLibelleClient());
			final ContextePPG ctxPPG = convert(contexte);
			
			final ReponseEvtCtxPPG reponse = serviceppg.ajouterContexte(ctxPPG);
			
			return checkMsg(reponse.getReponse(), ctxPPG.getRefcli());

		} catch (final Exception ex) {
			LOGGER.error("Erreur lors de l'ajout dans le presse-papiers.", ex);
			return new Retour(TypeRetour.KO, MSG_RETOUR_KO);
		}
	}

	/**
	 * The URL is used only while the port is still null, so later calls keep the first port
	 * whatever URL they pass. If initConnexion throws, the connector stays assigned and is not
	 * retried. If its constructor throws, it stays null and the next call tries again.
	 */
	private void checkInit(final String urlStr) throws MalformedURLException {

		if (serviceppg == null) {
			final URL urlPPG = new URL(urlStr);
			initialiser(urlPPG);
		}
		if (connecteurSynchroPPG == null) {
			try {
				this.connecteurSynchroPPG = new ConnecteurSynchroPPG();
				this.connecteurSynchroPPG.initConnexion();
			} catch (Exception ex) {
				LOGGER.info("Erreur à l'initialisation de connecteurSynchroPPG", ex);
			}
		}
	}

	/**
	 * Only null values are rejected; blank strings pass.
	 */
	private void checkParam(
			final ContexteESIC contexteESIC)
			throws ExecutionException {
		if (contexteESIC.getLoginUtilisateur() == null) {
			throw new ExecutionException("Impossible d'effectuer l'action : login utilisateur absent");
		}

		if (contexteESIC.getIdTechniqueClient() == null) {
			throw new ExecutionException("Impossible d'effectuer l'action : id technique client absent");
		}

		if (contexteESIC.getLibelleClient() == null) {
			throw new ExecutionException("Impossible d'effectuer l'action : libellé client absent");
		}

		if (contexteESIC.getTypeClient() == null) {
			throw new ExecutionException("Impossible d'effectuer l'action : type client absent");
		}
	}

	private Retour checkMsg(final String msg, final ReferenceClient referenceClient) {
		Retour retour;
		// A null reply, or any reply other than "OK", counts as failure.
		if (!"OK".equals(msg)) {
			retour = new Retour(TypeRetour.KO, MSG_RETOUR_KO);
			LOGGER.info("Ajout dans PPG KO {}", msg);
		} else {
			retour = new Retour(TypeRetour.OK, MSG_RETOUR_OK);
			LOGGER.info("Ajout dans PPG OK");
			if (connecteurSynchroPPG != null) {
				try {
					// Notification failures are only logged, so the Retour stays OK.
					connecteurSynchroPPG.notifier(referenceClient.getType(), referenceClient.getId());
				} catch (Exception ex) {
					LOGGER.error("Erreur lors de la notification synchronisation PPG", ex);
				}
			}
		}
		return retour;
	}
	
	/**
	 * Initialisation du WS
	 * @param urlPPG adresse du WSDL du service PPG
	 */
	public void initialiser(final URL urlPPG) {
		LOGGER.info("Initialisation WS");
		long timeDebut = System.currentTimeMillis();
		// The namespace and local name must match the service declared in the WSDL, or
		// Service.create fails.
		QName qnameService = new QName("http://ws.serviceppg.pressepapier.bte.solvevan.com/", "ServicePPGWSService");

        Service service = Service.create(urlPPG, qnameService);
        serviceppg = service.getPort(ServicePPGWS.class);
        LOGGER.info("Fin initialisation WS");
        LOGGER.info("Durée initialisation " + (System.currentTimeMillis()-timeDebut) + " ms.");
	}

	/**
	 * Convertit un Contexte ESIC en un ContextePPG
	 * @return ContextePPG
	 */
	private ContextePPG convert(final ContexteESIC contexte) {

		final ContextePPG contextePPG = new ContextePPG();

		contextePPG.setLoginNT(contexte.getLoginUtilisateur());

		final ReferenceClient refCli = new ReferenceClient();
		refCli.setId(contexte.getIdTechniqueClient());
		refCli.setLibelle(contexte.getLibelleClient());
		refCli.setType(contexte.getTypeClient());

		contextePPG.setRefcli(refCli);

		return contextePPG;
	}
}
