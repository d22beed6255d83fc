/*
 * Swing action behind a function button: its name and tooltip are the function's label, and its
 * initial enabled state comes from the configuration's disable list. When triggered, it derives a
 * navigation context carrying the function id and publishes it as a map on the shared content pane
 * for whoever listens there.
 */
package com.solvevan.bte.esic.portlet.barreoutils.applicatif;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.element.IEltBarreOutil;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FonctionAction extends AbstractAction {
    private static final long serialVersionUID = 9002896847773726314L;
    private static final Logger LOGGER = LoggerFactory.getLogger(FonctionAction.class);

    /** Fonction associée au bouton. */
    private IEltBarreOutil eltBarreOutils = null;

    /** Constructeur. */
    public FonctionAction(IEltBarreOutil eltBarreOutils) {
        // The element must already carry a function and a selection object, since both are read in
        // this constructor.
        super(eltBarreOutils.getFonction().getLibelle());

        this.eltBarreOutils = eltBarreOutils;
        putValue(SHORT_DESCRIPTION, eltBarreOutils.getFonction().getLibelle());
        setEnabled(eltBarreOutils.getBarreOutilSelectionFonctions().isEnable(eltBarreOutils.getFonction().getId()));
    }

    public void actionPerformed(ActionEvent e) {
        try {
            if (eltBarreOutils.getFonction() != null) {
                // Only the function id is added; the two other navigation arguments are passed as
                // null. A ContexteConversionException from here or from the map conversion is
                // logged and nothing is published.
                ContexteESIC nouveauCtx = ESICUtils.alimenterContexteNavigation(eltBarreOutils.getContexte(), null, null, eltBarreOutils.getFonction().getId());
                Map<String, String> mapCtx = FabriqueContexteESIC.getInstance().contexteToMap(nouveauCtx);

                LOGGER.info("Lancement de la fonction {} avec pour contexte {}", eltBarreOutils.getFonction().getLibelle(), mapCtx); //$NON-NLS-1$
                // The launch is signalled through the content pane's "contexteESIC" client
                // property. It is reset to null first, so an equal map stored again still fires.
                eltBarreOutils.getContentPane().putClientProperty("contexteESIC", null); //$NON-NLS-1$
                eltBarreOutils.getContentPane().putClientProperty("contexteESIC", mapCtx); //$NON-NLS-1$
            }
        } catch (ContexteConversionException cce) {
            LOGGER.error("Erreur lors de la construction du contexte d'appel", cce); //$NON-NLS-1$
        }
    }
    
    /**
     * Used by the toolbar's enable and disable listeners to match buttons against a function id.
     */
    public Fonction getFonction() {
        return eltBarreOutils.getFonction();
    }
}
