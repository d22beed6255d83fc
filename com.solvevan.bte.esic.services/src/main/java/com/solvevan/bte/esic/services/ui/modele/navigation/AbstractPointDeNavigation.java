package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.portlet.common.ESICUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Une classe abstraite implémentant la maquette "pattern" d'un {@link IPointDeNavigation}.
 */
public abstract class AbstractPointDeNavigation implements IPointDeNavigation {

    /** The LOGGER */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractPointDeNavigation.class);

    /**
     * Zone the navigation starts from. It is passed to ESICUtils.alimenterContexteNavigation for
     * every context this class builds.
     */
    protected String idZone = null;

    /**
     * Constructeur.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone origine de
     *            la navigation.
     */
    public AbstractPointDeNavigation(String idZone) {
        this.idZone = idZone;
        initialiserRegles();
    }

    /**
     * Initialise les règles de navigation.
     */
    private void initialiserRegles() {

    }

    /**
     * Effectue l'opération commune consistant à dupliquer le contexte courant en supprimant les informations inutiles et
     * avec le nouvel ID de fonction.
     * 
     * @param contexte
     *            <code>ContexteESIC</code> le contexte courant.
     * @param fctDestinatrice
     *            <code>Fonction</code> la fonction destinatrice.
     * @return <code>ContexteESIC</code> le nouveau contexte.
     */
    protected ContexteESIC creerContexte(ContexteESIC contexte, Fonction fctDestinatrice) {
        ContexteESIC nouveauContexte = null;

        // Both branches fill the navigation context from the current one, then derive a new
        // context from it. Without a destination function, the function id passed is null. If
        // conversion fails, the error is logged and null is returned, so the destination may carry
        // a null context.
        try {
            if (fctDestinatrice != null) {
                nouveauContexte = ESICUtils.alimenterContexteNavigation(contexte, null, idZone, fctDestinatrice.getId());
                nouveauContexte = ESICUtils.creerContexte(nouveauContexte);
            } else {
                nouveauContexte = ESICUtils.alimenterContexteNavigation(contexte, null, idZone, null);
                nouveauContexte = ESICUtils.creerContexte(nouveauContexte);
            }
        } catch (ContexteConversionException e) {
            LOGGER.error("Erreur dans le traitement du contexte {}", contexte, e);
        }
        return nouveauContexte;
    }

    /**
     * Traite un contexte de navigation commun à plusieurs points de navigation. (Règles "transverses").
     * En fonction des valeurs présentes dans le contexte, la méthode elle-même déterminera
     * une zone et une fonction de destination et un contexte consolidé.
     * 
     * @param contexte
     *            <code>ContexteESIC</code> le contexte courant.
     * @return <code>DestinationNavigation</code> la description de la navigation de déclenchement.
     */
    protected DestinationNavigation traiterContexteCommun(ContexteESIC contexte) {
        DestinationNavigation destinationNavigation = null;
        // Only the first matching transverse rule is used. With no match the method returns null,
        // leaving the subclass to apply its own routing.
        RegleNavigation regleNavigation = InstancieurRegleNavigation.getRegleNavigation(contexte);
        if (regleNavigation != null) {
            destinationNavigation = instancierDestination(regleNavigation.getIdZone(), regleNavigation.getIdFonc(), contexte);
        }
        return destinationNavigation;
    }

    /**
     * Crée la destination de navigation.
     * 
     * @param idFonc
     *            <code>String</code> l'identifiant de la fonction destinatrice.
     * @param contexte
     *            <code>ContexteESIC</code> le contexte courant.
     * @return <code>DestinationNavigation</code> la destination en question.
     */
    protected DestinationNavigation instancierDestination(String idFonc, ContexteESIC contexte) {
        return instancierDestination(null, idFonc, contexte);
    }

    /**
     * Crée la destination de navigation.
     * 
     * @param idZone
     *            <code>String</code> l'identifiant de la zone destinatrice.
     * @param idFonc
     *            <code>String</code> l'identifiant de la fonction destinatrice.
     * @param contexte
     *            <code>ContexteESIC</code> le contexte courant.
     * @return <code>DestinationNavigation</code> la destination en question.
     */
    protected DestinationNavigation instancierDestination(String idZone, String idFonc, ContexteESIC contexte) {
        DestinationNavigation destinationNavigation = new DestinationNavigation();
        // The zone may be null, as with rules that define none or with the two-argument overload.
        destinationNavigation.setIDZoneDestinatrice(idZone);
        Fonction fctDestinatrice = DescriptionPortailLoader.getInstance().findFonctionFromID(idFonc);
        // An unknown function id only logs a warning. The destination is still built, with a
        // context that has no function id.
        if (fctDestinatrice == null) {
            LOGGER.warn("Fonction {} non présente dans la configuration.", idFonc);
        }
        ContexteESIC nouveauContexte = creerContexte(contexte, fctDestinatrice);
        destinationNavigation.setContexte(nouveauContexte);
        return destinationNavigation;
    }

}
