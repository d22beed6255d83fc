package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model;

/**
 * Arbre contenant les {@link ElementArbreFonction} (Regroupement et Fonction).
 * 
 */
public class ArbreFonctions extends Regroupement {
	private static final long serialVersionUID = 3159847931188920663L;
	
	//=====================================================================> CONSTRUCTEURS
	/**
	 * Constructeur de l'arbre des fonctions.
	 */
	public ArbreFonctions () {
		// The root has no associated regroupement, so it sorts with order 0 and displays this
		// name.
		super ("Racine"); //$NON-NLS-1$
	}
	
	//=====================================================================> METHODES PUBLIQUES
	
	/**
	 * Renvoie le regroupement dont le nom correspond au paramètre (null si pas trouvé).
	 * 
	 * @param nomRgt le nom du regroupement recherché
	 * 
	 * @return le regroupement
	 */
	public Regroupement retrieve (String nomRgt) {
		// Only direct children are searched, and nomRgt must not be null.
		for (ElementArbreFonction eltArbreFct : getChildren ()) {
			if (!eltArbreFct.isLeaf ()) {
				if (nomRgt.equals (eltArbreFct.getNom ())) {
					// Every non-leaf child is assumed to be a Regroupement.
					return (Regroupement) eltArbreFct;
				}
			}
		}

		return null;
	}
}
