/*
 * Relays a notification received for a zone to every client of the notification server.
 */
package com.solvevan.bte.esic.integration.listener;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.esic.plugin.notification.dispatcher.serveur.JWSServeur;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationListener extends AbstractListener
{

	private static final Logger LOGGER = LoggerFactory.getLogger(NotificationListener.class);

	public NotificationListener(String zoneId)
	{
		super(zoneId);
	}

	@Override
	public void incomeContexte(ESICSubject topic, String viewID, ContexteESIC contexte)
	{
		LOGGER.info("Réception d'une notification zone {}", getZoneId());
		// The whole context is passed to the server unchanged; the topic and view id are ignored.
		JWSServeur.getInstance().notifierATous(contexte);
	}

	@Override
	protected void registerTopics()
	{
		addTopics(ESICSubject.SUBJECT_NOTIFICATION);
	}
}
