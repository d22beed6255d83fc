package com.solvevan.bte.esic.description;

/**
 * Enumeration des espaces disponibles pour un utilisateur du B.T.E.
 */
public enum Espace {
	ESPACE_ACCUEIL        ("Accueil", "Espace accueil"),
	ESPACE_CLIENTS        ("Clients", "Espace clients"),
	ESPACE_ACTIONS        ("Actions", "Espace actions"),
	/**
	 * The only constant with a null ID, so getIDEspace returns null for it.
	 */
	ESPACE_AUCUN          (null, "Aucun");

	/** ID espace. */
	private String idEspace;
	/** Libelle par defaut de l'espace. */
	private String libelle;

	/**
	 * Constructeur de l'enum espace.
	 * @param pIDEspace - ID espace associe
	 * @param pNom - Libelle associe
	 */
	private Espace(String pIDEspace, String pNom) {
		this.idEspace = pIDEspace;
		this.libelle = pNom;
	}

	/**
	 * Accesseur de la proprite "IDEspace".
	 * @return le "IDEspace".
	 */
	public String getIDEspace() {
		// Null for ESPACE_AUCUN; callers comparing or using this ID must check for null first.
		return this.idEspace;
	}

	/**
	 * Accesseur de la proprite "libelle".
	 * @return le "libelle".
	 */
	public String getLibelle() {
		return this.libelle;
	}
}
