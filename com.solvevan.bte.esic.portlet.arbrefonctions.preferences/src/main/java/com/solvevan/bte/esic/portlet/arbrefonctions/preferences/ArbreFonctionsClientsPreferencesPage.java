/*
 * Sets up the ordering page for the clients space, with its own title and description. It returns
 * ESPACE_CLIENTS, the key and label of FONCTIONS_CLIENTS for the order list, and
 * FONCTION_PREFEREE_CLIENTS for the preferred functions.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.fresk.preferences.gui.IFreskPreferencePage;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;

/**
 * Page de préférences de l'arbre pour les fonctions de l'espace client.
 *
 */
public class ArbreFonctionsClientsPreferencesPage extends AbstractArbreFonctionsPreferencesPage implements
        IFreskPreferencePage {

    public ArbreFonctionsClientsPreferencesPage() {
        // The parent constructor attaches the shared ESICPreferencesStore.
        super();
        setTitle("Arbre des fonctions");
        setDescription("Page de préférences permettant de classer les fonctions de l'arbre pour les clients."
                + "\n\n Sélectionnez un élément dans la liste et utilisez les boutons ⇧ et ⇩ pour effectuer votre classement."
                + "\n\n Aussi, vous pouvez sélectionner les fonctions qui s’ouvriront par défaut (en plus de la vue 360), à l’ouverture de l’espace clients.");
    }

    @Override
    protected Espace getTypeEspace() {
        return Espace.ESPACE_CLIENTS;
    }

    @Override
    protected String getIDPrefListFct() {
        // performOk writes the serialized order of the clients functions under this key.
        return PreferencesConstantes.FONCTIONS_CLIENTS.getIDPref();
    }

    @Override
    protected String getLibellePref() {
        return PreferencesConstantes.FONCTIONS_CLIENTS.getLibelle();
    }

    @Override
    protected PreferencesConstantes getConstantePreferencesFonctions() {
        // The key and viewer label for the preferred clients functions come from this constant.
        return PreferencesConstantes.FONCTION_PREFEREE_CLIENTS;
    }

}
