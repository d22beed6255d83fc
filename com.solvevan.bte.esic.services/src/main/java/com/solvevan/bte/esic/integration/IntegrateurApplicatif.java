/*
 * Integrator contract: build the component for a zone and view inside a parent composite, refresh
 * it, and receive its technology.
 */
package com.solvevan.bte.esic.integration;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Technologie;

import org.eclipse.swt.widgets.Composite;

public interface IntegrateurApplicatif<T extends Technologie> {
	Composite instancierComposant(Composite composite, ContexteESIC contexte, String zoneId, String viewId);
	
	void update();	
	
	void setTechnologie(T technologie);
}
