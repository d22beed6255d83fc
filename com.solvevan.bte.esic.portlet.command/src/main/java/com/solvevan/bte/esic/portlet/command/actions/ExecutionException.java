package com.solvevan.bte.esic.portlet.command.actions;

/**
 * Erreur rencontrée lors de l'exécution d'une classe commande.
 * Les lanceurs l'interceptent pour afficher un message d'erreur.
 */
public class ExecutionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message le message d'erreur
	 */
	public ExecutionException(String message) {
		super(message);
	}

	/**
	 * @param message le message d'erreur
	 * @param cause l'erreur d'origine
	 */
	public ExecutionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause l'erreur d'origine
	 */
	public ExecutionException(Throwable cause) {
		super(cause);
	}
}
