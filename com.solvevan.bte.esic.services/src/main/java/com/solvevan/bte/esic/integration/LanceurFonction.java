/*
 * Contract for running a function with a context, where a failure is reported as an
 * ExecutionException.
 */
package com.solvevan.bte.esic.integration;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.portlet.command.actions.ExecutionException;

public interface LanceurFonction {
	void lancer(Fonction fonction, ContexteESIC contexte) throws ExecutionException;
}
