/*
 * Sets up the ordering page for the actions space, with its own title and a description of the up
 * and down buttons and of the functions that open by default. It returns ESPACE_ACTIONS, the key
 * and label of FONCTIONS_ACTIONS for the order list, and FONCTION_PREFEREE_ACTIONS for the
 * preferred functions.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.fresk.preferences.gui.IFreskPreferencePage;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;

/**
 * Page de préférences de l'arbre pour les fonctions de l'espace actions.
 *
 */
public class ArbreFonctionsActionsPreferencesPage extends AbstractArbreFonctionsPreferencesPage implements
        IFreskPreferencePage {

    /**
     * Construit la page de préférence.
     */
    public ArbreFonctionsActionsPreferencesPage() {
        // The parent constructor attaches the shared ESICPreferencesStore before the title and
        // description are set.
        super();
        setTitle("Arbre des fonctions");
        setDescription("Page de préférences permettant de classer les fonctions de l'arbre pour les actions."
                + "\n\n Sélectionnez un élément dans la liste et utilisez les boutons ⇧ et ⇩ pour effectuer votre classement."
                + "\n\n Aussi, vous pouvez sélectionner les fonctions qui s’ouvriront par défaut, à l’ouverture de l’espace actions.");
    }

    @Override
    protected Espace getTypeEspace() {
        return Espace.ESPACE_ACTIONS;
    }

    @Override
    protected String getIDPrefListFct() {
        // performOk writes the serialized order of the actions functions under this key.
        return PreferencesConstantes.FONCTIONS_ACTIONS.getIDPref();
    }

    @Override
    protected String getLibellePref() {
        return PreferencesConstantes.FONCTIONS_ACTIONS.getLibelle();
    }

    @Override
    protected PreferencesConstantes getConstantePreferencesFonctions() {
        // This constant gives performOk both the key and the viewer label for the preferred
        // actions functions.
        return PreferencesConstantes.FONCTION_PREFEREE_ACTIONS;
    }

}
