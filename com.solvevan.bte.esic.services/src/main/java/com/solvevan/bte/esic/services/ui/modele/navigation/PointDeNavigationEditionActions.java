package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Point de navigation correspondant aux actions de création d'acteur, de CSD ou de réclamation.
 * Ici l'affichage de la zone destinatrice n'est pas toujours le même suivant si un client est déjà
 * présent dans la zone d'édition. Dans le cas où c'est un autre type de cas, les contextes sont
 * échangés entre bandeau de boutons et la zone de recherche patient.
 */
public class PointDeNavigationEditionActions extends AbstractPointDeNavigation {

    /**
     * Constructeur.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone origine de
     *            la navigation.
     */
    public PointDeNavigationEditionActions(String idZone) {
        super(idZone);
    }

    @Override
    public DestinationNavigation preparerNavigation(ContexteESIC contexte) {

        // Transverse rules take precedence. Without a match, only a selected client leads
        // anywhere: zoneFonctionEtEditionClient with no function id. Otherwise null is returned.
        DestinationNavigation destinationNavigation = traiterContexteCommun(contexte);
        if (destinationNavigation == null) {
            // Si un client est sélectionné, alors il s'affiche automatiquement dans la zone d'édition client
            // On renseigne le contexte du client dans la zone d'édition.
            if (contexte.getIdTechniqueClient() != null) {
                destinationNavigation = instancierDestination("zoneFonctionEtEditionClient", null, contexte);
            }
        }
        return destinationNavigation;
    }

}
