package com.solvevan.bte.esic.contexte.client;

/**
 * Interface donnant accès à un paramètre de notification.
 */
public interface ParametreNotification {
    /**
     * Obtenir la clé du paramètre.
     * 
     * @return la clé du paramètre.
     */
    public String getCle();
    /**
     * Obtenir la valeur du paramètre.
     * 
     * @return la valeur du paramètre.
     */
    public String getValeur();
}
