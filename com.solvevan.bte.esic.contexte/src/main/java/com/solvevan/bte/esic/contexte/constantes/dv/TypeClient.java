package com.solvevan.bte.esic.contexte.constantes.dv;

/**
 * Les types de client
 */
public enum TypeClient {
	/**
	 * Personne Physique
	 */
	P("Personne Physique"),
	/**
	 * Personne Morale
	 */
	E("Personne Morale"),
	/**
	 * Tiers
	 */
	T("Tiers"),
	/**
	 * Etablissement
	 */
	B("Etablissement");

	/**
	 * Label set once by the constructor; getValeur is protected, so only code in this package can
	 * read it.
	 */
	private String valeur = null;

	/**
	 * @param valeur libell&eacute; associ&eacute; au type
	 */
	private TypeClient(String valeur) {
		this.valeur = valeur;
	}

	/**
	 * @return libell&eacute; associ&eacute; au type
	 */
	protected String getValeur() {
		return valeur;
	}

}
