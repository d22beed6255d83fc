package com.solvevan.bte.esic.services;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.fonctions.Fonction;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds view ids by appending parts to a zone or tab id with '/' separators, and picks display
 * labels for context keys.
 */
public class ViewIdAndLabelGenerator {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ViewIdAndLabelGenerator.class);

	/**
	 * Instance initialisee via Singleton lazy (initialisation à la demande)
	 * thread-safe (initialisation de classe garantie par la JVM)
	 */
	private static class Holder {
		static final ViewIdAndLabelGenerator INSTANCE = new ViewIdAndLabelGenerator();
	}

	/**
	 * Constructeur prive
	 */
	private ViewIdAndLabelGenerator() {
	}

	/**
	 * Obtient l'instance unique de la classe
	 * 
	 * @return L'instance unique de la classe
	 */
	public static ViewIdAndLabelGenerator getInstance() {
		return Holder.INSTANCE;
	}
	
	/**
	 * Permet de determiner l'identifiant d'une vue pour une fonction.
	 * Utilise un Contexte Fonction
	 * 
	 * @param viewId Identifiant technique de la zone ou de l'onglet.
	 * @param contexte
	 * @return un nouvel identifiant d'une vue.
	 */
	public String viewIdFonction(String viewId, final ContexteESIC contexte) {
		String newId = viewId;
		// Without a function in the context the id is left unchanged: zoneA stays zoneA, and with
		// function F1 it becomes zoneA/F1.
		if (contexte.getIdFonction() != null) {
			newId = this.viewIdFonction(viewId, contexte.getIdFonction());
		}
		return newId;
	}


	/**
	 * Permet de determiner l'identifiant d'une vue pour une fonction.
	 * 
	 * @param viewId Identifiant technique de la zone ou de l'onglet.
	 * @param fonctionId Identifiant technique de la fonction pour la vue.
	 * @return un nouvel identifiant d'une vue.
	 */
	public String viewIdFonction(String viewId, String fonctionId) {
		return viewId + "/" + fonctionId;
	}	
	
	/**
	 * Permet de determiner l'identifiant d'une vue pour un Client.
	 * Utilise un Contexte Fonction
	 * 
	 * @param viewId Identifiant technique de la zone ou de l'onglet.
	 * @param contexte
	 * @return un nouvel identifiant d'une vue.
	 */
	public String viewIdClient(String viewId, final ContexteESIC contexte) {
		String newId = viewId;
		// The suffix is added only when both client id and type are set: zone, 42 and M give
		// zone/42/M; otherwise the id is unchanged.
		if (contexte.getIdTechniqueClient() != null && contexte.getTypeClient() != null) {
			newId = this.viewIdClient(viewId, contexte.getIdTechniqueClient(), contexte.getTypeClient());
		}
		return newId;
	}
	
	/**
	 * Permet de determiner l'identifiant d'une vue pour un Client.
	 * 
	 * @param viewId Identifiant technique de la zone ou de l'onglet.
	 * @param clientId Identifiant technique du client associe à la vue.
	 * @param typeClient Type du client (Physique ou Morale) de la vue, seulement pour un edition client. 
	 * @return un nouvel identifiant d'une vue.
	 */
	public String viewIdClient(String viewId, String clientId, String typeClient) {
		// Called directly, any null part is written as the text null by string concatenation.
		return viewId + "/" + clientId + "/" + typeClient;  
	}
	
	
	/**
	 * Determine l'identifiant de la vue d'une zone (suffixe client pour la zone d'edition client).
	 * 
	 * @param zone zone de la vue
	 * @param contexte contexte courant
	 * @return l'identifiant de la vue
	 */
	public String determineVIewID(Zone zone, ContexteESIC contexte) {
		String newId = zone.getId();
		
		// Only the exact zoneEditionClient id gets the client suffix; other zones, including ids
		// that merely start with it, keep their bare id.
		if ( DescriptionPortailLoader.getInstance().estZoneEditionClient(zone) ) {
			newId = ViewIdAndLabelGenerator.getInstance().viewIdClient(zone.getId(), contexte);
		}
		return newId;
	}


	/**
	 * Determine le libelle associe a une cle de contexte.
	 * 
	 * @param cleContexte cle de contexte
	 * @param contexte contexte courant
	 * @return le libelle, ou <code>null</code> si aucun
	 */
	public String getLibellePourCleContexte(String cleContexte, ContexteESIC contexte) {
		String libelle = null;
		// Each key check is independent; a key matching neither returns null.
		if (cleContexte.equals(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_ID_TECHNIQUE_CLIENT.toString())) {
			libelle = contexte.getLibelleClient();
		}
		if (cleContexte.equals(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString())) {
			Fonction fonction = DescriptionPortailLoader.getInstance().findFonctionFromID(contexte.getIdFonction());
			// A function that the loader cannot find leaves the label null.
			if (fonction == null) {
				LOGGER.warn("Impossible de récupérer la fonction ayant pour ID {}, problème de droits ?", contexte.getIdFonction());
			} else {
				// The short label is preferred; a null, empty or whitespace-only short label falls
				// back to the full label.
				if (StringUtils.isNotBlank(fonction.getLibelleCourt())) {
					libelle = fonction.getLibelleCourt();	
				} else {
					libelle = fonction.getLibelle();	
				}
			}
		}
		return libelle;
	}
}
