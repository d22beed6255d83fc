package com.solvevan.bte.esic.portlet.command.retour;

/**
 * Type de retour d'exécution de la commande
 */
public enum TypeRetour{
	/**
	 * L'exécution de la commande s'est bien passée
	 */
	OK, 
	/**
	 * Une erreur est survenue lors de l'exécution de la commande
	 */
	KO;
}
