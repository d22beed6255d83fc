package com.solvevan.bte.esic.contexte.communication;

/**
 * Each constant carries its subject string. Renaming a constant leaves that string unchanged, but
 * editing the string changes what toString returns.
 */
public enum ESICSubject {
	/** fermer de la part du client swing */
	SWING_SUBJECT_FERMER("fermer"),
	/** fermer de la part de la webapp */
	WEB_SUBJECT_FERMER("FermerFonction"),
	/** fermer avec un rechargement de la page principale de la part de la webapp */
	WEB_SUBJECT_FERMER_RELOAD("FermerFonctionRafraichir"),
	/** message à envoyer à la webapp */
	SUBJECT_MESSAGE("MESSAGE"),
	/** notification à envoyer à la webapp */
	SUBJECT_NOTIFICATION("NOTIFICATION"),
	/** aficher une fonction demandé par un module externe */
	SUBJECT_AFFICHER_COMPOSANT("afficher"),
	/** aficher une fonction demandé par un module externe et rechager la page principale */
	SUBJECT_AFFICHER_RELOAD_COMPOSANT("afficherRecharger"),
	/** restaurer une fonction demandé par un module externe */
	SUBJECT_RESTAURER_COMPOSANT("restaurer"),
	/** dépiler la fonction en cour */
	SUBJECT_DEPILER_COMPOSANT("depiler")
	;

	/** nom du subject */
	private String nom;

	/** constructeur */
	private ESICSubject(final String nom){
		this.nom = nom;
	}

	/**
	 * Returns the subject string, not the constant name that valueOf expects. The strings are
	 * case-sensitive and mixed, as in "fermer" and "MESSAGE".
	 */
	@Override
	public String toString(){
		return nom;
	}
}
