/*
 * Base for outbound connectors whose init, close and write only log. Subclasses call these through
 * super and add the transport, and each channel supplies its own createMessage to build its own
 * Message type.
 */
package com.solvevan.BTE.connecteur.impl;

import com.solvevan.BTE.connecteur.ConnecteurOut;
import com.solvevan.BTE.connecteur.message.Message;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ConnecteurOutAdapter implements ConnecteurOut {

	private static final Logger LOGGER = LoggerFactory.getLogger(ConnecteurOutAdapter.class);

	public void initConnexion(String nomDeLaConnexion) {
		LOGGER.info("InitConnexion : initialisation de la connexion du connecteur de nom :" + nomDeLaConnexion);

	}

	public void closeConnexion() {
		LOGGER.info("closeConnexion : fermeture de la connexion du connecteur.");
	}

	public void write(Message aMessage) throws IOException {
		LOGGER.info("write : ecriture dans le flux de donn\u00ef\u00bf\u00bdes reli\u00ef\u00bf\u00bd au connecteur :" + aMessage);

	}

}
