/*
 * Socket message that carries both the raw text line and its parsed map, building either one from
 * the other through the shared translator at construction.
 */
package com.solvevan.BTE.connecteur.socket.impl;

import com.solvevan.BTE.connecteur.message.Message;
import com.solvevan.BTE.connecteur.message.impl.MessageAdapter;
import com.solvevan.BTE.connecteur.message.impl.TranslateTechnicalMessageSingleton;

import java.util.Map;

public class MessageSocket extends MessageAdapter implements Message {

	/**
	 * Message technique.
	 */
	private String message;

	public MessageSocket(String message) {
		super();
		setMessage(message);

		// Replaces the empty HashMap made by super() with the map parsed from the line.
		setInformations(TranslateTechnicalMessageSingleton.getSingleton().translateStringToMap(message));
	}

	public MessageSocket(Map<String, String> informations) {
		super(informations);

		// The given map is kept as is, so later changes to it, or to either field through its
		// setter, never update the other form.
		setMessage(TranslateTechnicalMessageSingleton.getSingleton().translateMapToString(informations));
	}

	/**
	 * Getter du contenu de l'attribut message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 *Attribution de la valeur a l'attribut message.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

}
