package com.solvevan.bte.fresk.preferences.arbrefonc.preferee;

import java.util.List;

/**
 * Ligne de la liste des fonctions ouvertes par défaut : un libellé, les id des fonctions qui le portent et l'état
 * préféré. Les beans se trient par libellé.
 */
public class FonctionPrefBean implements Comparable<FonctionPrefBean> {

    /**
     * Les id des fonctions de même libellé.
     */
    private List<String> ids;

    /**
     * Le libellé affiché.
     */
    private String label;

    /**
     * La fonction est ouverte par défaut.
     */
    private boolean prefere;

    /**
     * Constructeur.
     *
     * @param ids     les id des fonctions.
     * @param label   le libellé.
     * @param prefere true si les fonctions sont ouvertes par défaut.
     */
    public FonctionPrefBean(List<String> ids, String label, boolean prefere) {
        this.ids = ids;
        this.label = label;
        this.prefere = prefere;
    }

    /**
     * @return les id des fonctions.
     */
    public List<String> getIds() {
        return ids;
    }

    /**
     * @return le libellé.
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return true si les fonctions sont ouvertes par défaut.
     */
    public boolean isPrefere() {
        return prefere;
    }

    @Override
    public int compareTo(FonctionPrefBean autre) {
        // Ordre alphabétique des libellés.
        return label.compareTo(autre.label);
    }
}
