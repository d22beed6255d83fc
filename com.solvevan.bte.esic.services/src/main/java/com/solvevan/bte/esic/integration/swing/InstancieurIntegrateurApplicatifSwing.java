/*
 * Factory that builds a Swing integrator bound to the given event broker and technology.
 */
package com.solvevan.bte.esic.integration.swing;

import com.solvevan.bte.esic.fonctions.TechnologieSwing;
import com.solvevan.bte.esic.integration.InstancieurIntegrateurApplicatif;
import com.solvevan.bte.esic.integration.IntegrateurApplicatif;

import org.eclipse.e4.core.services.events.IEventBroker;

public class InstancieurIntegrateurApplicatifSwing implements InstancieurIntegrateurApplicatif<TechnologieSwing>
{

	@Override
	public IntegrateurApplicatif<TechnologieSwing> instancier(final TechnologieSwing technologie, IEventBroker eventBroker)
	{
		IntegrateurApplicatifSwing comportement = new IntegrateurApplicatifSwing(eventBroker);
		// The technology is set before the integrator is returned, since instancierComposant reads
		// its main class name.
		comportement.setTechnologie(technologie);
		
		return comportement;
	}

}
