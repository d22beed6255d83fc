/*
 * Pairs the integrator that drives a view with the composite it created, so the two are refreshed
 * and released together.
 */
package com.solvevan.bte.esic.services.ui.swt.extension;

import com.solvevan.bte.esic.integration.IntegrateurApplicatif;

import org.eclipse.swt.widgets.Composite;

class ESICPartElement {

	private IntegrateurApplicatif<?> comportementVue;
	private Composite composant;

	public ESICPartElement(IntegrateurApplicatif<?> comportementVue, Composite composant) {
		super();
		this.comportementVue = comportementVue;
		this.composant = composant;
	}

	public IntegrateurApplicatif<?> getComportementVue() {
		return comportementVue;
	}

	public Composite getComposant() {
		return composant;
	}

	/**
	 * Clears both references, so any later reload or dispose does nothing.
	 */
	public void dispose() {
		if (composant != null && !composant.isDisposed()) {
			composant.dispose();
		}
		composant = null;
		comportementVue = null;
	}

	public void reload() {
		if (comportementVue != null) {
			comportementVue.update();
		}
	}

}
