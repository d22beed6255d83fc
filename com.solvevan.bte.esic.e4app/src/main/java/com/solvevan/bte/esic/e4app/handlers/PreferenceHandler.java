/*
 * Builds a tree of preference pages and opens it on the active shell. The ESIC page is the top
 * node, the home, clients and actions space pages hang under it, and the clients and actions nodes
 * each get a function-tree sub-page. Each addPreferencesPage call returns a node that is then
 * passed as parent for the pages below it, so a parent page must be added before its children.
 */
package com.solvevan.bte.esic.e4app.handlers;

import com.solvevan.bte.esic.portlet.arbrefonctions.preferences.ArbreFonctionsActionsPreferencesPage;
import com.solvevan.bte.esic.portlet.arbrefonctions.preferences.ArbreFonctionsClientsPreferencesPage;
import com.solvevan.bte.esic.services.preferences.ESICPreferencesPage;
import com.solvevan.bte.esic.services.preferences.EspaceAccueilPreferencesPage;
import com.solvevan.bte.esic.services.preferences.EspaceActionsPreferencesPage;
import com.solvevan.bte.esic.services.preferences.EspaceClientsPreferencesPage;
import com.solvevan.bte.fresk.preferences.gui.PreferencesDialogFresk;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.swt.widgets.Shell;

/**
 * Handler d'édition des préférences FRESK
 * 
 */
public class PreferenceHandler {

	/**
	 * @param context
	 *            le contexte Eclipse e4, amorcé avec les valeurs courantes.
	 * @param shell
	 *            la shell active
	 */
	@Execute
	public void execute(final IEclipseContext context,
			@Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {

		// A new dialog is built on each run of the command, so all pages are created again every
		// time.
		PreferencesDialogFresk preferenceDialogFresk = new PreferencesDialogFresk();

		// Called without a parent, so this page becomes the top level under which the space pages
		// are attached.
		IPreferenceNode node =
				preferenceDialogFresk
						.addPreferencesPage(new ESICPreferencesPage());

		// The home page has no sub-pages, so the node it returns is not kept.
		preferenceDialogFresk.addPreferencesPage(node,
				new EspaceAccueilPreferencesPage());

		IPreferenceNode nodeEspaceClient =
				preferenceDialogFresk.addPreferencesPage(node,
						new EspaceClientsPreferencesPage());
		// sous-page de l'arbre de fonctions
		ArbreFonctionsClientsPreferencesPage pageArbreFctClients =
				new ArbreFonctionsClientsPreferencesPage();

		// Nesting under nodeEspaceClient rather than node puts the function tree below the clients
		// page, not beside it.
		preferenceDialogFresk
				.addPreferencesPage(nodeEspaceClient, pageArbreFctClients);

		IPreferenceNode nodeEspaceActions =
				preferenceDialogFresk.addPreferencesPage(node,
						new EspaceActionsPreferencesPage());

		// sous-page de l'arbre de fonctions
		preferenceDialogFresk.addPreferencesPage(nodeEspaceActions,
				new ArbreFonctionsActionsPreferencesPage());

		// The dialog is opened on the shell injected as active for this execution.
		preferenceDialogFresk.openDialog(shell);

	}

}
