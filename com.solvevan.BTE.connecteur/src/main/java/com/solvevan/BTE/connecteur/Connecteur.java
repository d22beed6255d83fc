package com.solvevan.BTE.connecteur;

/**
 * Common lifecycle of every connector: initConnexion prepares it under a connection name,
 * closeConnexion releases it.
 */
public interface Connecteur {
	
	/**
	 * Initialisation de la connexion.
	 * 
	 * @param nomDeLaConnexion
	 */
	void initConnexion(String nomDeLaConnexion);
	
	/**
	 * Fermeture de la connexion.
	 */
	void closeConnexion();
}
