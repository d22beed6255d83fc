package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model;

/**
 * Classe de base abstrait qui a un nom.
 * 
 */
public abstract  class AbstractElementFonction implements ElementArbreFonction {

	private static final long serialVersionUID = -6965063412270466797L;
	/**
	 * Set only in the constructor. It is the lookup key for getChild and the tie-breaker when
	 * siblings are sorted.
	 */
	private String nom;


	//======================================================================> CONSTRUCTEURS
	
	/**
	 * 
	 * @param nom le nom de l'élément
	 */
	public AbstractElementFonction (String nom) {
		this.nom = nom;
	}
	
	//===================================================================> METHODES PUBLIQUES
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNom() {
		return nom;
	}
}
