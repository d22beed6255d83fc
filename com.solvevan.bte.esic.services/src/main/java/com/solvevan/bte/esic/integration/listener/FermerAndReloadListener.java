/*
 * On the web close-and-reload topic, closes this listener's zone and then reloads the same zone.
 * The reload uses a copy of the received context whose function id is overwritten with a fixed
 * value. The copy goes through a string map and back via FabriqueContexteESIC, and a
 * ContexteConversionException is only logged.
 */
package com.solvevan.bte.esic.integration.listener;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.ESICNavigationManager;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FermerAndReloadListener extends AbstractListener
{
	private static final Logger LOGGER = LoggerFactory.getLogger(FermerAndReloadListener.class);

	public FermerAndReloadListener(String zoneId)
	{
		super(zoneId);
	}

	@Override
	public void incomeContexte(ESICSubject topic, String viewID, ContexteESIC contexte)
	{
		try
		{
			LOGGER.info("Demande fermeture pour la zone {}", getZoneId());
			// The zone is closed first, so a conversion failure below leaves it closed and not
			// reloaded.
			ESICNavigationManager.getInstance().fermerZone(contexte, getZoneId());

			String idFoncReload = "F0005";
			
			LOGGER.info("Demande rechargement pour la zone {} fonction {}", getZoneId(), idFoncReload);
			Map<String, String> mapCtx = FabriqueContexteESIC.getInstance().contexteToMap(contexte);

			// Only the function id entry changes; every other entry of the incoming context is
			// carried into the reload context.
			mapCtx.put(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString(), idFoncReload);

			ContexteESIC nouveauContexte = FabriqueContexteESIC.getInstance().instancierContexte(mapCtx);

			ESICNavigationManager.getInstance().reloadZone(nouveauContexte, getZoneId());
			
		}
		catch (ContexteConversionException e)
		{
			// The exception itself is not logged, only the context that could not be converted.
			LOGGER.error("Impossible de traiter le contexte {}", contexte);
		}

	}

	@Override
	protected void registerTopics()
	{
		addTopics(ESICSubject.WEB_SUBJECT_FERMER_RELOAD);
	}
}
