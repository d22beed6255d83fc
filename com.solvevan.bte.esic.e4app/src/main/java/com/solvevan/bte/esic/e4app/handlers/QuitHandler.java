package com.solvevan.bte.esic.e4app.handlers;

import java.lang.reflect.InvocationTargetException;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** Handler de fermeture de ESIC
 * 
 * Demande de confirmation sur ann. modifications en cours
 * 
 */
public class QuitHandler {
	
	/** Fermeture de l'appli
	 * 
	 * @param workbench Workbench
	 * @param context Contexte Eclipse
	 * @param shell Shell active
	 * @throws InvocationTargetException
	 * @throws InterruptedException
	 */
  @Execute
  public void execute(final IWorkbench workbench, 
		  final IEclipseContext context,
          @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) throws InvocationTargetException,
                                                             InterruptedException {
	  
	  // Closing discards unsaved edits, so the user must confirm first; cancelling leaves the
	  // application open.
	  boolean retour = MessageDialog.openConfirm(shell, "Confirmation",
	           "Vos éventuelles modifications en cours vont être perdues. Confirmez vous votre action ?");
	  if (retour) {
		  // Closes the whole workbench, not just the active window.
		  workbench.close();
	  }
  }
}
