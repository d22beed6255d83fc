/*
 * Factory that builds a JavaFX web integrator from a TechnologieWebKit and an event broker.
 */
package com.solvevan.bte.esic.integration.web;

import com.solvevan.bte.esic.fonctions.TechnologieWebKit;
import com.solvevan.bte.esic.integration.InstancieurIntegrateurApplicatif;
import com.solvevan.bte.esic.integration.IntegrateurApplicatif;

import org.eclipse.e4.core.services.events.IEventBroker;

public class InstancieurIntegrateurApplicatifJFX
        implements
        InstancieurIntegrateurApplicatif<TechnologieWebKit> {

    @Override
    public IntegrateurApplicatif<TechnologieWebKit> instancier(
            TechnologieWebKit pTechnologie, IEventBroker pEventBroker) {

        IntegrateurApplicatifJFX comportement = new IntegrateurApplicatifJFX(
                pEventBroker);

        // The integrator gets its technology before it is returned; its instancierComposant builds
        // the URL from that technology.
        comportement.setTechnologie(pTechnologie);

        return comportement;
    }

}
