package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;
import com.solvevan.bte.esic.services.ui.modele.navigation.helper.AfficheurZoneHelper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point de navigation démarré depuis une application externe.
 */
public class PointDeNavigationApplicationExterne extends AbstractPointDeNavigation {

    /** The LOGGER */
    static final Logger LOGGER = LoggerFactory.getLogger(PointDeNavigationApplicationExterne.class);

    /**
     * Constructeur.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone origine de
     *            la navigation.
     */
    public PointDeNavigationApplicationExterne(String idZone) {
        super(idZone);
    }

    @Override
    public DestinationNavigation preparerNavigation(ContexteESIC contexte) {

        // Retour de zone
        UILayoutingAddon.getInstance().mettreESICAuPremierPlan();
        DestinationNavigation destinationNavigation = new DestinationNavigation();

        // A client counts as known only when both the technical id and the client type are set.
        if (isClientRenseigne(contexte) == true) {
            // Si le client a été renseigné, la navigation se fait vers la zone de fonction et d'édition client
            ContexteESIC nouveauContexte = contexte;
            destinationNavigation.setIDZoneDestinatrice("zoneFonctionEtEditionClient");

            // Dans le cas où on doit activer un onglet existant
            if (AfficheurZoneHelper.getInstance().existeOngletClient(contexte)) {
                try {
                    AfficheurZoneHelper.getInstance().activeOngletClient(contexte);
                    // The zone switches before the context is rebuilt. If conversion fails, the
                    // destination keeps zoneEditionClient with the unchanged original context.
                    destinationNavigation.setIDZoneDestinatrice("zoneEditionClient");
                    Map<String, String> mapContexte = FabriqueContexteESIC.getInstance().contexteToMap(contexte);
                    // The copy marks zoneListeFonction as the calling zone; the original context
                    // object is not modified.
                    mapContexte.put(CleContexte.CONTEXTE_NAVIGATION_ID_ZONE_APPELANTE.toString(), "zoneListeFonction");
                    nouveauContexte = FabriqueContexteESIC.getInstance().instancierContexte(mapContexte);
                } catch (ContexteConversionException e) {
                    LOGGER.error("Erreur création contexte", e);
                }
            }
            destinationNavigation.setContexte(nouveauContexte);
        } else {

            // Without a client, the transverse rules get first say, and the client search is the
            // fallback.
            DestinationNavigation destinationNavigationCommun = traiterContexteCommun(contexte);
            if (destinationNavigationCommun == null) {
                // Si aucun client renseigné, alors l'onglet 'Zone de recherche client' sera affiché
                UILayoutingAddon.getInstance().fermerFastZone();
                destinationNavigation.setIDZoneDestinatrice("zoneRechercheClient");
                Fonction fctDestinatrice = DescriptionPortailLoader.getInstance().findFonctionFromID(IPointDeNavigation.ID_FONC_RECHERCHE);
                destinationNavigation.setContexte(creerContexte(contexte, fctDestinatrice));

            } else {
                destinationNavigation = destinationNavigationCommun;

                // CAS du rapprochement de fiche contact - dossier client
                Map<String, String> mapContexte;
                try {
                    // Copies the rule's context and records the external caller's function id as
                    // the post-matching function. On conversion failure the rule's context is kept
                    // as is.
                    mapContexte = FabriqueContexteESIC.getInstance().contexteToMap(destinationNavigation.getContexte());
                    mapContexte.put(CleContexte.CONTEXTE_FONCTIONNEL_ID_FCT_POST_RAPPROCHEMENT.toString(),
                            contexte.getIdFonction());
                    ContexteESIC nouveauContexte = FabriqueContexteESIC.getInstance().instancierContexte(mapContexte);
                    destinationNavigation.setContexte(nouveauContexte);
                } catch (ContexteConversionException e) {
                    LOGGER.error("Erreur création contexte", e);
                }

            }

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

        // Both values must be non-null; either one alone is not enough.
        if (contexte.getIdTechniqueClient() != null && contexte.getTypeClient() != null) {

            return true;
        }
        return false;
    }

}
