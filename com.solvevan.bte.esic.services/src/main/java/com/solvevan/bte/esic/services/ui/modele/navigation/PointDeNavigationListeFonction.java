package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Le point de navigation de la liste des fonctions.
 */
public class PointDeNavigationListeFonction extends AbstractPointDeNavigation {

    /**
     * Constructeur.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone origine de
     *            la navigation.
     */
    public PointDeNavigationListeFonction(String idZone) {
        super(idZone);
    }

    @Override
    public DestinationNavigation preparerNavigation(ContexteESIC contexte) {

        // Only the web data and PPG functions yield a destination; the context is passed unchanged
        // and the zone stays null. Every other function returns null.
        DestinationNavigation destinationNavigation = null;

        if (ID_FONC_DONNEES_WEB.equals(contexte.getIdFonction())) {
            destinationNavigation = new DestinationNavigation();
            destinationNavigation.setContexte(contexte);

        } else if (ID_FONC_PPG.equals(contexte.getIdFonction())) {
            destinationNavigation = new DestinationNavigation();
            destinationNavigation.setContexte(contexte);
        }

        return destinationNavigation;
    }

}
