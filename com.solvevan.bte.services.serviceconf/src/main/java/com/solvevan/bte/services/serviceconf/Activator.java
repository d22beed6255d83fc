/*
 * On start, takes the configuration service from ConfigurationManager, which loads it on the first
 * call, and publishes it in the OSGi registry; on stop, withdraws it. If loading failed, nothing
 * is registered, and the error logs the working directory because config.xml is read relative to
 * it.
 */
package com.solvevan.bte.services.serviceconf;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enregistre le service de configuration dans l'annuaire OSGi, sous le nom de {@link ServiceConfiguration}.
 */
public class Activator implements BundleActivator {

    /** Le logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(Activator.class);

    /** L'enregistrement du service. */
    private ServiceRegistration<?> registration;

    @Override
    public void start(final BundleContext bundleContext) throws Exception {
        final ServiceConfiguration serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
        if (serviceConfiguration == null) {
            LOGGER.error("Service de configuration non enregistré : config.xml introuvable ou invalide dans {}",
                    System.getProperty("user.dir"));
        } else {
            // Registered under the interface name with no properties; the registration is kept so
            // that stop can withdraw it.
            this.registration = bundleContext.registerService(ServiceConfiguration.class.getName(), serviceConfiguration, null);
        }
    }

    @Override
    public void stop(final BundleContext bundleContext) throws Exception {
        // The check covers a start that registered nothing, and resetting the field makes a second
        // stop do nothing.
        if (this.registration != null) {
            this.registration.unregister();
            this.registration = null;
        }
    }
}
