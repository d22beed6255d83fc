/*
 * Web integrator whose Browser is requested with the SWT.MOZILLA style, which selects the Mozilla
 * engine, and which sets one network preference right after creation.
 */
package com.solvevan.bte.esic.integration.web;

import com.solvevan.bte.esic.fonctions.TechnologieFirefox;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;

public class IntegrateurApplicatifWebFirefox extends AbstractIntegrateurApplicatifWeb<TechnologieFirefox> {

    public IntegrateurApplicatifWebFirefox(IEventBroker pEventBroker) {
        super(pEventBroker);
    }

    @Override
    protected Browser instancierBrowser(final Composite parent) {
        final Browser browser = new Browser(parent, SWT.MOZILLA);
        // Runs a script that uses Mozilla's preferences service to set the integer preference
        // network.proxy.type. It runs before instancierComposant sets the page URL.
        browser.execute("var prefs = Components.classes[\"@mozilla.org/preferences-service;1\"].getService(Components.interfaces.nsIPrefBranch);"
                + "prefs.setIntPref(\"network.proxy.type\", 4);");
        return browser;
    }
}
