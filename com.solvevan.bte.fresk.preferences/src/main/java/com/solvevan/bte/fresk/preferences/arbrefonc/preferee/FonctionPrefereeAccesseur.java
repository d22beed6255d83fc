package com.solvevan.bte.fresk.preferences.arbrefonc.preferee;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.solvevan.bte.fresk.preferences.arbrefonc.AbstractFonctionAccesseur;
import com.solvevan.bte.fresk.preferences.convertisseur.PrefConvertisseur;
import com.solvevan.bte.fresk.preferences.convertisseur.StringPrefConvertisseur;

import java.util.Collection;
import java.util.List;

/**
 * L'accesseur sur les fonctions préférées.
 */
public class FonctionPrefereeAccesseur extends AbstractFonctionAccesseur<FonctionPreferee, FonctionPrefBean> {

    /**
     * Convertisseurs.
     */
    private static final PrefConvertisseur<?>[] CONVERTISSEURS = new PrefConvertisseur<?>[]{new StringPrefConvertisseur()};

    @Override
    protected FonctionPreferee instancierFct(Object[] attributs) {
        // The single attribute is the id, as set by CONVERTISSEURS.
        return new FonctionPreferee((String) attributs[0]);
    }

    /**
     * Constructeur.
     *
     * @param fonctionsPrefStr chaîne unique contenant les data.
     */
    public FonctionPrefereeAccesseur(String fonctionsPrefStr) {
        super(fonctionsPrefStr);
    }

    @Override
    protected PrefConvertisseur<?>[] getConvertisseurs() {
        return CONVERTISSEURS;
    }

    @Override
    protected Object getValue(FonctionPreferee fctPref, int j) {
        switch (j) {
            case 0:
                return fctPref.getId();
            default:
                return null;
        }
    }

    @Override
    public void update(Collection<FonctionPrefBean> listeFct) {
        // Replaces the whole list, so an empty collection clears all favorites. Only beans marked
        // as preferred contribute, and each adds all its ids. An id present in several beans is
        // added once per bean.
        getFonctionsPref().clear();
        for (FonctionPrefBean fonctionPrefBean : listeFct) {
            // Si la fonction est marquée comme préférée.
            if (fonctionPrefBean.isPrefere()) {
                // On boucle sur les fonctions.
                for (String idFonc : fonctionPrefBean.getIds()) {
                    getFonctionsPref().add(new FonctionPreferee(idFonc));
                }
            }
        }
    }

    /**
     * Retourne true si la fonction est identifier comme étant préférée.
     *
     * @param idFonc id.
     * @return true si la fonction est identifier comme étant préférée.
     */
    public boolean isPreferee(String idFonc) {
        // True as soon as one entry has this id, found by a linear search.
        if (getFonctionPref(idFonc) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Permet de retourner la liste des id.
     *
     * @return liste des id.
     */
    public List<String> toList() {
        // Lists.transform returns a live view, not a copy: it reflects later updates and cannot be
        // added to.
        return Lists.transform(getFonctionsPref(), new Function<FonctionPreferee, String>() {
            @Override
            public String apply(FonctionPreferee fctPref) {
                return fctPref.getId();
            }
        });
    }

}
