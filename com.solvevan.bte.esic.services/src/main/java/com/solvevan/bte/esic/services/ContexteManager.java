package com.solvevan.bte.esic.services;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.espaces.ZoneFonction;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide registry of ESIC contexts keyed by zone id. Registering an id again replaces the
 * earlier context.
 */
public class ContexteManager {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ContexteManager.class);

	/**
	 * Contextes ESIC indexes par Identifiant technique de la zone
	 * a laquelle ils sont associes.
	 */
	private Map<String, ContexteESIC> contextesByZoneId = new HashMap<String, ContexteESIC>();

	/**
	 * Instance de ContexteManager via Singleton lazy (initialisation à la
	 * demande) thread-safe (initialisation de classe garantie par la JVM)
	 */
	private static class Holder {
		static final ContexteManager INSTANCE = new ContexteManager();
	}

	/**
	 * Constructeur prive
	 */
	private ContexteManager() {
	}

	/**
	 * Obtient l'instance unique de la classe
	 * 
	 * @return L'instance unique de la classe
	 */
	public static ContexteManager getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * Permet d'inscrire le contexte associe à la zone dans le manager.
	 * 
	 * @param zoneId
	 *            identifiant de la zone auquel est associe contexte
	 * @param contexte
	 *            contexte associe à l'identifiant de la zone.
	 */
	public void registerContexte(String zoneId, ContexteESIC contexte) {
		this.contextesByZoneId.put(zoneId, contexte);
	}

	/**
	 * Permet d'obtenir l'instance liee à l'identifiant de la zone.
	 * 
	 * @param zoneId
	 *            identifiant de la zone auquel on accede au contexte.
	 */
	public ContexteESIC getContexte(String zoneId) {
		// Returns null when no context was registered for this id.
		return this.contextesByZoneId.get(zoneId);
	}
	
	/**
	 * Permet de créer un nouveau contexte pour une Zone, elle ne l'enregistre 
	 * pas forcément dans contextesByZoneId.
	 * 
	 * @param zone zone pour laquelle on veut un nouveau contexte ESIC.
	 */
	public ContexteESIC newContexteForZone(Zone zone) {
		
		// If a conversion exception is raised, the last value assigned is returned: null if
		// creation threw, otherwise the context without its navigation data.
		ContexteESIC newContexte = null;
		try {
			final String idEspace = UIModelBuilder.getInstance().espaceIdByZoneId.get(zone.getId());
			newContexte = ESICUtils.creerContexte();

			// Fonction par defaut de la zone, le cas echeant
			String idFonc = null;
			
			// Only a single-function ZoneFonction supplies a default function; other zones and
			// multi-function zones pass a null function id.
			if (zone instanceof ZoneFonction) {
				// et Si la zone identifiee est une zone de fonction et N'est PAS une zone(d'affichage) multifonctions
				if (!((ZoneFonction)zone).isEstMultiFonction()) {
					idFonc = ((ZoneFonction)zone).getFonctionParDefaut();
				}
			}
			newContexte = ESICUtils.alimenterContexteNavigation(newContexte, idEspace, zone.getId(), idFonc);
		} catch (ContexteConversionException e) {
			LOGGER.error("MUI - Problème avec le contexte {}", newContexte, e);
		}
		
		return newContexte;
	}
	

}
