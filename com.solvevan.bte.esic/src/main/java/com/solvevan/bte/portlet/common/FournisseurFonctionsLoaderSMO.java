package com.solvevan.bte.portlet.common;

/**
 * Fournit l'instance unique du chargeur de fonctions habilitées ({@link FonctionsLoaderSMO}).
 */
public final class FournisseurFonctionsLoaderSMO {

    /** Instance unique. */
    private static final FournisseurFonctionsLoaderSMO INSTANCE = new FournisseurFonctionsLoaderSMO();

    /** Le chargeur de fonctions partagé par tout le portail. */
    private final FonctionsLoaderSMO fonctionLoader = new FonctionsLoaderSMO();

    private FournisseurFonctionsLoaderSMO() {
    }

    /**
     * @return l'instance unique
     */
    public static FournisseurFonctionsLoaderSMO getInstance() {
        return INSTANCE;
    }

    /**
     * @return le chargeur de fonctions
     */
    public FonctionsLoaderSMO getFonctionLoader() {
        return fonctionLoader;
    }
}
