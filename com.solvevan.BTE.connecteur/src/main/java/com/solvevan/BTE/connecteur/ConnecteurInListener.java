package com.solvevan.BTE.connecteur;

import com.solvevan.BTE.connecteur.message.Message;

import java.util.EventListener;

/**
 * Called with each incoming message that a ConnecteurIn passes to fire.
 */
public interface ConnecteurInListener extends EventListener {

	/**
	 * Traitement du message. Ce traitement est implemente
	 * par les listenners implementant cette interface.
	 * 
	 * @param messageIn
	 */
	void handleMessageIn(Message messageIn);
}
