/*
 * Stand-in for the organisation directory server: publishes the directory stand-in as the OSGi service
 * named after IServiceSMO, the way the program finds it.
 */
package com.solvevan.stub.annuaire;

import com.solvevan.bte.portlet.common.IServiceSMO;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator {

    private ServiceRegistration<?> registration;

    @Override
    public void start(BundleContext context) {
        registration = context.registerService(IServiceSMO.class.getName(), new ServiceSMOAnnuaire(), null);
    }

    @Override
    public void stop(BundleContext context) {
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
    }
}
