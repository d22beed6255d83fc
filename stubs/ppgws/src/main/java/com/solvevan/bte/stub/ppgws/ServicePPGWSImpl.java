// Stand-in for the group clipboard web service (ServicePPGWS of com.solvevan.bte.pressepapier), a server that can't
// be had: keeps each login's entries in memory with their time stamp.
package com.solvevan.bte.stub.ppgws;

import com.solvevan.bte.pressepapier.serviceppg.ws.ContextePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.CriterePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneesPPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ReferenceClient;
import com.solvevan.bte.pressepapier.serviceppg.ws.ReponseEvtCtxPPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ServicePPGWS;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service du presse-papier de groupe : pour chaque login, ses clients mis de côté (type et id) avec
 * l'instant de leur dernier ajout.
 */
@WebService(endpointInterface = "com.solvevan.bte.pressepapier.serviceppg.ws.ServicePPGWS",
		targetNamespace = "http://ws.serviceppg.pressepapier.bte.solvevan.com/",
		serviceName = "ServicePPGWSService", portName = "ServicePPGWSPort")
public class ServicePPGWSImpl implements ServicePPGWS {

	private static final Logger LOGGER = LoggerFactory.getLogger(ServicePPGWSImpl.class);

	private static final String OK = "OK";

	// login -> (type/id du client -> donnée), dans l'ordre des ajouts
	private final Map<String, Map<String, DonneePPG>> pressePapiers = new HashMap<String, Map<String, DonneePPG>>();

	private final DatatypeFactory datatypeFactory;

	public ServicePPGWSImpl() throws DatatypeConfigurationException {
		datatypeFactory = DatatypeFactory.newInstance();
	}

	@Override
	public synchronized ReponseEvtCtxPPG ajouterContexte(ContextePPG contexte) {
		String erreur = verifier(contexte);
		if (erreur != null) {
			return reponse(erreur);
		}
		ReferenceClient refCli = contexte.getRefcli();
		Map<String, DonneePPG> donnees = pressePapiers.get(contexte.getLoginNT());
		if (donnees == null) {
			donnees = new LinkedHashMap<String, DonneePPG>();
			pressePapiers.put(contexte.getLoginNT(), donnees);
		}
		// Un client déjà présent est rafraîchi : nouvel horodatage, en dernière position.
		String cle = cle(refCli);
		donnees.remove(cle);
		DonneePPG donnee = new DonneePPG();
		donnee.setRefCli(refCli);
		donnee.setTs(datatypeFactory.newXMLGregorianCalendar(new GregorianCalendar()));
		donnees.put(cle, donnee);
		LOGGER.info("ajouterContexte login={} type={} id={} libelle={} ({} entrée(s))", contexte.getLoginNT(),
				refCli.getType(), refCli.getId(), refCli.getLibelle(), donnees.size());
		return reponse(OK);
	}

	@Override
	public synchronized DonneesPPG recupererPPG(CriterePPG critere) {
		// Le critère isWithSynchro n'a pas d'effet ici : aucune autre application n'alimente ce service.
		DonneesPPG donneesPPG = new DonneesPPG();
		if ((critere != null) && (critere.getLoginNT() != null)) {
			Map<String, DonneePPG> donnees = pressePapiers.get(critere.getLoginNT());
			if (donnees != null) {
				donneesPPG.getDonneesPG().addAll(donnees.values());
			}
			LOGGER.info("recupererPPG login={} : {} entrée(s)", critere.getLoginNT(), donneesPPG.getDonneesPG().size());
		}
		return donneesPPG;
	}

	@Override
	public synchronized ReponseEvtCtxPPG supprimerContexte(ContextePPG contexte) {
		String erreur = verifier(contexte);
		if (erreur != null) {
			return reponse(erreur);
		}
		Map<String, DonneePPG> donnees = pressePapiers.get(contexte.getLoginNT());
		if ((donnees == null) || (donnees.remove(cle(contexte.getRefcli())) == null)) {
			return reponse("Contexte absent du presse-papier");
		}
		LOGGER.info("supprimerContexte login={} type={} id={}", contexte.getLoginNT(),
				contexte.getRefcli().getType(), contexte.getRefcli().getId());
		return reponse(OK);
	}

	@Override
	public synchronized ReponseEvtCtxPPG supprimerToutContexte(String login) {
		if (login == null) {
			return reponse("login absent");
		}
		pressePapiers.remove(login);
		LOGGER.info("supprimerToutContexte login={}", login);
		return reponse(OK);
	}

	private String verifier(ContextePPG contexte) {
		if ((contexte == null) || (contexte.getLoginNT() == null)) {
			return "login absent";
		}
		if ((contexte.getRefcli() == null) || (contexte.getRefcli().getId() == null)) {
			return "référence client absente";
		}
		return null;
	}

	private static String cle(ReferenceClient refCli) {
		return refCli.getType() + "/" + refCli.getId();
	}

	private static ReponseEvtCtxPPG reponse(String message) {
		ReponseEvtCtxPPG reponse = new ReponseEvtCtxPPG();
		reponse.setReponse(message);
		return reponse;
	}
}
