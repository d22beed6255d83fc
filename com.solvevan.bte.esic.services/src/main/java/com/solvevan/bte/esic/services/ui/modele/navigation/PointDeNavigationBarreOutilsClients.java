package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Le point d'entrée "navigué" depuis la barre d'outils.
 */
public class PointDeNavigationBarreOutilsClients extends AbstractPointDeNavigation {

    /**
     * Constructeur.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone origine de
     *            la navigation.
     */
    public PointDeNavigationBarreOutilsClients(String idZone) {
        super(idZone);
    }

    @Override
    public DestinationNavigation preparerNavigation(ContexteESIC contexte) {
        // Every path returns null, whatever the calling function. The literal F0004 has the same
        // value as ID_FONC_RECHERCHE_NMOINS1, and its test does not change the result.
        boolean idFonctionAppelanteEstF0004 = "F0004".equals(contexte.getIdFonctionAppelante());

        if (idFonctionAppelanteEstF0004) {
            // la fonction appelante est F0004 : aucune navigation
            return null;
        }

        // aucune navigation n'est déclenchée depuis ce point
        return null;
    }

}
