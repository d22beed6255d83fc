/*
 * Loads the functions eligible for a login, client type and space, sorts them, and splits them
 * between the tree and the toolbar. The comparator sorts a grouped function by the order number of
 * its grouping definition, and an ungrouped one by its own number. It uses the space given to the
 * constructor, not the space passed to the loading methods. An order number of 0 marks a toolbar
 * entry; any other value, null included, marks a tree entry.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.applicatif;

import com.google.common.collect.Ordering;
import com.google.common.primitives.Ints;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.parseur.ESICDescriptionException;
import com.solvevan.bte.esic.portlet.arbrefonctions.InstancieurArbreFonction;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ArbreFonctions;
import com.solvevan.bte.esic.regroupements.Regroupement;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModelInstancieur {

    private static final Logger LOGGER = LoggerFactory.getLogger(ModelInstancieur.class);

    private String espace;

    public ModelInstancieur(final String espace) {
        this.espace = espace;
    }

    /**
     * Compares the numbers each side sorts under. Within one grouping these are the functions' own
     * numbers; otherwise a grouped function uses its grouping's number and an ungrouped one uses
     * its own. Example: an ungrouped function numbered 3 against a function whose grouping is
     * numbered 5 compares 3 with 5, which is negative.
     */
    private Ordering<Fonction> fonctionOrdering = new Ordering<Fonction>() {
        @Override
        public int compare(final Fonction left, final Fonction right) {
            int leftNumOrdre = -1;
            int rightNumOrdre = -1;

            if (left.getNivRgp() == null) {
                // Fonction gauche sans regroupement : comparée au regroupement de droite
                leftNumOrdre = left.getNumOrdre();
                rightNumOrdre = getNumOrdreRgt(espace, right);
            }
            else if (right.getNivRgp() == null) {
                // Fonction droite sans regroupement : comparée au regroupement de gauche
                rightNumOrdre = right.getNumOrdre();
                leftNumOrdre = getNumOrdreRgt(espace, left);
            }
            else {
                if (left.getNivRgp().equals(right.getNivRgp())) {
                    // Cas des fonctions appartenant au même regroupement
                    leftNumOrdre = left.getNumOrdre();
                    rightNumOrdre = right.getNumOrdre();

                }
                else {
                    // Cas des fonctions ne référençant pas le même regroupement
                    rightNumOrdre = getNumOrdreRgt(espace, right);
                    leftNumOrdre = getNumOrdreRgt(espace, left);

                }
            }
            return Ints.compare(leftNumOrdre, rightNumOrdre);
        }

        private int getNumOrdreRgt(final String espace, final Fonction fct) {

            // Ungrouped functions sort under their own number. A grouping that cannot be found
            // falls back to the function's own number and logs a warning.
            if (fct.getNivRgp() == null) {
                return fct.getNumOrdre();
            }
            Regroupement rgt = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader()
                    .findRgtFromId(espace, fct.getNivRgp());
            if (rgt != null) {
                return rgt.getNumOrdre();
            }
            else {
                LOGGER.warn("Impossible de retrouver le regroupement {}", fct.getNivRgp());
                return fct.getNumOrdre();
            }
        }
    };

    public List<Fonction> getListeFonctionElligible(final String login, final String typeClient, final String nomEspace) throws ESICDescriptionException {
        List<Fonction> listeFct = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader().load(login, typeClient, nomEspace);
        // reverse() makes the order descending, so in the example above the grouped function comes
        // first. sortedCopy leaves the loaded list unchanged.
        return fonctionOrdering.reverse().sortedCopy(listeFct);

    }

    /**
     *
     * @param listeFct
     *            La liste des fonctions élligibles triées par numéro d'ordre
     * @return {@link ArbreFonctions}
     */
    public ArbreFonctions instancierModelArbreFonction(final String nomEspace, final List<Fonction> listeFct) {
        List<Fonction> listeFctPourArbre = (List<Fonction>) CollectionUtils.select(listeFct, new Predicate() {
            @Override
            public boolean evaluate(final Object object) {
                Integer numOrdre = ((Fonction) object).getNumOrdre();
                // Tree filter: null order numbers are kept and only exactly zero is dropped. It is
                // the exact complement of the toolbar filter, so each function lands in exactly
                // one of the two.
                return (numOrdre == null) ? true : numOrdre != 0;
            }
        });

        return new InstancieurArbreFonction().instancier(nomEspace, listeFctPourArbre);
    }

    public List<Fonction> getListeFctToolBar(final List<Fonction> listeFct) {
        return (List<Fonction>) CollectionUtils.select(listeFct, new Predicate() {
            @Override
            public boolean evaluate(final Object object) {
                Integer numOrdre = ((Fonction) object).getNumOrdre();
                // Toolbar filter: only order number zero is kept, and null is excluded; the sorted
                // order of the input is preserved.
                return (numOrdre == null) ? false : numOrdre == 0;
            }
        });
    }

}
