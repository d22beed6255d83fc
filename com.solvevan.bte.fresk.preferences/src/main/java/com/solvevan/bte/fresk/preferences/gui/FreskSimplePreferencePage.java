package com.solvevan.bte.fresk.preferences.gui;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Page de préférences simple, sans boutons apply et default et sans contenu affiché.
 */
public abstract class FreskSimplePreferencePage extends FieldEditorPreferencePage implements IFreskPreferencePage {

    /**
     * Constructeur.
     *
     * @param style
     * @see FieldEditorPreferencePage#FieldEditorPreferencePage(int)
     */
    public FreskSimplePreferencePage(int style) {
        super(style);
    }

    /**
     * Constructeur.
     *
     * @see FieldEditorPreferencePage#FieldEditorPreferencePage()
     */
    public FreskSimplePreferencePage() {
    }

    /**
     * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
     */
    protected void createFieldEditors() {
        // Pas de bouton apply et default.
        noDefaultAndApplyButton();
    }

    /**
     * Contrôle de la page affichée dans le cas d'un childPage.
     *
     * @param parent
     * @return null
     */
    public Control createPageContents(final Composite parent) {
        // on ne veut pas afficher la page.
        return null;
    }

}
