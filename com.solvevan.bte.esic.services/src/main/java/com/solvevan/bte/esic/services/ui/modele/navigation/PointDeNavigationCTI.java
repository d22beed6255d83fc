package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Un point de navigation pour la sphère de l'outil CTI.
 */
public class PointDeNavigationCTI extends AbstractPointDeNavigation {

    /** The LOGGER */
    static final Logger LOGGER = LoggerFactory.getLogger(PointDeNavigationCTI.class);

    /**
     * Constructeur.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone origine de
     *            la navigation.
     */
    public PointDeNavigationCTI(String idZone) {
        super(idZone);
    }

    @Override
    public DestinationNavigation preparerNavigation(ContexteESIC contexte) {
        UILayoutingAddon.getInstance().mettreESICAuPremierPlan();

        DestinationNavigation destinationNavigation = new DestinationNavigation();

        // Stays null when a client is known, so the new context then carries no function id.
        Fonction fctDestinatrice = null;

        if (isClientRenseigne(contexte) == true) {
            destinationNavigation.setIDZoneDestinatrice("zoneFonctionEtEditionClient");
        } else {
            // A null or empty client list gives the plain search and closes the fast zone. One or
            // more clients open the multi-call function in the same search zone, leaving the fast
            // zone as is.
            if (contexte.getListeClients() == null || contexte.getListeClients().isEmpty()) {
                UILayoutingAddon.getInstance().fermerFastZone();
                destinationNavigation.setIDZoneDestinatrice("zoneRechercheClient");
                fctDestinatrice = DescriptionPortailLoader.getInstance().findFonctionFromID(ID_FONC_RECHERCHE);
            } else {
                destinationNavigation.setIDZoneDestinatrice("zoneRechercheClient");
                fctDestinatrice = DescriptionPortailLoader.getInstance().findFonctionFromID(ID_FONC_CTI_MULTI);
            }
        }

        ContexteESIC nouveauContexte = creerContexte(contexte, fctDestinatrice);

        if (contexte == null) {
            // pas de contexte donc on sort de cette fonction
            destinationNavigation = null;
        }

        else {
            destinationNavigation.setContexte(nouveauContexte);
        }
        return destinationNavigation;
    }

    /**
     * Retourne vrai si le client est renseigné dans le contexte passé en paramètre.
     * 
     * @param contexte
     *            <code>ContexteESIC</code> le contexte en cours de traitement.
     * @return <code>boolean</code> vrai si le contexte contient l'identifiant technique et le type du client.
     */
    private boolean isClientRenseigne(ContexteESIC contexte) {

        // Both the technical id and the type must be set.
        if (contexte.getIdTechniqueClient() != null && contexte.getTypeClient() != null) {

            return true;
        }
        return false;
    }
}
