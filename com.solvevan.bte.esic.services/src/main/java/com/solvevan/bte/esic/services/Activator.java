package com.solvevan.bte.esic.services;

import com.solvevan.bte.esic.metiers.LoginLookup;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import org.apache.commons.configuration.interpol.ConfigurationInterpolator;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Registers the login lookup with the configuration interpolator when the bundle starts (removed
 * when it stops), and keeps the bundle context for the rest of the plugin.
 */
public class Activator implements BundleActivator {
	
	 public static final String PLUGIN_ID = "com.solvevan.bte.esic.services";

	private static BundleContext context;
	
	private static Activator instance;

	public static BundleContext getContext() {
		return context;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {

		instance = this;
		
		// Enregistrement du lookup pour l'identifiant personnalisé
		ConfigurationInterpolator.registerGlobalLookup("login", new LoginLookup());
		// The context is set only after the lookup is registered, so getContext() still returns
		// null while registration runs.
		Activator.context = bundleContext;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		// Retrait du lookup enregistre au demarrage
		ConfigurationInterpolator.deregisterGlobalLookup("login");
		Activator.context = null;
	}

	public static Activator getDefault() {
		return instance;
	}
	
	
	/**
	 * Valid only between start and stop, because it reads the static context; the service is
	 * looked up by class name on every call.
	 */
	public ServiceConfiguration getServiceConfiguration() {

        ServiceReference<?> ref = context.getServiceReference(ServiceConfiguration.class.getName());
        ServiceConfiguration serviceConf = (ServiceConfiguration) context.getService(ref);

        serviceConf.getConfiguration();
        
        return serviceConf;
    }

}
