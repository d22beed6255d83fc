/*
 * Factory that builds the default SWT web integrator from a TechnologieWeb and an event broker.
 */
package com.solvevan.bte.esic.integration.web;

import com.solvevan.bte.esic.fonctions.TechnologieWeb;
import com.solvevan.bte.esic.integration.InstancieurIntegrateurApplicatif;
import com.solvevan.bte.esic.integration.IntegrateurApplicatif;

import org.eclipse.e4.core.services.events.IEventBroker;

public class InstancieurIntegrateurApplicatifWeb implements
        InstancieurIntegrateurApplicatif<TechnologieWeb> {

    @Override
    public IntegrateurApplicatif<TechnologieWeb> instancier(
            final TechnologieWeb pTechnologie, IEventBroker pEventBroker) {

        IntegrateurApplicatifWeb comportement = new IntegrateurApplicatifWeb(
                pEventBroker);

        // The integrator gets its technology before it is returned; its instancierComposant builds
        // the URL from that technology.
        comportement.setTechnologie(pTechnologie);

        return comportement;
    }

}
