package com.solvevan.bte.esic.services.ui.modele.navigation;

import com.solvevan.bte.esic.contexte.ContexteESIC;

/**
 * Une introduction des objets permettant de décrire les navigations.
 */
public interface RegleNavigation {

    /**
     * Teste la règle courante avec le contexte passé en argument.
     * 
     * @param contexte
     *            <code>ContexteESIC</code> le contexte en cours.
     * @return <code>boolean</code> vrai si la règle est applicable avec ce contexte, faux autrement.
     */
    boolean appliquer(ContexteESIC contexte);

    /**
     * Retourne l'identifiant de la zone destination.
     * 
     * @return <code>String</code> l'identifiant de la zone destination (ou NULL en cas de non spécification).
     */
    String getIdZone();

    /**
     * Retourne l'identifiant de la fonction destination.
     * 
     * @return <code>String</code> l'identifiant de la fonction destination (ou NULL en cas de non
     *         spécification).
     */
    String getIdFonc();
}
