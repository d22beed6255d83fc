package com.solvevan.bte.ppg.panel;

import com.solvevan.bte.ppg.interne.AppContext;
import com.solvevan.bte.ppg.interne.IChangeListener;
import com.solvevan.bte.ppg.interne.PPGConfig;
import com.solvevan.qlf.fcl.markup.html.panel.FCLPanel;

import java.io.Serializable;

import org.apache.wicket.behavior.HeaderContributor;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Panel d'affichage du presse-papier.
 */
public class PPGPanel extends FCLPanel {

	
	private static final long serialVersionUID = -596978138344024526L;
	private final static Logger LOGGER = LoggerFactory.getLogger(PPGPanel.class);

	private PPGForm ppgForm = null;
	
	/**
	 * Constructeur.
	 * @param id id du composant.
	 * @param model model du panel.
	 */
	public PPGPanel(String id, PPGModel model) {
		super(id);
		setOutputMarkupId(true);
		add(HeaderContributor.forCss(PPGPanel.class, "ppg.css"));

		ppgForm = new PPGForm("ppgForm", model);
		ppgForm.setOutputMarkupId(true);
		add(ppgForm);
		add(new FeedbackPanel("ppgfeedback"));
		// Ties the model to this form: each addToPPG on the model reloads this form's list.
		model.addChangeListener(new PPGModelChangeListener(ppgForm));
	}

	/**
	 * Permet de démarrer les mises à jour automatiques.
	 */
	public void startAutoUpdate() {
		// The delay comes from the configppg bean and, unlike the overload below, is not checked
		// for > 0.
		ppgForm.startAutoUpdate(getPPGConfig().getDelaiReload());
	}
	
	/**
	 * Permet de démarrer les mises à jour automatiques.
	 * @param secondes delai avec lequel se fera le rechargement du presse-papier.
	 */
	public void startAutoUpdate(int secondes) {
		// Zero or negative delays start no timer and are only logged.
		if(secondes > 0) {
			ppgForm.startAutoUpdate(secondes);
		} else {
			LOGGER.warn("Valeur incorrecte dans startAutoUpdate. secondes=" + secondes + " alors qu'il doit être > 0.");
		}		
	}
	
	/**
	 * Permet d'arrêter les mises à jour automatiques.
	 */
	public void stopAutoUpdate() {
		ppgForm.stopAutoUpdate();
	}
	
	private PPGConfig getPPGConfig() {
		return (PPGConfig)AppContext.getApplicationContext().getBean("configppg");
	}
	
	/** 
	 * Listener de modification du Model.
	 */
	private static class PPGModelChangeListener implements IChangeListener, Serializable {

		
		private static final long serialVersionUID = 1305239633113444273L;
		private PPGForm ppgForm = null;
		
		public PPGModelChangeListener(PPGForm ppgForm) {
			this.ppgForm = ppgForm;
		}
		
		@Override
		public void onChange() {
			LOGGER.debug("Modication du model, rechargement...");
			ppgForm.reload();
		}
		
	};
}
