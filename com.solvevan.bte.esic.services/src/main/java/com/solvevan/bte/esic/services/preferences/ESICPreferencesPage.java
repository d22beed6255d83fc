/*
 * Builds the ESIC preference page on the singleton ESICPreferencesStore with a grid layout. When
 * the framework calls createFieldEditors, it first adds a keep-workspace checkbox that defaults to
 * true. It then adds a one-column radio group for the preferred space that defaults to
 * ESPACE_AUCUN. Each default is set on the store just before its editor is added.
 */
package com.solvevan.bte.esic.services.preferences;

import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.fresk.preferences.gui.FreskPreferencePage;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;

public class ESICPreferencesPage extends FreskPreferencePage {

	/**
	 * Constructeur
	 */
	public ESICPreferencesPage() {
		super(GRID);
		setTitle("ESIC");
		setPreferenceStore(ESICPreferencesStore.getInstance());
		setDescription("1- Choisissez de conserver vos espaces de travail, tel que vous l'avez laissé lors de la dernière fermeture.\n2- Choisissez votre espace préféré. Celui-ci sera sélectionné à chaque lancement de l'ESIC. Si aucun espace n'est sélectionné alors votre ESIC s'ouvrira sur l'espace Accueil, ou sur votre dernier espace de travail.\n\n");

	}

	@Override
	public void createFieldEditors() {
		
		addFieldConserverWorkspace();
		addFieldChoisirEspaceParDefaut();

	}

	private void addFieldChoisirEspaceParDefaut() {
		
		// The default is the value of the last radio entry, so with no saved choice the "none"
		// button is checked.
		getPreferenceStore().setDefault(PreferencesConstantes.CHOIX_ESPACE.getIDPref(), Espace.ESPACE_AUCUN.name());

		// One column holds one button per space, and true wraps the buttons in a titled group box.
		addField(new RadioGroupFieldEditor(
				PreferencesConstantes.CHOIX_ESPACE.getIDPref(),
				PreferencesConstantes.CHOIX_ESPACE.getLibelle(), 
				1,
				new String[][] {
						getLabelAndValue(Espace.ESPACE_ACCUEIL),
						getLabelAndValue(Espace.ESPACE_CLIENTS),
						getLabelAndValue(Espace.ESPACE_ACTIONS),
						getLabelAndValue(Espace.ESPACE_AUCUN)
					},
				getFieldEditorParent(), 
				true));
	}

	private void addFieldConserverWorkspace() {
		getPreferenceStore().setDefault(PreferencesConstantes.CONSERVER_WORKSPACE.getIDPref(), true);

		addField(new BooleanFieldEditor(
				PreferencesConstantes.CONSERVER_WORKSPACE.getIDPref(),
				PreferencesConstantes.CONSERVER_WORKSPACE.getLibelle() + "\n\n",
				getFieldEditorParent()));
	}

	/**
	 * Pairs the shown label with the stored value, which is the constant name: ESPACE_CLIENTS is
	 * saved as "ESPACE_CLIENTS".
	 */
	private String[] getLabelAndValue(Espace espace) {
		return new String[]{espace.getLibelle(),espace.name()};
	}
	

}
