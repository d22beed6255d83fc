package com.solvevan.bte.fresk.preferences.gui;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Classe de base des pages de préférences.
 */
public abstract class FreskPreferencePage extends FieldEditorPreferencePage implements
        IFreskPreferencePage {
    /**
     * Constructeur par défaut.
     */
    public FreskPreferencePage() {
        super();
    }

    /**
     * Constructeur.
     *
     * @param style
     * @see FieldEditorPreferencePage
     */
    public FreskPreferencePage(final int style) {
        super(style);

    }

    public Control createPageContents(final Composite parent) {
        // Returns null: this base class provides no page contents.
        return null;

    }

    public String getId() {
        // This is the fully qualified class name, so two pages of the same class get the same node
        // id.
        return this.getClass().getName();
    }

}
