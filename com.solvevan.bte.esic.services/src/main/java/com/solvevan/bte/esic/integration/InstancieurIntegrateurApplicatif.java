/*
 * Factory that builds an integrator for a given technology, wired to the event broker.
 */
package com.solvevan.bte.esic.integration;

import com.solvevan.bte.esic.fonctions.Technologie;

import org.eclipse.e4.core.services.events.IEventBroker;

public interface InstancieurIntegrateurApplicatif<T extends Technologie> {
	IntegrateurApplicatif<T> instancier(T technologie, IEventBroker eventBroker);
}
