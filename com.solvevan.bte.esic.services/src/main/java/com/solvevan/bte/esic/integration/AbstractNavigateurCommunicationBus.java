/*
 * Dispatch shared by the browser buses: a subject goes to the global listeners and to the list
 * registered for the sending zone. The copy-on-write list and the concurrent map let registration
 * happen on other threads while the UI thread iterates.
 */
package com.solvevan.bte.esic.integration;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractNavigateurCommunicationBus<T> implements NavigateurCommunicationBus<T> {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractNavigateurCommunicationBus.class);
	protected final List<NavigateurCommunicationListener> communicationListeners = new CopyOnWriteArrayList<NavigateurCommunicationListener>();
	protected final ConcurrentHashMap<String, List<NavigateurCommunicationListener>> communicationListenersById = new ConcurrentHashMap<String, List<NavigateurCommunicationListener>>();

	@Override
	public void addCommunicationListener(NavigateurCommunicationListener listener) {
		if (listener != null) {
			communicationListeners.add(listener);
		}
	}
	
	@Override
	public void addCommunicationListeners(String id, List<NavigateurCommunicationListener> listeners) {
		// Only the first list registered for an id is kept; later calls with that id are ignored
		// until removeCommunicationListener drops the whole list. The id must not be null, since
		// ConcurrentHashMap rejects null keys.
		if (listeners != null && !communicationListenersById.containsKey(id)) {
			communicationListenersById.putIfAbsent(id, listeners);
		}
	}
	
	@Override
	public void removeCommunicationListener(String compoundId) {
		if (compoundId != null) {
			communicationListenersById.remove(compoundId);
		}
	}	

	/**
	 * Works in two passes: every listener whose subject set contains the subject runs; only if
	 * none did, listeners with an empty set run as catch-alls. Example: with A matching {S} and B
	 * empty, subject S runs A only and any other subject runs B only. Returns false for a null
	 * list.
	 */
	protected boolean processListeners(Iterable<NavigateurCommunicationListener> listeners, String viewID, ESICSubject subject, ContexteESIC contexte) {
		boolean isTraite = false;
		if (listeners != null) {
			for (NavigateurCommunicationListener listener : listeners) {
				if (listener.getMatchingSubject().contains(subject)) {
					LOGGER.info("processListeners {}", listener);
					listener.incomeContexte(subject, viewID, contexte);
					isTraite = true;
				}
			}
			// Traiter tous les matchers vides
			if (!isTraite) {
				for (NavigateurCommunicationListener listener : listeners) {
					if (listener.getMatchingSubject().isEmpty()) {
						LOGGER.info("processListeners {}", listener);						
						listener.incomeContexte(subject, viewID, contexte);
						isTraite = true;
					}
				}
			}
		}
		return isTraite;
	}
	
	/**
	 * Matches the incoming name against each enum constant's toString; an unknown name gives null
	 * after a warning.
	 */
	protected ESICSubject getTopic(final String subject) {
		for (ESICSubject topic : ESICSubject.values()) {
			if (topic.toString().equals(subject)) {
				return topic;
			}
		}
		LOGGER.warn("Subject {} inconnu", subject);
		return null;
	}	

	protected void traiterSubject(final String zoneId, final String viewId, final ESICSubject subject, final ContexteESIC contexte) {
		// The work runs later on the SWT UI thread, so this method returns before any listener is
		// called. Global listeners get a null view id and zone listeners get the real one.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				LOGGER.info("ESIC - Reception depuis un applicatif du contexte=({}) sur le sujet {}.",contexte, subject);
				boolean isTraiteSubject = processListeners(communicationListeners, null, subject, contexte);
				boolean isTraite = processListeners(communicationListenersById.get(zoneId), viewId, subject, contexte);
				if (!isTraiteSubject && !isTraite) {
					LOGGER.warn("Sujet {} non traité.", subject);
				}
			}
		});
	}
}
