package com.solvevan.bte.fresk.preferences.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Interface des pages eclipse.
 */
public interface IFreskPreferencePage {

    /**
     * Retourne l'id de la page utilisée pour le constructeur de {@link org.eclipse.jface.preference.PreferenceNode}.
     *
     * @return id.
     */
    String getId();

    /**
     * Le contenu.
     *
     * @param parent
     * @return contenu.
     */
    Control createPageContents(Composite parent);

}
