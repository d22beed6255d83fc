/*
 * Holds the application's two browser buses: one for Swing applications, whose messages are string
 * maps, and one for web pages, whose messages are SWT browser location events. The static getters
 * read the holder's single instance, so every caller shares the same two buses and their listener
 * registrations.
 */
package com.solvevan.bte.esic.integration;

import com.solvevan.bte.esic.integration.swing.SwingNavigateurCommunicationBus;
import com.solvevan.bte.esic.integration.web.WebNavigateurCommunicationBus;

import java.util.Map;

import org.eclipse.swt.browser.LocationEvent;

public class ManagerNavigateurCommunicationBus {
	private NavigateurCommunicationBus<Map<String, String>> navigateurSwing = new SwingNavigateurCommunicationBus();
	private NavigateurCommunicationBus<LocationEvent> navigateurWeb = new WebNavigateurCommunicationBus();

	private static final class Holder {
		static final ManagerNavigateurCommunicationBus INSTANCE = new ManagerNavigateurCommunicationBus();
	}

	public static ManagerNavigateurCommunicationBus getInstance() {
		return Holder.INSTANCE;
	}

	private ManagerNavigateurCommunicationBus() {
	}

	public static final NavigateurCommunicationBus<Map<String, String>> getNavigateurSwing() {
		return Holder.INSTANCE.navigateurSwing;
	}

	public static final NavigateurCommunicationBus<LocationEvent> getNavigateurWeb() {
		return Holder.INSTANCE.navigateurWeb;
	}
}
