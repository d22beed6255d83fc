// Example host for the Wicket clipboard panel (ppg.panel of com.solvevan.bte.esic.portlet.ppg): the Wicket application.
package com.solvevan.bte.exemple.ppgweb;

import org.apache.wicket.protocol.http.WebApplication;

/**
 * Application de l'exemple : une seule page, celle du presse-papier.
 */
public class PPGWebApplication extends WebApplication {

	@Override
	public Class getHomePage() {
		return PPGPage.class;
	}
}
