/*
 * Sets the title and description of the actions space preference page and returns its fully
 * qualified class name as the page id.
 */
package com.solvevan.bte.esic.services.preferences;

import com.solvevan.bte.fresk.preferences.gui.FreskSimplePreferencePage;

public class EspaceActionsPreferencesPage extends FreskSimplePreferencePage {

	public EspaceActionsPreferencesPage() {
		super();
		setTitle("Espace actions");
		setDescription("Sous l'espace actions, il vous est possible d'administrer vos préférences sur l'arbre des fonctions.");
	}

	@Override
	public String getId() {
		return this.getClass().getName();
	}

}
