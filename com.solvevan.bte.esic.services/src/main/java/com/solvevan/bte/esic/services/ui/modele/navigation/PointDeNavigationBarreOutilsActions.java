package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Le point de navigation correspondant au bouton d'actions dans le bandeau fixe de la fast zone.
 */
public class PointDeNavigationBarreOutilsActions extends AbstractPointDeNavigation {

    /**
     * Constructeur.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone origine de
     *            la navigation.
     */
    public PointDeNavigationBarreOutilsActions(String idZone) {
        super(idZone);
    }

    @Override
    public DestinationNavigation preparerNavigation(ContexteESIC contexte) {
        // Only transverse rules apply here. When none matches, the method returns null.
        return traiterContexteCommun(contexte);
    }

}
