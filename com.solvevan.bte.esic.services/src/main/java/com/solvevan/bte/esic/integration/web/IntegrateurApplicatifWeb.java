/*
 * Default SWT web integrator: it runs the shared flow of AbstractIntegrateurApplicatifWeb with a
 * Browser created with style SWT.NONE, which uses the platform's default engine.
 */
package com.solvevan.bte.esic.integration.web;

import com.solvevan.bte.esic.fonctions.TechnologieWeb;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;

public class IntegrateurApplicatifWeb extends AbstractIntegrateurApplicatifWeb<TechnologieWeb> {

    public IntegrateurApplicatifWeb(IEventBroker pEventBroker) {
        super(pEventBroker);
    }

    @Override
    protected Browser instancierBrowser(final Composite parent) {
        return new Browser(parent, SWT.NONE);
    }
}
