/*
 * Passes every context it receives to the navigation manager as a response for its zone.
 */
package com.solvevan.bte.esic.integration.listener;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.communication.ESICSubject;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.ESICNavigationManager;

public class ZoneListener extends AbstractListener
{
	public ZoneListener(String zoneId)
	{
		super(zoneId);
	}

	@Override
	public void incomeContexte(ESICSubject topic, String viewID, ContexteESIC contexte)
	{
		ESICNavigationManager.getInstance().traiteReponseZone(getZoneId(), contexte);
	}

	@Override
	protected void registerTopics()
	{
	}

}
