/*
 * Turns a toolbar configuration into an ordered list of toolbar elements and tells whether a
 * function starts enabled. Both methods read string arrays from the same Configuration. On a
 * conversion error each logs it and falls back: selectionner to the list built so far, isEnable to
 * true.
 */
package com.solvevan.bte.esic.portlet.barreoutils.applicatif;

import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.element.EltFonction;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.element.EltSeparateur;
import com.solvevan.bte.esic.portlet.barreoutils.applicatif.element.IEltBarreOutil;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConversionException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BarreOutilSelectionFonctions {
    private static final Logger LOGGER = LoggerFactory.getLogger(BarreOutilSelectionFonctions.class);
    
    private Configuration config = null;
    
    public BarreOutilSelectionFonctions(Configuration config) {
        this.config = config;
    }
    
    /**
     * The result follows the order of the "fonctions.fonction" entries, not the catalog order.
     * Example: entries A, empty, C with a catalog holding A and B give [EltFonction(A),
     * EltSeparateur], and C is dropped with a warning. A repeated id yields a repeated element.
     */
    public List<IEltBarreOutil> selectionner(List<Fonction> fonctions) {
        List<IEltBarreOutil> listeEltBarreOutils = new ArrayList<IEltBarreOutil>();
        
        try {
            String[] listeFonctions = config.getStringArray("fonctions.fonction");  //$NON-NLS-1$
            for( String idFonc : listeFonctions ) {
                // StringUtils.isEmpty treats both null and the empty string as a separator entry.
                if (StringUtils.isEmpty(idFonc)) {
                    // Séparateur
                    LOGGER.info("Ajout d'un séparateur."); //$NON-NLS-1$
                    listeEltBarreOutils.add(new EltSeparateur());
                } else {
                    // Fonction
                    LOGGER.info("Ajout de {}.", idFonc); //$NON-NLS-1$
                    Fonction fct = findFonction(idFonc, fonctions);
                    if( fct == null ) {
                        LOGGER.warn("Fonction {} introuvable dans le catalogue des fonctions.", idFonc); //$NON-NLS-1$
                    }
                    else {
                        listeEltBarreOutils.add(new EltFonction(fct));
                    }
                }            
            }
        }
        catch( ConversionException ex ) {
            LOGGER.error("Erreur lors de la récupération de la configuration de la barre d'outils.", ex); //$NON-NLS-1$
        }
        
        return listeEltBarreOutils;
    }
    
    /**
     * A function is enabled unless its id appears in "fonctions.disable.fonction"; the scan stops
     * at the first match.
     */
    public boolean isEnable(String idFonction) {
        boolean enable = true;
        
        try {
            String[] listeFonctionsDisable = config.getStringArray("fonctions.disable.fonction");             //$NON-NLS-1$
            for( String idFonctionDisable : listeFonctionsDisable ) {
                if( idFonction.equals(idFonctionDisable) ) {
                    enable = false;
                    break;
                }
            }
        }
        catch( ConversionException ex ) {
            LOGGER.error("Erreur lors de la récupération de la configuration de la barre d'outils.", ex); //$NON-NLS-1$
        }
        
        return enable;
    }
    
    /**
     * Linear search that returns the first function with an equal id, or null when none matches.
     */
    private Fonction findFonction(String idFonc, List<Fonction> fonctions) {
        for( Fonction fonction : fonctions ) {
            if( fonction.getId().equals(idFonc) ) {
                return fonction;
            }
        }
        return null;
    }
}
