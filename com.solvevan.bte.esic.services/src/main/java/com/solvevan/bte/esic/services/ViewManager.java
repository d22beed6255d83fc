package com.solvevan.bte.esic.services;

import com.solvevan.bte.esic.fonctions.Technologie;
import com.solvevan.bte.esic.fonctions.TechnologieFirefox;
import com.solvevan.bte.esic.fonctions.TechnologieSwing;
import com.solvevan.bte.esic.fonctions.TechnologieWeb;
import com.solvevan.bte.esic.fonctions.TechnologieWebKit;
import com.solvevan.bte.esic.integration.InstancieurIntegrateurApplicatif;
import com.solvevan.bte.esic.integration.IntegrateurApplicatif;
import com.solvevan.bte.esic.integration.swing.InstancieurIntegrateurApplicatifSwing;
import com.solvevan.bte.esic.integration.web.InstancieurIntegrateurApplicatifFirefox;
import com.solvevan.bte.esic.integration.web.InstancieurIntegrateurApplicatifJFX;
import com.solvevan.bte.esic.integration.web.InstancieurIntegrateurApplicatifWeb;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.e4.core.services.events.IEventBroker;

/**
 * Maps each technology class to the instancieur that builds its integrator. The map is filled once
 * in the constructor and not changed afterwards.
 */
public class ViewManager {

	/**
	 * Map des instancieurs indexes par la classe de la technologie instanciee.
	 */
	private Map<Class<? extends Technologie>, InstancieurIntegrateurApplicatif<? extends Technologie>> mapInstancieurs = new HashMap<Class<? extends Technologie>, InstancieurIntegrateurApplicatif<? extends Technologie>>();

	
	/**
	 * Instance de ViewManager via Singleton lazy (initialisation à la demande)
	 * thread-safe (initialisation de classe garantie par la JVM)
	 */
	private static class Holder {
		static final ViewManager INSTANCE = new ViewManager();
	} 
	
	/**
	 * Constructeur prive
	 */
	private ViewManager() {
		
		// Remplir la map des instancieurs du manager.
		mapInstancieurs.put(TechnologieSwing.class, new InstancieurIntegrateurApplicatifSwing());
		mapInstancieurs.put(TechnologieWeb.class, new InstancieurIntegrateurApplicatifWeb());
		mapInstancieurs.put(TechnologieFirefox.class, new InstancieurIntegrateurApplicatifFirefox());
		// Supporting a new technology means adding its exact class here, since lookups do not
		// follow subclasses.
		mapInstancieurs.put(TechnologieWebKit.class, new InstancieurIntegrateurApplicatifJFX());
		
	}
	
	/**
	 * Obtient l'instance unique de la classe
	 * 
	 * @return L'instance unique de la classe
	 */
	public static ViewManager getInstance() {
		return Holder.INSTANCE;
	}
	
	/**
	 * Instancie une fonction avec l'instancieur enregistre pour la classe
	 * exacte de sa technologie.
	 * 
	 * @param technologie Contenu d'une fonction.
	 * @param eventBroker broker d'evenements transmis a l'instancieur.
	 * @return la fonction instanciee.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Technologie> IntegrateurApplicatif<T> instancierIntegrateurApplicatif(T technologie, IEventBroker eventBroker) {
		// The lookup uses the exact runtime class, so an unregistered class or subclass gets null
		// and the next line throws a NullPointerException.
		InstancieurIntegrateurApplicatif<T> instancieur = (InstancieurIntegrateurApplicatif<T>) mapInstancieurs.get(technologie.getClass());
		// The cast above is unchecked; only the pairing of each class key with the matching
		// instancieur in the constructor keeps it correct.
		return instancieur.instancier(technologie, eventBroker);
	}

}
