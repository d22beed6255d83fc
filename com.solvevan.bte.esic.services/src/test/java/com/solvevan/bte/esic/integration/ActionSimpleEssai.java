package com.solvevan.bte.esic.integration;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.portlet.command.actions.ActionCmdSimple;

/** Action commande des tests qui ne reçoit que le contexte. */
public class ActionSimpleEssai implements ActionCmdSimple<ContexteESIC> {

	static ContexteESIC recu;

	@Override
	public void executer(ContexteESIC contexte) {
		recu = contexte;
	}
}
