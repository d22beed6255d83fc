package com.solvevan.BTE.connecteur;

import com.solvevan.BTE.connecteur.message.Message;

import java.util.Collection;

/**
 * Input connector. Incoming messages go to every registered listener through fire, so listeners
 * must be added before messages arrive.
 */
public interface ConnecteurIn extends Connecteur {
	/**
	 * Ajout d'un listener sur le connecteur.
	 * 
	 * @param connecteurInListener
	 */
	void addConnecteurInListener(ConnecteurInListener connecteurInListener);
	
	/**
	 * Retrait d'un listener sur le connecteur.
	 * 
	 * @param connecteurInListener
	 */
	void removeConnecteurInListener(ConnecteurInListener connecteurInListener);
	
	/**
	 * Lister tous les listeners sur le connecteur.
	 * 
	 * @return listeners
	 */
	Collection<ConnecteurInListener> getConnecteurInListeners();
	
	/**
	 * Declencher tous les listeners pour l'evenement
	 * de diffusion d'un message entrant.
	 * 
	 * @param messageIn
	 */
	void fire(Message messageIn);
}
