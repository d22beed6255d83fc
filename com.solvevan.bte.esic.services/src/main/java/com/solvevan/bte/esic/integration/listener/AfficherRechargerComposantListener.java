/*
 * Handles the show-and-reload topic: it looks up the part whose id is the view id and asks that
 * part's ESICPart object to reload its secondary component from the received context. An unknown
 * view id is only logged.
 */
package com.solvevan.bte.esic.integration.listener;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.services.ui.modele.MUIElementManager;
import com.solvevan.bte.esic.services.ui.swt.extension.ESICPart;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AfficherRechargerComposantListener extends AbstractListener
{
	static final Logger LOGGER = LoggerFactory.getLogger(AfficherRechargerComposantListener.class);

	public AfficherRechargerComposantListener(String zoneId)
	{
		super(zoneId);
	}

	@Override
	public void incomeContexte(ESICSubject topic, String viewID, ContexteESIC contexte)
	{
		// The element is cast to MPart and its object to ESICPart, so the view id must name a part
		// backed by an ESICPart.
		MPart part = (MPart) MUIElementManager.getInstance().getMUIElementById(viewID);

		if (part == null)
		{
			LOGGER.error("Part {} inconnue", viewID);
		}
		else
		{
			ESICPart esicPart = (ESICPart) part.getObject();
			esicPart.reloadComposantSecondaire(contexte);
		}
	}

	@Override
	protected void registerTopics()
	{
		addTopics(ESICSubject.SUBJECT_AFFICHER_RELOAD_COMPOSANT);
	}
}
