package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model;

import java.io.Serializable;
import java.util.Collection;

/**
 * Interface de base pour les objets du modèle (Arbre).
 * 
 */
public interface ElementArbreFonction extends Serializable {
	
	/**
	 * 
	 * @return le nom de l'élément de l'arbre
	 */
	public String getNom();

	/**
	 * Retourne tous enfants d'un élement de l'arbre.
	 * @return les enfants d'un élement de l'arbre
	 */
	public Collection<ElementArbreFonction> getChildren();

	/**
	 * 
	 * @param nom le nom attendu
	 * @return 
	 * 	<li>L'enfant de l'élément correspondant au nom</li>
	 * 	<li>Null si non trouvé</li>
	 */
	public ElementArbreFonction getChild (String nom);

	/**
	 * Ajoute un <code>ElementArbreFonction</code> en tant qu'enfant de l'élément de l'arbre.
	 * @param elt l'élément à ajouter
	 */
	public void addChild (ElementArbreFonction elt);
	
	/**
	 * 
	 * @return 
	 * 	<li>true si c'est une feuille de l'arbre</li>
	 * 	<li>false sinon</li>
	 */
	public boolean isLeaf ();

	/**
	 * 
	 * @param i l'index de l'enfant
	 * @return Un élement d'arbre
	 */
	public ElementArbreFonction getChildren (int i);

	/**
	 * 
	 * @param child l'enfant recherché
	 * @return l'index de l'élément dans la liste
	 */
	public int getIndexOfChild (Object child);

	/**
	 * @return le numero d'ordre de l'élément
	 */
	public int getNumeroOrdre ();

}
