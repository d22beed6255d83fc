/*
 * Declares the two-way conversion between a message's text form and its string map.
 */
package com.solvevan.BTE.connecteur.message;

import java.util.Map;

public interface TranslateTechnicalMessage {
	public Map<String, String> translateStringToMap(String message);
	
	public String translateMapToString(Map<String, String> functionnalInfo);
}
