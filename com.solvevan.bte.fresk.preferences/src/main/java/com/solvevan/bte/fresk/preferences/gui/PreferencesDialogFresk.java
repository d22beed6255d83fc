package com.solvevan.bte.fresk.preferences.gui;

import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Shell;

/**
 * Permet de créer les préférences de l'application.
 */
public class PreferencesDialogFresk {

    /**
     * Le manager.
     */
    PreferenceManager prefManager;

    /**
     * La fenetre de préférences.
     */
    private PreferenceDialog dialog;

    /**
     * Constructeur.
     */
    public PreferencesDialogFresk() {
        prefManager = new PreferenceManager();
    }

    /**
     * Permet d'ajouter une page à la liste des préférences. L'id est l'id fourni par la page.
     *
     * @param page
     * @return le noeud associe a la page.
     */
    public IPreferenceNode addPreferencesPage(final IFreskPreferencePage page) {
        // The page must also be an IPreferencePage, or the cast throws ClassCastException. The
        // node id comes from page.getId().
        final IPreferenceNode newNode = new PreferenceNode(page.getId(),
                (IPreferencePage) page);
        prefManager.addToRoot(newNode);
        return newNode;
    }

    /**
     * Permet d'ajouter un element à noeud pour ajouter une page (enfant).
     *
     * @param parent
     * @param page
     * @return le noeud associé à la page enfant.
     */
    public IPreferenceNode addPreferencesPage(final IPreferenceNode parent, final IFreskPreferencePage page) {
        IPreferenceNode newNode = new PreferenceNode(page.getId(), (IPreferencePage) page);
        // The node is added under the given parent instead of the root, which makes it a child
        // page.
        parent.add(newNode);

        return newNode;
    }

    /**
     * Permet d'ouvrir la fenetre de dialog avec ses préférences.
     *
     * @param shell de l'appli.
     */
    public void openDialog(final Shell shell) {
        dialog = new PreferenceDialog(shell, prefManager);
        // Without blocking, open returns at once, so the tree can be expanded on the shown dialog.
        dialog.setBlockOnOpen(false);
        dialog.open();
        // The tree viewer is created by open, so expanding must come after it.
        dialog.getTreeViewer().expandAll();
    }

    /**
     * Permet d'ajouter un listener à la fenêtre de préférences.
     *
     * @param listener le listener.
     */
    public void addPageChangedListener(IPageChangedListener listener) {
        // The dialog is null until openDialog is called. Listeners go only to the current dialog,
        // and a later openDialog starts a new dialog without them.
        dialog.addPageChangedListener(listener);
    }
}
