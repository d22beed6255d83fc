package com.solvevan.bte.services.serviceconf;

import com.solvevan.bte.services.serviceconf.impl.ServiceConfigurationImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point d'accès unique au service de configuration.
 */
public final class ConfigurationManager {

    /** Le logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigurationManager.class);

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
     * @return le service de configuration, chargé au premier appel depuis ./config.xml ; null s'il ne
     *         peut être chargé.
     */
    public synchronized ServiceConfiguration getServiceConfiguration() {
        if (serviceConfiguration == null) {
            try {
                serviceConfiguration = new ServiceConfigurationImpl();
            } catch (InitialisationConfigurationException ex) {
                LOGGER.error("Service de configuration indisponible.", ex);
            }
        }
        return serviceConfiguration;
    }
}
