/*
 * Turns a string map returned by an embedded Swing component into a context and dispatches it on
 * the bus. The subject entry is taken out to pick the topic, the remaining entries build the
 * ContexteESIC, and traiterSubject routes it for the zone and view.
 */
package com.solvevan.bte.esic.integration.swing;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.contexte.communication.ESICSwingPropertyKey;
import com.solvevan.bte.esic.integration.AbstractNavigateurCommunicationBus;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwingNavigateurCommunicationBus extends AbstractNavigateurCommunicationBus<Map<String, String>>
{
	private static final Logger LOGGER = LoggerFactory.getLogger(SwingNavigateurCommunicationBus.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fireIncomingMessage(final Map<String, String> mapContexteRetour, final String zoneId, final String viewId)
	{

		// remove changes the caller's map, so the subject entry does not end up in the built
		// context.
		String subject = mapContexteRetour.remove(ESICSwingPropertyKey.ESIC_SWING_CLIENT_SUBJECT_PROPERTY.toString());

		ESICSubject topic = getTopic(subject);

		try
		{
			ContexteESIC contexte = FabriqueContexteESIC.getInstance().instancierContexte(mapContexteRetour);

			// Traite le SUBJECT reçu.
			traiterSubject(zoneId, viewId, topic, contexte);
		}
		catch (ContexteConversionException e)
		{
			// A conversion failure drops the message, logging only the map.
			LOGGER.error("Impossible de traiter le contexte {}", mapContexteRetour);
		}
	}
}
