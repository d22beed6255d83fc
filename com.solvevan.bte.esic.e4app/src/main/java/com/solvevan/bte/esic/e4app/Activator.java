/*
 * Keeps the OSGi bundle context and the activator instance in static fields filled by start, so
 * other classes of the bundle can reach them, and looks up the ServiceConfiguration service
 * through that context.
 */
package com.solvevan.bte.esic.e4app;

import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/** Activateur de bundle
 * 
 */
public class Activator implements BundleActivator {

	/**
	 * Set in start and reset to null in stop, so every lookup through it needs the bundle to be
	 * started.
	 */
	private static BundleContext context;
	/**
	 * Set in start but not cleared in stop, so getDefault still returns the last instance after
	 * the bundle stops.
	 */
	private static Activator plugin;

	static BundleContext getContext() {
		return context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(final BundleContext bundleContext)
			throws Exception {
		context = bundleContext;
		plugin = this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stop(final BundleContext bundleContext)
			throws Exception {
		context = null;
	}

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Gets the reference by interface name, then the service object, and calls getConfiguration on
	 * it before returning it; after stop, context is null and the first call throws
	 * NullPointerException.
	 */
	public ServiceConfiguration getServiceConfiguration() {
		ServiceReference<?> serviceReference = context
				.getServiceReference(ServiceConfiguration.class.getName());
		ServiceConfiguration serviceConfiguration = (ServiceConfiguration) context
				.getService(serviceReference);
		serviceConfiguration.getConfiguration();
		return serviceConfiguration;

	}
}
