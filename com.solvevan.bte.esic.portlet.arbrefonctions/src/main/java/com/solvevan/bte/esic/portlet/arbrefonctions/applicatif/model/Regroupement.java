package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Classe concrete pour les élements des arbres qui ne sont pas des Feuilles. 
 * 
 */
public class Regroupement extends AbstractElementFonction {
	
	//Serial Version UID
	private static final long serialVersionUID = 4140520921245790967L;
	
	private List<ElementArbreFonction> listeEltFct = new ArrayList<ElementArbreFonction> ();
	private Comparator<ElementArbreFonction> comparateur = new ElementArbreComparateur ();
	private com.solvevan.bte.esic.regroupements.Regroupement regroupement;

	/**
	 * Constructeur permettant la création d'un élement n'ayant pas de Regroupement associé (Racine de l'arbre).
	 * 
	 * @param nom le nom de l'élément
	 */
	public Regroupement (String nom) {
		super (nom);
	}
	
	/**
	 * Constructeur permettant la création d'un élement ayant un Regroupement associé.
	 * 
	 * @param rgt le regroupement associé
	 */
	public Regroupement (com.solvevan.bte.esic.regroupements.Regroupement rgt){
		super (rgt.getId ());
		this.regroupement = rgt;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<ElementArbreFonction> getChildren() {
		// This is the live list. Adding through it skips the sort done in addChild.
		return listeEltFct;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ElementArbreFonction getChild(String nom) {
		for (ElementArbreFonction eltArbre : listeEltFct) {
			// The first match wins, and every child must have a non-null name.
			if (eltArbre.getNom ().equals (nom)) {
				return eltArbre;
			}
		}
		
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLeaf() {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addChild(ElementArbreFonction elt) {
		listeEltFct.add (elt);
		// Re-sorting after each insertion keeps the list in comparator order, so child indices can
		// shift whenever a child is added. Duplicates are kept.
		Collections.sort (listeEltFct, comparateur);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ElementArbreFonction getChildren(int i) {
		return listeEltFct.get (i);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getIndexOfChild(Object child) {
		// Returns -1 when the child is not in the list.
		return listeEltFct.indexOf (child);
	}
	
	/**
	 * Renvoie le libellé du regroupement s'il existe, le nom sinon.
	 */
	@Override
	public String toString() {
		if (regroupement == null) {
			return getNom ();
		} else {
			return regroupement.getLibelle ();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNumeroOrdre() {
		// A node built from a name alone, such as the root, has no regroupement and counts as
		// order 0.
		if (regroupement == null) {
			return 0;
		} else {
			return regroupement.getNumOrdre ();
		}
	}
}
