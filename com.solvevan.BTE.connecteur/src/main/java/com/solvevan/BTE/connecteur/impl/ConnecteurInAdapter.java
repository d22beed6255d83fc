/*
 * Base for inbound connectors: it keeps a list of registered listeners, and fire hands each
 * incoming message to every one of them in registration order. Init and close only log, leaving
 * the transport to subclasses; the socket connector, for instance, calls fire once for each line
 * it receives.
 */
package com.solvevan.BTE.connecteur.impl;

import com.solvevan.BTE.connecteur.ConnecteurIn;
import com.solvevan.BTE.connecteur.ConnecteurInListener;
import com.solvevan.BTE.connecteur.message.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ConnecteurInAdapter implements ConnecteurIn {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ConnecteurInAdapter.class);
	
	/**
	 * Duplicates are allowed, so a listener added twice is called twice for each message, and
	 * remove drops only the first match.
	 */
	public List<ConnecteurInListener> listeners = new ArrayList<ConnecteurInListener>();

	public void initConnexion(String nomDeLaConnexion) {
		LOGGER.info("InitConnexion : initialisation de la connexion du connecteur de nom :" + nomDeLaConnexion);
	}

	public void addConnecteurInListener(ConnecteurInListener listenner) {
		LOGGER.info("addConnecteurInListener : ajout d'un listener sur le connecteur.");
		listeners.add(listenner);
	}

	public void removeConnecteurInListener(ConnecteurInListener listenner) {
		LOGGER.info("removeConnecteurInListener : retrait d'un listener sur le connecteur.");
		listeners.remove(listenner);
	}

	public void fire(Message messageIn) {
		LOGGER.info("fire : emission d'un evenement vers le(s) listener(s).");
		// Iterates the live list, so a listener that adds or removes listeners from inside
		// handleMessageIn makes the ArrayList iterator throw ConcurrentModificationException.
		for (ConnecteurInListener listener : getConnecteurInListeners()) {
			listener.handleMessageIn(messageIn);
		}
	}
	
	public Collection<ConnecteurInListener> getConnecteurInListeners() {
		return listeners;
	}

	public void closeConnexion() {
		LOGGER.info("closeConnexion : fermeture de la connexion du connecteur.");

	}

}
