package com.solvevan.bte.services.serviceconf.load.element;

/**
 * Un environnement déclaré dans la configuration du service.
 */
public class Environnement {

    /** Le code. */
    private final String code;

    /** Le libellé. */
    private final String libelle;

    /** Le répertoire de configuration. */
    private final String repertoire;

    /** L'utilisateur est-il modifiable dans cet environnement. */
    private boolean utilModifiable = true;

    /** L'ordre de déclaration. */
    private int order;

    /**
     * @param code le code.
     * @param libelle le libellé.
     * @param repertoire le répertoire de configuration.
     */
    public Environnement(final String code, final String libelle, final String repertoire) {
        this.code = code;
        this.libelle = libelle;
        this.repertoire = repertoire;
    }

    public String getCode() {
        return code;
    }

    public String getLibelle() {
        return libelle;
    }

    public String getRepertoire() {
        return repertoire;
    }

    public boolean isUtilModifiable() {
        return utilModifiable;
    }

    public void setUtilModifiable(final boolean utilModifiable) {
        this.utilModifiable = utilModifiable;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(final int order) {
        this.order = order;
    }
}
