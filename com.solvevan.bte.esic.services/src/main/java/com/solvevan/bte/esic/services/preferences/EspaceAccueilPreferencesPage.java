/*
 * Preference page for the home space that holds no editable setting, only a title and description;
 * its id is its fully qualified class name.
 */
package com.solvevan.bte.esic.services.preferences;

import com.solvevan.bte.fresk.preferences.gui.FreskSimplePreferencePage;

public class EspaceAccueilPreferencesPage extends FreskSimplePreferencePage {

	public EspaceAccueilPreferencesPage() {
		super();
		setTitle("Espace accueil");
		setDescription("Il n'y a pas de préférence administrable pour l'espace d'accueil dans cette version de l'ESIC.");
	}

	@Override
	public String getId() {
		return this.getClass().getName();
	}

}
