package com.solvevan.bte.esic.portlet.command.retour;

/**
 * Retour d'exécution d'une commande : son type et le message à afficher à l'utilisateur.
 */
public class Retour {

	private final TypeRetour type;

	private final String msg;

	/**
	 * @param type le type de retour
	 * @param msg le message à afficher
	 */
	public Retour(TypeRetour type, String msg) {
		this.type = type;
		this.msg = msg;
	}

	/**
	 * @return le type de retour
	 */
	public TypeRetour getType() {
		return type;
	}

	/**
	 * @return le message à afficher
	 */
	public String getMsg() {
		return msg;
	}
}
