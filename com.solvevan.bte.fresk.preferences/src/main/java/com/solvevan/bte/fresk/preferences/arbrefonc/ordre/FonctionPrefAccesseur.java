package com.solvevan.bte.fresk.preferences.arbrefonc.ordre;

import com.google.common.collect.Maps;
import com.solvevan.bte.fresk.preferences.arbrefonc.AbstractFonctionAccesseur;
import com.solvevan.bte.fresk.preferences.convertisseur.IntegerPrefConvertisseur;
import com.solvevan.bte.fresk.preferences.convertisseur.PrefConvertisseur;
import com.solvevan.bte.fresk.preferences.convertisseur.StringPrefConvertisseur;

import java.util.Collection;
import java.util.Map;

/**
 * Sérialiseur d'une liste de FonctionPref. Une fonction est stockée à l'aide de deux informations : l'id et l'ordonnancement.
 */
public class FonctionPrefAccesseur extends AbstractFonctionAccesseur<FonctionPref, FonctionAndRegroupementBean> {
    /**
     * Convertisseurs.
     */
    private static final PrefConvertisseur<?>[] CONVERTISSEURS = new PrefConvertisseur<?>[]{
            new StringPrefConvertisseur(), new IntegerPrefConvertisseur()};


    /**
     * Constructeur.
     *
     * @param fonctionsPrefStr chaîne unique contenant les data.
     */
    public FonctionPrefAccesseur(String fonctionsPrefStr) {
        super(fonctionsPrefStr);
    }


    /**
     * Accesseur sur l'ordonnancement d'une fonction unique.
     *
     * @param idFonc id.
     * @return l'ordonnancement de la fonction.
     */
    public int getOrdre(String idFonc) {
        // Returns -1 when no entry has this id. Orders read from the string are never negative,
        // since IntegerPrefConvertisseur accepts digits only.
        FonctionPref fctPref = getFonctionPref(idFonc);
        if (fctPref != null) {
            return fctPref.getOrdre();
        }
        return -1;
    }

    public Map<String, Integer> toMap() {
        // With duplicate ids the last entry wins in the map, while getOrdre returns the first.
        Map<String, Integer> mapFctPreg = Maps.newHashMap();
        for (FonctionPref fctPref : getFonctionsPref()) {
            mapFctPreg.put(fctPref.getId(), fctPref.getOrdre());
        }
        return mapFctPreg;
    }

    /**
     * This merges rather than replaces: known ids take the new order, unknown ids are appended,
     * and ids missing from the collection are kept.
     */
    @Override
    public void update(Collection<FonctionAndRegroupementBean> listeFctFusionnee) {
        // Boucle sur les nouvelles fonctions.
        for (FonctionAndRegroupementBean fonctionAndRegroupementBean : listeFctFusionnee) {

            // Récupération de la fonction sérialisée correspondante.
            FonctionPref fctPref = getFonctionPref(fonctionAndRegroupementBean.getId());

            // La fonction n'existe pas dans les connu
            if (fctPref == null) {
                // On ajoute la fonction dans la liste des connus.
                getFonctionsPref().add(new FonctionPref(fonctionAndRegroupementBean.getId(),
                        fonctionAndRegroupementBean.getNumeroOrdre()));
            } else {
                // On met à jour la fonction.
                fctPref.setOrdre(fonctionAndRegroupementBean.getNumeroOrdre());
            }
        }
    }

    @Override
    protected FonctionPref instancierFct(Object[] attributs) {
        // Indexes follow CONVERTISSEURS: 0 is the String id and 1 is the Integer order.
        return new FonctionPref((String) attributs[0], (Integer) attributs[1]);
    }

    @Override
    protected PrefConvertisseur<?>[] getConvertisseurs() {
        return CONVERTISSEURS;
    }

    @Override
    protected Object getValue(FonctionPref fctPref, int j) {
        // Must stay in step with CONVERTISSEURS and instancierFct. Serialize asks only for indexes
        // 0 and 1.
        switch (j) {
            case 0:
                return fctPref.getId();
            case 1:
                return fctPref.getOrdre();
            default:
                return null;
        }
    }
}
