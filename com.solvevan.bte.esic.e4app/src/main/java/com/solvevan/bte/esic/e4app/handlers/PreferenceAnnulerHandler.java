/*
 * Asks the user for confirmation, then resets all user preferences through the
 * ESICPreferencesStore singleton, and shows an error dialog when the reset fails with an
 * IOException.
 */
package com.solvevan.bte.esic.e4app.handlers;

import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;

import java.io.IOException;

import javax.inject.Named;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Handler d'annulation des préférences utilisateur
 * 
 */
public class PreferenceAnnulerHandler {

	/**
	 * Suppression des préférences utilisateur après confirmation
	 * 
	 * @param context
	 *            le contexte Eclipse e4, amorcé avec les valeurs courantes.
	 * @param shell
	 *            la shell active
	 */
	@Execute
	public void execute(final IEclipseContext context,
			@Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {

		boolean retour =
			MessageDialog.openConfirm(shell, "Confirmation",
					"Toutes vos préférences vont être supprimées. Confirmez-vous votre action ?");
		// Cancelling or closing the confirmation dialog returns false, so preferences stay
		// untouched and nothing else happens.
		if (retour) {
			try {
				ESICPreferencesStore.getInstance().resetPreferences();
			} catch (IOException e) {
				String messageStatus = e.getMessage();
				// The status wraps the exception so that the error dialog can show its details;
				// the same message is also used as the dialog text.
				IStatus status =
						new Status(IStatus.ERROR,
								"com.solvevan.bte.esic.services", messageStatus, e);
				ErrorDialog.openError(shell,
						"Erreur lors de la restauration des préférences",
						messageStatus, status);
			}
		}
	}

}
