/*
 * Factory that builds a Firefox web integrator from a TechnologieFirefox and an event broker.
 */
package com.solvevan.bte.esic.integration.web;

import com.solvevan.bte.esic.fonctions.TechnologieFirefox;
import com.solvevan.bte.esic.integration.InstancieurIntegrateurApplicatif;
import com.solvevan.bte.esic.integration.IntegrateurApplicatif;

import org.eclipse.e4.core.services.events.IEventBroker;

public class InstancieurIntegrateurApplicatifFirefox
        implements
        InstancieurIntegrateurApplicatif<TechnologieFirefox> {

    @Override
    public IntegrateurApplicatif<TechnologieFirefox> instancier(
            TechnologieFirefox pTechnologie, IEventBroker pEventBroker) {

        IntegrateurApplicatifWebFirefox comportement = new IntegrateurApplicatifWebFirefox(
                pEventBroker);

        // The integrator gets its technology before it is returned; its instancierComposant builds
        // the URL from that technology.
        comportement.setTechnologie(pTechnologie);

        return comportement;
    }

}
