/*
 * Base for integrators that embed an application of a given technology in a zone. It keeps the
 * technology given after construction, builds the standard per-zone listener list, and offers
 * final topDebut/topFin helpers that time a launch through a chrono emitting on the event broker.
 * After topFin the chrono is replaced by a NopChrono, so only the first topDebut/topFin pair goes
 * through the ChronoEmission built in the constructor.
 */
package com.solvevan.bte.esic.integration;

import com.google.common.collect.Lists;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.fonctions.Technologie;
import com.solvevan.bte.esic.integration.listener.AfficherComposantListener;
import com.solvevan.bte.esic.integration.listener.AfficherRechargerComposantListener;
import com.solvevan.bte.esic.integration.listener.DepilerComposantListener;
import com.solvevan.bte.esic.integration.listener.FermerListener;
import com.solvevan.bte.esic.integration.listener.MessageListener;
import com.solvevan.bte.esic.integration.listener.NotificationListener;
import com.solvevan.bte.esic.integration.listener.RestaurerComposantListener;
import com.solvevan.bte.esic.integration.listener.ZoneListener;
import com.solvevan.bte.esic.metiers.ESICServiceMetierOrganisationWrapper;
import com.solvevan.bte.fresk.gui.event.Chrono;
import com.solvevan.bte.fresk.gui.event.ChronoEmission;
import com.solvevan.bte.fresk.gui.event.NopChrono;

import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractIntegrateurApplicatif<T extends Technologie> implements IntegrateurApplicatif<T> {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractIntegrateurApplicatif.class);
	/**
	 * Null until setTechnologie is called; subclasses read it directly.
	 */
	protected T technologie;
	private Chrono chrono;
	
	public AbstractIntegrateurApplicatif(IEventBroker eventBroker) {
		chrono = new ChronoEmission(eventBroker);
	}

	@Override
	public void setTechnologie(T technologie) {
		this.technologie = technologie;
	}

	public T getTechnologie() {
		return technologie;
	}

	/**
	 * Returns a new list on each call, holding eight listeners all bound to the same zone id in a
	 * fixed order. Because a bus walks a registered list in order, listeners that match the same
	 * subject run in this order.
	 */
	protected List<NavigateurCommunicationListener> instancierListListeners(String pZoneId) {
		List<NavigateurCommunicationListener> listeners = Lists.newArrayList();
		listeners.add(new FermerListener(pZoneId));
		listeners.add(new RestaurerComposantListener(pZoneId));
		listeners.add(new AfficherComposantListener(pZoneId));
		listeners.add(new AfficherRechargerComposantListener(pZoneId));
		listeners.add(new DepilerComposantListener(pZoneId));
		listeners.add(new ZoneListener(pZoneId));
		listeners.add(new MessageListener(pZoneId));
		listeners.add(new NotificationListener(pZoneId));
		return listeners;
	}
	
	protected final void topDebut(String url, ContexteESIC contexte) {
		// The context goes through the organisation wrapper's remote adaptation before the chrono
		// receives it.
		chrono.topDebut(url, ESICServiceMetierOrganisationWrapper.INSTANCE.adapterContexteLoginFctDistante(contexte));
	}
	
	protected final void topFin() {
		chrono.topFin();
		chrono = new NopChrono();
	}
}
