package com.solvevan.bte.esic.contexte.client;

/**
 * Implantation de l'interface {@link ParametreNotification}.
 */
public class ParametreNotificationImpl implements ParametreNotification {

	/**
	 * Clé du paramètre.
	 */
	private String cle = null;

	/**
	 * Valeur du paramètre.
	 */
	private String valeur = null;

	/** {@inheritDoc} */
	@Override
	public final String getCle() {
		return cle;
	}

	/** {@inheritDoc} */
	@Override
	public final String getValeur() {
		return valeur;
	}

	/**
	 * Positionnement de la clé du paramètre.
	 * @param cle Clé à affecter.
	 */
	protected final void setCle(final String cle) {
		this.cle = cle;
	}

	/**
	 * Positionnement de la valeur du paramètre.
	 * @param valeur Valeur à affecter.
	 */
	protected final void setValeur(final String valeur) {
		this.valeur = valeur;
	}
}
