package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Le point de navigation correspondant à une action déclenchée depuis le panneau d'édition d'un client.
 * Les boutons sont situés dans l'entête, en face du nom de chaque client.
 */
public class PointDeNavigationEditionClient extends AbstractPointDeNavigation {

    /**
     * Constructeur.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone origine de
     *            la navigation.
     */
    public PointDeNavigationEditionClient(String idZone) {
        super(idZone);
    }

    @Override
    public DestinationNavigation preparerNavigation(ContexteESIC contexte) {
        // Transverse rules come first. Otherwise the zone is always zoneFonctionEtEditionClient:
        // the synthesis table function navigates with no function id, and any other function id,
        // null included, is passed on.
        DestinationNavigation destinationNavigation = traiterContexteCommun(contexte);
        if (destinationNavigation == null) {
            if (ID_FONC_VTS.equals(contexte.getIdFonction())) {
                destinationNavigation = instancierDestination("zoneFonctionEtEditionClient", null, contexte);
            } else if (!ID_FONC_VTS.equals(contexte.getIdFonction())) {
                destinationNavigation = instancierDestination("zoneFonctionEtEditionClient",
                        contexte.getIdFonction(), contexte);
            }
        }
        return destinationNavigation;
    }

}
