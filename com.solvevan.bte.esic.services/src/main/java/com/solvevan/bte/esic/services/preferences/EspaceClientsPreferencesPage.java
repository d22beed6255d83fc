/*
 * Builds the clients space preference page as a grid bound to the singleton ESICPreferencesStore.
 * When the framework calls createFieldEditors, it adds two checkboxes in order. The first blocks
 * the automatic opening of the client search screen, and the second closes the oldest client tab
 * automatically. Each has a store default of false, set just before its editor is added.
 */
package com.solvevan.bte.esic.services.preferences;

import com.solvevan.bte.fresk.preferences.gui.FreskPreferencePage;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;

import org.eclipse.jface.preference.BooleanFieldEditor;

public class EspaceClientsPreferencesPage extends FreskPreferencePage {

	public EspaceClientsPreferencesPage() {
		super(GRID);
		setTitle("Espace clients");
		setPreferenceStore(ESICPreferencesStore.getInstance());
		setDescription("Sous l'espace clients, il vous est possible : \n1- de bloquer l'ouverture automatique de l'écran de recherche.\n2- de fermer automatiquement l'onglet client le plus ancien.\n\n");
	}

	@Override
	public void createFieldEditors() {

		//Case à cocher, bloquer l'ouverture automatique de l'écran de recherche
		getPreferenceStore().setDefault(
				PreferencesConstantes.BLOQUER_OUVERTURE_AUTOMATIQUE_RECHERCHE_CLIENT
					.getIDPref(), false);
		// With the default false, a user who never saved this option keeps the search screen
		// opening automatically.
		addField(new BooleanFieldEditor(
				PreferencesConstantes.BLOQUER_OUVERTURE_AUTOMATIQUE_RECHERCHE_CLIENT
					.getIDPref(), 
				PreferencesConstantes.BLOQUER_OUVERTURE_AUTOMATIQUE_RECHERCHE_CLIENT.getLibelle(), 
				getFieldEditorParent()));
		
		
		//Case à cocher, fermeture automatique de l'onglet client le plus ancien
		getPreferenceStore().setDefault(
				PreferencesConstantes.FERMETURE_AUTOMATIQUE_CLIENT
					.getIDPref(), false);
		addField(new BooleanFieldEditor(
				PreferencesConstantes.FERMETURE_AUTOMATIQUE_CLIENT
					.getIDPref(), 
				PreferencesConstantes.FERMETURE_AUTOMATIQUE_CLIENT.getLibelle(), 
				getFieldEditorParent()));
		
	}

}
