package com.solvevan.bte.ppg.interne;

import com.solvevan.bte.ppg.PPGException;
import com.solvevan.bte.pressepapier.serviceppg.ws.ContextePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.CriterePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneesPPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ReponseEvtCtxPPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ServicePPGWS;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client du service métier du presse papier
 */
public final class ServiceClientPPG {

	// logger
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ServiceClientPPG.class);

	// service métier du PPG
	private ServicePPGWS serviceppg = null;

	// url du WS
	private URL urlWS = null;

	// comparateur de données PPG
	private DonneePPGComparator comparateur = new DonneePPGComparator();

	/**
	 * Initialise le client du service => obtention d'une référence sur le
	 * service serveur
	 */
	public void initialiser() {
		// Any failure is only logged. serviceppg then stays null, and every later call reports
		// "Service presse-papier inaccessible" or returns an empty list.
		try {
			// initialisation proxy
			LOGGER.info("Initialisation WS");
			long timeDebut = System.currentTimeMillis();

			// urlWS must be set before this call. The namespace and name must match the service
			// declared in the WSDL.
			QName qnameService = new QName(
					"http://ws.serviceppg.pressepapier.bte.solvevan.com/",
					"ServicePPGWSService");

			Service service = Service.create(urlWS, qnameService);
			serviceppg = service.getPort(ServicePPGWS.class);

			LOGGER.info("Fin initialisation WS");
			LOGGER.info("Durée initialisation "
					+ (System.currentTimeMillis() - timeDebut) + " ms.");

		} catch (Exception ex) {
			LOGGER.error("Erreur lors de l'initialisation du WS", ex);
		}
	}

	/**
	 * @return l'URL du web service du presse papier
	 */
	public URL getUrlWS() {
		return urlWS;
	}

	/**
	 * @param urlWS
	 *            l'url du WS
	 */
	public void setUrlWS(URL urlWS) {
		this.urlWS = urlWS;
	}

	/**
	 * Supprime tous les contextes
	 * 
	 * @param login
	 * @return l'état de la suppression
	 */
	public String toutSupprimer(String login) {
		LOGGER.debug("toutSupprimer()");
		String msg = "Service presse-papier inaccessible";
		// A null login is checked first, so its message wins over the unreachable-service one.
		if (login == null) {
			msg = "login null";
		} else if (serviceppg != null) {
			ReponseEvtCtxPPG reponse = serviceppg.supprimerToutContexte(login);
			msg = reponse.getReponse();
		}
		return msg;
	}

	/**
	 * Supprime une donnée du presse-papier
	 * 
	 * @param login
	 * @param donneePPG
	 * @return état de la suppression
	 */
	public String supprimer(String login, DonneePPG donneePPG) {
		LOGGER.debug("supprimer()");
		String msg = "Service presse-papier inaccessible";
		if (login == null) {
			msg = "login null";
		} else if ((serviceppg != null) && (donneePPG != null)) {
			ContextePPG contexte = new ContextePPG();
			contexte.setLoginNT(login);
			contexte.setRefcli(donneePPG.getRefCli());
			ReponseEvtCtxPPG reponse = serviceppg.supprimerContexte(contexte);
			msg = reponse.getReponse();
		}
		return msg;
	}

	/**
	 * Ajoute un contexte dans le presse-papier
	 * 
	 * @param contextePPG
	 *            le contexte à ajouter au PPG
	 * @throws PPGException
	 */
	public void ajouterContexte(ContextePPG contextePPG) throws PPGException {
		String msg = "Service presse-papier inaccessible";
		// contextePPG must not be null, since its login is read right away.
		if (contextePPG.getLoginNT() == null) {
			msg = "login null";
		} else if (serviceppg != null) {
			ReponseEvtCtxPPG reponseEvtCtxPPG = serviceppg
					.ajouterContexte(contextePPG);
			msg = reponseEvtCtxPPG.getReponse();
		}
		// Only the exact reply "OK" counts as success; anything else, including the local messages
		// above, is thrown.
		if (!checkMsg(msg)) {
			throw new PPGException(msg);
		}
	}

	/**
	 * @param login
	 * @return liste des données du presse-papier correspondant au login
	 *         spécifié
	 */
	public List<DonneePPG> getPPG(String login) {
		return getPPG(login, false);
	}

	/**
	 * @param login
	 * @return la liste des données du presse-papier contenu dans le PPG
	 */
	@SuppressWarnings("boxing")
	public List<DonneePPG> getPPG(String login, boolean synchro) {
		List<DonneePPG> donneesPPG = new ArrayList<DonneePPG>();
		// critère de recherche dans le presse papier
		CriterePPG critere = new CriterePPG();
		critere.setLoginNT(login);
		critere.setIsWithSynchro(synchro);

		// peut-on récupérer les données ?
		if ((login != null) && (serviceppg != null)) {
			DonneesPPG donnees = serviceppg.recupererPPG(critere);
			if (donnees != null) {
				donneesPPG = donnees.getDonneesPG();
				// Sorting ascending and then reversing gives newest first, with null timestamps
				// last. For example, 09:00, null, 10:00 becomes 10:00, 09:00, null.
				Collections.sort(donneesPPG, comparateur);
				Collections.reverse(donneesPPG);
			}
		} else if (serviceppg == null) {
			LOGGER.error("Service presse-papier inaccessible.");
		} else if (login == null) {
			LOGGER.error("Demande de chargement pour un login null.");
		}
		return donneesPPG;
	}

	/**
	 * @param msg
	 *            le message de retour d'une requête
	 * @return true si le message indique un succès
	 */
	public boolean checkMsg(String msg) {
		return ("OK".equals(msg));
	}
}
