/*
 * Lists the three spaces Accueil, Clients and Actions, with no attached data.
 */
package com.solvevan.bte.esic.contexte.constantes.dv;

public enum EspaceSIClient {
	Accueil,
	Clients,
	Actions;
}
