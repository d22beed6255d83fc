/*
 * Unchecked exception for UI model building failures; the two static strings are message keys,
 * each equal to its field name.
 */
package com.solvevan.bte.esic.services.ui.modele;

public class UIModelBuilderException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public UIModelBuilderException(String message) {
		super(message);
	}

	public UIModelBuilderException() {
		super();
	}
	
	public static String Message_Depassement_Nombre_Onglet_Client = "Message_Depassement_Nombre_Onglet_Client";
	
	public static String Message_Depassement_Nombre_Recherche_Actions = "Message_Depassement_Nombre_Recherche_Actions";
}
