/*
 * Closes this listener's zone through the navigation manager whenever a close message arrives.
 */
package com.solvevan.bte.esic.integration.listener;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.ESICNavigationManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FermerListener extends AbstractListener
{
	private static final Logger LOGGER = LoggerFactory.getLogger(FermerListener.class);

	public FermerListener(String zoneId)
	{
		super(zoneId);
	}

	@Override
	public void incomeContexte(ESICSubject topic, String viewID, ContexteESIC contexte)
	{
		LOGGER.info("Demande fermeture pour la zone {}", getZoneId());
		ESICNavigationManager.getInstance().fermerZone(contexte, getZoneId());
	}

	@Override
	protected void registerTopics()
	{
		// Subscribes to both the Swing and web close topics; incomeContexte ignores which one
		// arrived, so both act the same.
		addTopics(ESICSubject.SWING_SUBJECT_FERMER,ESICSubject.WEB_SUBJECT_FERMER);
	}
}
