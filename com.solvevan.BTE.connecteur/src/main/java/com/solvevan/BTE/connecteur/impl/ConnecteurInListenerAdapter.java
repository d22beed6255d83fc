/*
 * Default listener that only logs each message it receives; subclasses override handleMessageIn
 * with the real processing and may call super to keep the log line.
 */
package com.solvevan.BTE.connecteur.impl;

import com.solvevan.BTE.connecteur.ConnecteurInListener;
import com.solvevan.BTE.connecteur.message.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ConnecteurInListenerAdapter implements ConnecteurInListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ConnecteurInListenerAdapter.class);
	
	
	public void handleMessageIn(Message messageIn) {
		LOGGER.info("handleMessageIn : traitement du message." + messageIn);
	
	}

}
