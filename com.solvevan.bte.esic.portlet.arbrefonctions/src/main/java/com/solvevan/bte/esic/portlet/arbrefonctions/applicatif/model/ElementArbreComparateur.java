package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Classe de tri (comparateur) pour les objets de type {@link ElementArbreFonction}.
 * 
 */
public class ElementArbreComparateur implements Comparator<ElementArbreFonction>, Serializable {
    
	//Serial Version UID
	private static final long serialVersionUID = -6734837470768102865L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare(ElementArbreFonction o1, ElementArbreFonction o2) {
		// Higher order numbers come first. Equal numbers fall back to ascending name order, so
		// names must not be null.
		if (o1.getNumeroOrdre() ==  o2.getNumeroOrdre()) {
			return o1.getNom().compareTo(o2.getNom());
		} else if (o1.getNumeroOrdre() > o2.getNumeroOrdre()) {
			return -1;
		} else {
			return 1;
		}
	}
}
