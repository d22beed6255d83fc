package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;
import com.solvevan.bte.esic.services.ui.swt.FastZone;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

/**
 * Le point de navigation de la recherche client.
 */
public class PointDeNavigationRechercheClient extends AbstractPointDeNavigation {

    /**
     * Constructeur.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone origine de
     *            la navigation.
     */
    public PointDeNavigationRechercheClient(String idZone) {
        super(idZone);
    }

    @Override
    public DestinationNavigation preparerNavigation(ContexteESIC contexte) {
        // Falls back to the calling function id when the context has no function id.
        String idFonction = contexte.getIdFonction() != null ? contexte.getIdFonction() : contexte.getIdFonctionAppelante();

        // Pour la fonction de recherche ou de contact sans RAT persistante, la part de la fast zone
        // visible est marquée comme terminée

        if (ID_FONC_RECHERCHE.equals(idFonction) || ID_FONC_CONTACT_SANS_RAT.equals(idFonction)) {
            Fonction fonction = DescriptionPortailLoader.getInstance().findFonctionFromID(idFonction);
            // isPersistante returns a Boolean that may be null, and null counts as not persistent.
            if (fonction.isPersistante() != null && fonction.isPersistante()) {
                // On marque la part de la fast zone visible
                FastZone fastZoneVisible = UILayoutingAddon.getInstance().getFastZoneVisible();
                if (fastZoneVisible != null) {
                    MPart partDansFastZoneVisible = UILayoutingAddon.getInstance().getFastZoneVisible().getPart();
                    if (partDansFastZoneVisible != null) {
                        // The tag goes on the part shown in the visible fast zone.
                        partDansFastZoneVisible.getTags().add("/Completed");
                    }
                }
            }
        }
        // Always null: this point acts only through the tagging above.
        return null;
    }

}
