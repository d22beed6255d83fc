package com.solvevan.bte.ppg.interne;

import org.springframework.context.ApplicationContext;

/**
 * Accès au contexte Spring de l'application
 */
public final class AppContext {


	/**
	 * Stays null until Spring creates PPGContextProvider and passes the context to it.
	 */
	private static ApplicationContext applicationContext = null;

	private AppContext() {
		// private constructor
	}

	/**
	 * @param appContexte
	 *            applicationContext à affecter
	 */
	public static void setApplicationContext(ApplicationContext appContexte) {
		applicationContext = appContexte;
	}

	/**
	 * @return le contexte applicatif
	 */
	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}


}
