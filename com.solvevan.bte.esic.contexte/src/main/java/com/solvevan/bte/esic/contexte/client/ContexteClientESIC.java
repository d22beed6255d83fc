package com.solvevan.bte.esic.contexte.client;

/**
 * Interface donnant accès au client qui est dans le contexte.
 */
public interface ContexteClientESIC {
    /**
     * Obtenir libellé du client.
     * 
     * @return libellé du client.
     */
    public String getLibelleClient();

    /**
     * Obtenir ID technique du client.
     * 
     * @return ID technique du client.
     */
    public String getIdTechniqueClient();

    /**
     * Obtenir type du client.
     * 
     * @return type du client.
     */
    public String getTypeClient();
}
