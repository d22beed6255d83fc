/*
 * Shows a message carried by the context as a desktop notification for any zone.
 */
package com.solvevan.bte.esic.integration.listener;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.notif.NotifierDialog;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;

public class MessageListener extends AbstractListener
{

	public MessageListener(String zoneId)
	{
		super(zoneId);
	}

	@Override
	public void incomeContexte(ESICSubject topic, String viewID, ContexteESIC contexte)
	{
		// The application is brought forward first, then the context's message and its type are
		// shown under the title Notification.
		UILayoutingAddon.getInstance().mettreESICAuPremierPlan();
		NotifierDialog.notify("Notification", contexte.getMessage(), contexte.getTypeMessage());
	}

	@Override
	protected void registerTopics()
	{
		addTopics(ESICSubject.SUBJECT_MESSAGE);
	}
}
