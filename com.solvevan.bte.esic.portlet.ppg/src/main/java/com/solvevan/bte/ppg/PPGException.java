package com.solvevan.bte.ppg;

/**
 * Exception gérée par les outils du presse-papier
 */
public class PPGException extends Exception {

	// UID
	private static final long serialVersionUID = 5991149469036682550L;

	/**
	 * Constructeur
	 */
	public PPGException() {
		// Checked exception. ServiceClientPPG.ajouterContexte throws it with the service's reply
		// message.
		super();
	}

	/**
	 * Constructeur
	 * @param message
	 * @param cause
	 */
	public PPGException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructeur
	 * @param message
	 */
	public PPGException(String message) {
		super(message);
	}

	/**
	 * Constructeur
	 * @param cause
	 */
	public PPGException(Throwable cause) {
		super(cause);
	}

}
