package com.solvevan.bte.fresk.gui.preferences;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Page de préférences dont le contenu est disposé librement par la sous-classe dans
 * {@link #createPageContents(Composite)}, au lieu d'une liste de field editors.
 */
public abstract class FieldLayoutPreferencePage extends PreferencePage {

    /**
     * Constructeur par défaut.
     */
    public FieldLayoutPreferencePage() {
        super();
    }

    /**
     * Le contenu de la page est celui construit par la sous-classe.
     *
     * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(final Composite parent) {
        final Control contenu = createPageContents(parent);
        Dialog.applyDialogFont(contenu);
        return contenu;
    }

    /**
     * Construit le contenu de la page.
     *
     * @param parent le composite de la page
     * @return le contenu
     */
    public abstract Control createPageContents(Composite parent);
}
