/*
 * Converts between a flat text form, in which keys and values alternate separated by semicolons,
 * and a String map. A single shared instance is reached through getSingleton and keeps no state
 * between calls.
 */
package com.solvevan.BTE.connecteur.message.impl;

import com.solvevan.BTE.connecteur.message.TranslateTechnicalMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranslateTechnicalMessageSingleton implements TranslateTechnicalMessage {

	private static final Logger LOGGER = LoggerFactory.getLogger(TranslateTechnicalMessageSingleton.class);

	public static TranslateTechnicalMessageSingleton singleton = new TranslateTechnicalMessageSingleton();

	public static TranslateTechnicalMessageSingleton getSingleton() {
		return singleton;
	}

	private static final String SPLIT_CAR = ";";

	/** Constructeur privé. */
	private TranslateTechnicalMessageSingleton() {
	};

	public Map<String, String> translateStringToMap(String message) {
		LOGGER.info("translateStringToMap(input string): " + message);
		Map<String, String> retour = new HashMap<String, String>();

		// String.split drops trailing empty pieces, so "a;1;b;2;" gives [a,1,b,2] and becomes
		// {a=1, b=2}; the trailing separator written by translateMapToString is therefore
		// harmless.
		String[] decoupe = message.split(SPLIT_CAR);

		for (int i = 0; i < decoupe.length; i = i + 2) {

			// A key with no following piece gets an empty value: "a;;" splits to [a] and yields
			// {a=}, which lets an empty value survive the round trip. A repeated key keeps its
			// last value.
			String valeur = (i + 1 < decoupe.length) ? decoupe[i + 1] : "";

			if (LOGGER.isDebugEnabled()) LOGGER.debug("translateStringToMap(intermediate association): { key:" + decoupe[i] + ", value:" + valeur + " }");

			retour.put(decoupe[i], valeur);
		}

		LOGGER.info("translateStringToMap(output map): " + retour);

		return retour;
	}

	public String translateMapToString(Map<String, String> functionnalInfo) {
		String retour = null;
		LOGGER.info("translateMapToString(input map): " + functionnalInfo);

		Set<Map.Entry<String, String>> entries = functionnalInfo.entrySet();

		StringBuilder aBuffer = new StringBuilder();
		// Each entry is written as key;value; in the map's iteration order, so a HashMap gives no
		// fixed order.
		for (Map.Entry<String, String> entry : entries) {
			if (LOGGER.isDebugEnabled()) LOGGER.debug("translateMapToString(intermediate string ): " + entry.getKey() + SPLIT_CAR + entry.getValue());

			aBuffer.append(entry.getKey());
			aBuffer.append(SPLIT_CAR);
			aBuffer.append(entry.getValue());
			aBuffer.append(SPLIT_CAR);

		}
		LOGGER.info("translateStringToMap(output map): " + retour);

		return aBuffer.toString();
	}
}
