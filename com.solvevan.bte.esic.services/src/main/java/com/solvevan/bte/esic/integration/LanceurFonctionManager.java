/*
 * Single entry point that routes a function launch to the launcher for its technology and times
 * the launch with a chrono. Only the command technology is registered, and the lookup uses the
 * exact runtime class of the technology, so a subclass of TechnologieCmd finds no launcher. init
 * must run before lancer, since the chrono is null until then.
 */
package com.solvevan.bte.esic.integration;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.fonctions.Technologie;
import com.solvevan.bte.esic.fonctions.TechnologieCmd;
import com.solvevan.bte.esic.metiers.ESICServiceMetierOrganisationWrapper;
import com.solvevan.bte.esic.portlet.command.actions.ExecutionException;
import com.solvevan.bte.fresk.gui.event.Chrono;
import com.solvevan.bte.fresk.gui.event.DefaultChrono;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanceurFonctionManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(LanceurFonctionManager.class);
	private Map<Class<? extends Technologie>, LanceurFonction> mapLAnceurFonction = new HashMap<Class<? extends Technologie>, LanceurFonction>();	
	private Chrono chrono = null;
	
	/**
	 * Holder idiom: the instance is built on the first getInstance call, under the JVM's
	 * class-initialisation guarantee.
	 */
	private static final class Holder {
		static final LanceurFonctionManager INSTANCE = new LanceurFonctionManager();
	}
	
	private LanceurFonctionManager() {
		mapLAnceurFonction.put(TechnologieCmd.class, new LanceurFonctionCmd());		
	}
	
	public static LanceurFonctionManager getInstance() {
		return Holder.INSTANCE;
	}

	public void lancer(Fonction fonction, ContexteESIC contexte) throws ExecutionException {
		// The chrono gets the remote-adapted context while the launcher gets the local adaptation.
		// topFin is reached only when the launcher returns without throwing.
		chrono.topDebut(null, ESICServiceMetierOrganisationWrapper.INSTANCE.adapterContexteLoginFctDistante(contexte));			
		LanceurFonction lanceurFonction = mapLAnceurFonction.get(fonction.getTechnologie().getClass());
		if (lanceurFonction != null) {
			lanceurFonction.lancer(fonction, ESICServiceMetierOrganisationWrapper.INSTANCE.adapterContexteLoginFctLocal(contexte));
			chrono.topFin();	
		} else {
			LOGGER.warn("Aucun lanceur de fonction pour cette technologie {}", fonction.getTechnologie().getClass());
		}
	}

	public void init(IEventBroker eventBroker) {
		chrono = new DefaultChrono();		
	}
}
