package com.solvevan.bte.ppg.interne;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Initialisation du service Presse-Papier
 */
public final class InitializerPPG {


	// logger
	private static final Logger LOGGER = LoggerFactory
			.getLogger(InitializerPPG.class);
	
	// initialisation : true si est initialisé
	private static boolean isInitialiser = false;
	
	/**
	 * Indique si le presse paier est initialisé
	 * @return isInitialiser
	 */
	public static boolean isInitialiser() {
		// Static flag, so the answer is the same from every instance.
		return isInitialiser;
	}
	
	/**
	 * Initialisation du service presse-papier, cette opération initialise Spring
	 */
	public synchronized void initialiser() {
		LOGGER.info("Initialisation du service PPG...");
		if (!isInitialiser) {
			// The context is not kept here. Its beans, such as PPGContextProvider, publish it to
			// AppContext.
			new ClassPathXmlApplicationContext("applicationContexte-ppg.xml");
			// Set only after the context was built, so a failed build leaves the flag false and a
			// later call tries again.
			isInitialiser = true;
		}
	}


}
