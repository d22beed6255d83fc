/*
 * Carries the outcome of a navigation, the rebuilt context and the target zone id, which
 * instancierDestination fills and preparerNavigation returns.
 */
package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Un bean simple pour la gestion de déclenchement de navigation.
 */
public class DestinationNavigation {

    /**
     * Stays null if creerContexte logged a ContexteConversionException.
     */
    private ContexteESIC contexte = null;
    /**
     * Null when a rule or caller names no zone, as with the two-argument instancierDestination.
     */
    private String       idZoneDestinatrice = null;

    public ContexteESIC getContexte() {
        return contexte;
    }

    public void setContexte(ContexteESIC contexte) {
        this.contexte = contexte;
    }

    public String getIDZoneDestinatrice() {
        return idZoneDestinatrice;
    }

    public void setIDZoneDestinatrice(String idZoneDestinatrice) {
        this.idZoneDestinatrice = idZoneDestinatrice;
    }

}
