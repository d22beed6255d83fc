package com.solvevan.BTE.connecteur.message.impl;

import com.solvevan.BTE.connecteur.message.Message;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MessageAdapter implements Message {

	private static final Logger LOGGER = LoggerFactory.getLogger(MessageAdapter.class);
	
	/**
	 * Contenu fonctionnel.
	 */
	private Map<String, String> informations;

	/**
	 * Keeps the caller's map itself rather than a copy, so later changes to that map show in the
	 * message.
	 */
	public MessageAdapter(Map<String, String> informations) {
		setInformations(informations);
	}

	/**
	 * Starts with an empty map, so toString works before any content is set.
	 */
	public MessageAdapter() {
		this.informations = new HashMap<String, String>();
	}

	/**
	 *Getter du contenu l'attribut informations.
	 */
	public Map<String, String> getInformations() {
		return informations;
	}

	/**
	 *Attribution de la valeur a l'attribut informations.
	 */
	public void setInformations(Map<String, String> informations) {
		LOGGER.info("setInformations : " + informations);
		this.informations = informations;
	}

	/**
	 * Affichage dans une chaine de caracteres du message.
	 * 
	 */
	@Override
	public String toString() {
		// Throws NullPointerException if informations was set to null.
		return "Message : " + this.getInformations().toString();
	}

}
