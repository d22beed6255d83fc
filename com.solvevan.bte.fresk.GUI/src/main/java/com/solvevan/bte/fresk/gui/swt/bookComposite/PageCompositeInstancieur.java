package com.solvevan.bte.fresk.gui.swt.bookComposite;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.parseur.ESICDescriptionException;
import com.solvevan.bte.portlet.common.ESICUtils;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;
import com.solvevan.bte.portlet.common.IServiceSMO;

import java.util.List;

import org.eclipse.swt.SWT;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instancieur de pages composites.
 */
public class PageCompositeInstancieur {

    /** Le logger de la classe */
    private static final Logger LOGGER = LoggerFactory.getLogger(PageCompositeInstancieur.class);

    /** Le nombre des icônes (fonctions) par page */
    public static final int ICONES_PAR_PAGE = 18;

    /**
     * Constructeur par défaut
     */
    public PageCompositeInstancieur() {
        initialiser();
    }

    private void initialiser() {}

    /**
     * Instanciation de pages composites
     * @param book Le composite sous lequel rajouter des pages
     * @param espacePrevu Espace pour lequel charger les fonctions
     */
    public void instancierPages(BookComposite book, Espace espacePrevu) {
        // The group identifier is resolved on every call, so the functions loaded follow the group
        // of the currently logged-in user.
        List<Fonction> listeFct = loadFonctions(getIdUtilisateurGroupe(), espacePrevu);
        instancierPages(book, listeFct);
    }

    /**
     * Récupére l'identifiant du groupe d'utilisateur pour l'utilisateur connecté.
     * @return L'identifiant du groupe d'utilisateur
     */
    private String getIdUtilisateurGroupe() {
        IServiceSMO serviceSMO = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader().getServiceSMO();
        // This group identifier is what loadFonctions receives as its "login" parameter.
        return serviceSMO.getIdentifiantGroupeUtilisateur(ESICUtils.getLogin()).getIdentifiant();
    }

    /**
     * Chargement des donnés correspondant à l'identifiant du groupe d'utilisateur
     * 
     * @param login
     *            identificant a utiliser pour le chargement des fonctions
     * @param espacePrevu
     *            Espace pour lequel charger les fonctions.
     * @return une liste de fonction
     */
    private List<Fonction> loadFonctions(String login, Espace espacePrevu) {
        // If loading fails with ESICDescriptionException, this empty list is returned and no page
        // gets built.
        List<Fonction> fonctions = Lists.newArrayList();
        try {
            fonctions = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader().load(login, espacePrevu.getIDEspace());
            // Trie suivant le numéro d'ordre de la fonction
            Function<Fonction, Integer> fctOrdre = new Function<Fonction, Integer>() {
                public Integer apply(Fonction fct) {
                    return fct.getNumOrdre();
                }
            };
            // sortedCopy is stable, so functions with equal getNumOrdre keep the loader's order.
            // The resulting list is immutable.
            fonctions = ImmutableList.copyOf(Ordering.natural().onResultOf(fctOrdre).sortedCopy(fonctions));
        } catch (ESICDescriptionException ex) {
            LOGGER.error("Erreur lors du chargement du catalogue de fonctions.", ex);
        }
        return fonctions;
    }

    /**
     * Instanciation de pages composites à partir d'une liste des fonctions
     * 
     * @param book Le composite sous lequel rajouter des pages
     * @param listeFct Liste des fonctions a instancier
     * @return le nombre des pages instanciées
     */
    private int instancierPages(BookComposite book, List<Fonction> listeFct) {
        // Splits the functions into pages of 18, for example 40 functions become pages of 18, 18
        // and 4. An empty list gives no pages.
        List<List<Fonction>> pagesLists = Lists.partition(listeFct, ICONES_PAR_PAGE);
        int numPage = 0;
        for (List<Fonction> pageFct : pagesLists) {
            // Pages are children of book.stack so its StackLayout can switch between them.
            PageComposite page = new PageComposite(book.stack, SWT.NONE);
            book.addPage(page);
            for (Fonction fonction : pageFct) {
                BoutonLink boutonLink = new BoutonLink(page, SWT.NONE, fonction.getId(), fonction.getIcone(),
                    fonction.getLibelle());
                boutonLink.setNumPage(numPage);
                // The book's observer must already be set here; see setObserver.
                boutonLink.addObserver(book.getObserver());
            }
            numPage ++;
        }
        return pagesLists.size();
    }
}
