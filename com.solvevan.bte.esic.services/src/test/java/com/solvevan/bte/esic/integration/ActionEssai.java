/*
 * Test action whose first catalogue parameter picks the outcome. "echec" throws
 * ExecutionException, "liaison" throws UnsatisfiedLinkError, and anything else returns an OK
 * Retour naming the context's function. It keeps the parameters it received in a static field for
 * the tests.
 */
package com.solvevan.bte.esic.integration;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.actions.ActionCmd;
import com.solvevan.bte.esic.portlet.command.actions.ExecutionException;
import com.solvevan.bte.esic.portlet.command.retour.Retour;
import com.solvevan.bte.esic.portlet.command.retour.TypeRetour;

/** Action commande des tests : le premier paramètre du catalogue dit ce qu'elle fait. */
public class ActionEssai implements ActionCmd<Object> {

	/**
	 * Overwritten on every call, so a test reads it right after its own call.
	 */
	static Object[] recus;

	@Override
	public Retour executer(ContexteESIC contexte, Object... params) throws ExecutionException {
		recus = params;
		// With no parameter, the empty string leads to the OK branch.
		String consigne = params.length > 0 ? (String) params[0] : "";
		if (consigne.equals("echec")) {
			throw new ExecutionException("Fichier inexistant /tmp/absent.pcl");
		}
		if (consigne.equals("liaison")) {
			throw new UnsatisfiedLinkError("no jacob in java.library.path");
		}
		return new Retour(TypeRetour.OK, "Fonction " + contexte.getIdFonction() + " exécutée");
	}
}
