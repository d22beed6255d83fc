package com.solvevan.bte.esic.contexte.communication;

public enum ESICSwingPropertyKey {
	/** subject client swing */
	ESIC_SWING_CLIENT_SUBJECT_PROPERTY("subject"),

	/** objet client swing */
	ESIC_SWING_CLIENT_PROPERTY("contexteESIC"),
	/** méthode à appeler pour informer la webapp d'un chargement d'un composant swing */
	ESIC_SWING_END_LOAD_PROPERTY("finChargement");


	/** nom de la propriété */
	private String nom;

	/** constructeur */
	private ESICSwingPropertyKey(final String nom){
		this.nom = nom;
	}

	/**
	 * Returns the property name, such as "finChargement", not the constant name that valueOf
	 * expects.
	 */
	@Override
	public String toString(){
		return nom;
	}
}
