/*
 * Contract of a bus that registers listeners, either globally or per zone id, and delivers
 * incoming messages of type T tagged with a zone and a view.
 */
package com.solvevan.bte.esic.integration;

import java.util.List;

public interface NavigateurCommunicationBus<T> {
	void addCommunicationListener(final NavigateurCommunicationListener pListener);
	
	void addCommunicationListeners(final String id, final List<NavigateurCommunicationListener> pListeners);

	void removeCommunicationListener(final String compoundId);

	void fireIncomingMessage(final T pMessage, final String zoneId, final String viewId);
}
