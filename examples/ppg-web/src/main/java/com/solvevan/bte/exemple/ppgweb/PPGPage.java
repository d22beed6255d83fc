// Example host for the Wicket clipboard panel (ppg.panel of com.solvevan.bte.esic.portlet.ppg): the page holding the panel.
package com.solvevan.bte.exemple.ppgweb;

import com.solvevan.bte.ppg.InfoPPG;
import com.solvevan.bte.ppg.panel.PPGModel;
import com.solvevan.bte.ppg.panel.PPGPanel;

import org.apache.wicket.PageParameters;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.model.Model;

/**
 * Page hôte : le panel du presse-papier du login donné (paramètre {@code login}) et un lien « Valider »
 * qui prend le client sélectionné dans le panel.
 */
public class PPGPage extends WebPage {

	private static final long serialVersionUID = 1L;

	public PPGPage(PageParameters parameters) {
		String login = parameters.getString("login", System.getProperty("user.name"));
		final PPGModel model = new PPGModel(login);

		PPGPanel panel = new PPGPanel("ppg", model);
		add(panel);
		// Rechargement automatique au délai configuré (bean configppg)
		panel.startAutoUpdate();

		final Label selection = new Label("selection", new Model("Presse-papiers de " + login));
		selection.setOutputMarkupId(true);
		add(selection);

		add(new AjaxLink("valider") {

			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				InfoPPG info = model.getContexteSelectionne();
				selection.setModelObject((info == null) ? "Aucun client sélectionné."
						: "Client sélectionné : " + info.getType() + " " + info.getId() + " - " + info.getLibelle());
				target.addComponent(selection);
			}
		});
	}
}
