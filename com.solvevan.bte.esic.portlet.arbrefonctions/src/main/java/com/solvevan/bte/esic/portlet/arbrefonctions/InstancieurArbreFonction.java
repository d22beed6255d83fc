/*
 * Turns a flat list of functions into a tree: each function becomes a leaf, attached either
 * directly to the root or under a grouping node for its grouping level. Grouping nodes are built
 * from the definition found for the given space, the first time one of their functions appears.
 * The input order therefore decides the order in which leaves and groups are added.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions;

import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ArbreFonctions;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ElementArbreFonction;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.ElementFonction;
import com.solvevan.bte.esic.portlet.arbrefonctions.applicatif.model.Regroupement;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;

import java.util.List;

/**
 * Construit l'arbre des fonctions à partir d'une liste de fonctions.
 *
 */
public final class InstancieurArbreFonction {

    /**
     * An empty list gives an empty tree, and a function whose grouping level is null goes straight
     * under the root.
     */
    public ArbreFonctions instancier(final String nomEspace, final List<Fonction> listeFct) {

        ArbreFonctions arbreFct = new ArbreFonctions();
        for (Fonction fonction : listeFct) {
            ElementArbreFonction eltFct = instancierEltFonction(fonction);
            if (fonction.getNivRgp() != null) {
                // Cas ou le regroupement n’a pas encore été créé
                Regroupement rgp = arbreFct.retrieve(fonction.getNivRgp());
                // A miss means no earlier function in the list used this level, so the node is
                // attached to the root once here and reused by later functions of the same level.
                if (rgp == null) {
                    rgp = instancierEltRgpt(nomEspace, fonction);
                    arbreFct.addChild(rgp);
                }
                rgp.addChild(eltFct);
            } else {
                arbreFct.addChild(eltFct);
            }
        }
        return arbreFct;
    }

    private ElementFonction instancierEltFonction(final Fonction fonction) {
        return new ElementFonction(fonction);
    }

    private Regroupement instancierEltRgpt(final String nomEspace, final Fonction fonction) {
        com.solvevan.bte.esic.regroupements.Regroupement rgt = FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader().findRgtFromId(nomEspace, fonction.getNivRgp());
        return new Regroupement(rgt);
    }

}
