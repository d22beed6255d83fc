/*
 * Starts the JWSServeur singleton on the Swing event dispatch thread. executer returns at once,
 * before start has run, and any exception from start is only logged and never reaches the caller.
 */
package com.solvevan.bte.esic.portlet.command.actions;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.esic.plugin.notification.dispatcher.serveur.JWSServeur;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionNotification implements
		ActionCmdSimple<ContexteESIC> {

	private static final Logger LOGGER = LoggerFactory.getLogger(ActionNotification.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void executer(ContexteESIC contexte)
			throws ExecutionException {

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				try {
					JWSServeur.getInstance().start();
				} catch (Exception ex) {
					LOGGER.error("Erreur dans JWSServeur", ex);
				}
				
			}
		});
		
	}
}
