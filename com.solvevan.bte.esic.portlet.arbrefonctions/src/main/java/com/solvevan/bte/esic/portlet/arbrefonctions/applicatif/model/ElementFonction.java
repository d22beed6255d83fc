package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model;

import com.solvevan.bte.esic.fonctions.Fonction;

import java.util.Collection;

/**
 * Classe Concrete correspondant à une feuille de l'arbre.
 * 
 */
public class ElementFonction extends AbstractElementFonction {

	private static final long serialVersionUID = -3178917907075717684L;
	/**
	 * This field is not serialized. After deserialization only the name (the function id) remains,
	 * and this field is null.
	 */
	private transient Fonction fonction = null;
	
	/**
	 * Constructeur
	 * @param fonction la fonction associée
	 */
	public ElementFonction (Fonction fonction) {
		super (fonction.getId ());
		this.fonction = fonction;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<ElementArbreFonction> getChildren() {
		// A leaf has no child list, so callers must check isLeaf before iterating.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ElementArbreFonction getChild(String nom) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLeaf() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addChild(ElementArbreFonction elt) {
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ElementArbreFonction getChildren(int i) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getIndexOfChild(Object child) {
		return -1;
	}
	
	/**
	 * Renvoie le libellé de la fonction.
	 */
	@Override
	public String toString() {
		return fonction.getLibelle ();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNumeroOrdre() {
		if (fonction.getNumOrdre () == null) {
			// A missing order number counts as 0, which places this leaf after siblings with
			// positive numbers.
			return 0;
		} else {
			return fonction.getNumOrdre ();
		}
	}

	/**
	 * @return Returns the fonction.
	 */
	public Fonction getFonction() {
		return fonction;
	}
}
