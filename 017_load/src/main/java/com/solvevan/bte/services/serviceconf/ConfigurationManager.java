package com.solvevan.bte.services.serviceconf;

/**
 * Point d'accès unique au service de configuration.
 */
public final class ConfigurationManager {

    /** L'instance unique. */
    private static final ConfigurationManager INSTANCE = new ConfigurationManager();

    /** Le service de configuration. */
    private ServiceConfiguration serviceConfiguration;

    private ConfigurationManager() {
    }

    /**
     * @return l'instance unique.
     */
    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return le service de configuration.
     */
    public synchronized ServiceConfiguration getServiceConfiguration() {
        return serviceConfiguration;
    }
}
