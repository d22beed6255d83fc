/*
 * Shows in a Wicket form the DonneePPG entries that the ServiceClientPPG bean returns for one
 * login, one row per entry, each with a radio button inside a radio group. Buttons delete the
 * checked entry or all of them, and a link refreshes the list. The selection is held both in the
 * PPGModel used as the form's model and in the radio group's model, and setDonneeEnCoursSelection
 * keeps the two in step. The shown list is one object that reload and the delete methods change in
 * place, and each Ajax handler then redraws the whole group.
 */
package com.solvevan.bte.ppg.panel;

import com.solvevan.bte.ppg.interne.AppContext;
import com.solvevan.bte.ppg.interne.ServiceClientPPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.ajax.AjaxEventBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.AjaxSelfUpdatingTimerBehavior;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.ajax.markup.html.form.AjaxButton;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.Radio;
import org.apache.wicket.markup.html.form.RadioGroup;
import org.apache.wicket.markup.html.image.Image;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.util.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Form du panel d'affichage du presse-papier.
 */
class PPGForm extends Form {

	private final static Logger LOGGER = LoggerFactory.getLogger(PPGForm.class);
	private ListView donneesPPGView = null;
	private RadioGroup group = null;
	/**
	 * Copied from the PPGModel once in the constructor, so a later PPGModel.setLogin does not
	 * change which login this form queries.
	 */
	private String login = null;
	
	private WebMarkupContainer listContainer = null;

	/**
	 * Holds only the timer created by the latest startAutoUpdate call; it stays null until then,
	 * which stopAutoUpdate checks.
	 */
	private AjaxSelfUpdatingTimerBehavior ajaxAutoUpdateBehavior = null;
	
	private static final long serialVersionUID = -4712972154597242789L;

	/**
	 * Constructeur.
	 * @param id id du composant.
	 * @param model le model du PPG.
	 */
	public PPGForm(String id, PPGModel model) {
		super(id, model);
		
		login = model.getLogin();
		
		listContainer = new WebMarkupContainer("theContainer");
		listContainer.setOutputMarkupId(true);
		
		listContainer.add(createRefreshLink("refreshlink"));
		// The list fetched now is wrapped once; later refreshes clear and refill this same list
		// instead of swapping the model.
		Model listModel = Model.valueOf(getServiceClientPPG().getPPG(login));
		listContainer.add(createListView("donneesppg", listModel));
		
		// createRadioGroup also assigns the group field itself; the list container must already
		// exist so it can be placed inside the group.
		group = createRadioGroup("group", new Model());
		group.add(listContainer);
		add(group);
		
		add(createBoutonSuppr("supprimer"));
		add(createBoutonToutSuppr("toutsupprimer"));
	}

	private Button createBoutonToutSuppr(String id) {
		return new AjaxButton(id) {

			private static final long serialVersionUID = 4249335957384494653L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form form) {
				supprimerTout();
				target.addComponent(group);
			}
		};
	}

	private Button createBoutonSuppr(String id) {
		return new AjaxButton(id) {
			
			private static final long serialVersionUID = 6237901210869723867L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form form) {
				// Each Radio's model is its row's DonneePPG, so the group's model object is the
				// checked entry. It is null when none is checked, and then supprimer does nothing.
				DonneePPG donneePPGSelect = (DonneePPG)group.getModelObject();
				supprimer(donneePPGSelect);
				target.addComponent(group);
			}
		};
	}

	private RadioGroup createRadioGroup(String id, Model model) {
		group = new RadioGroup(id, model);		
		group.setOutputMarkupId(true);
		group.setRenderBodyOnly(false);
		// If the PPGModel already holds a selection, the group starts with that entry checked.
		if (getDonneeEnCoursSelection() != null) {
			group.setModelObject(getDonneeEnCoursSelection());
		}
		return group;
	}
	
	private ListView createListView(String id, IModel model) {
		donneesPPGView = new ListView(id, model) {
			
			private static final long serialVersionUID = 1L;

			@Override
			protected void populateItem(final ListItem item) {
				item.add(new Label("type", new PropertyModel(item.getModel(), "refCli.type")));
				item.add(new Label("id", new PropertyModel(item.getModel(), "refCli.id")));
				item.add(new Label("libelle", new PropertyModel(item.getModel(), "refCli.libelle")));
				// The radio shares the row's model, so checking it makes that DonneePPG the
				// group's value; the onchange event stores it at once in both models without
				// redrawing anything.
				final Radio radio = new Radio("radio", item.getModel());
				radio.add(new AjaxEventBehavior("onchange"){
					
					private static final long serialVersionUID = -3870229881213146756L;

					@Override
					protected void onEvent(AjaxRequestTarget target) {
						DonneePPG donneePPGSelect = (DonneePPG)radio.getModelObject();
						changerSelection(donneePPGSelect);						
					}
				});
				radio.setOutputMarkupId(true);
				item.add(radio);
				item.add(createAttributStyleLigne(item.getIndex()));
			}			
		};
		donneesPPGView.setOutputMarkupId(true);
		return donneesPPGView;
	}

	private AttributeModifier createAttributStyleLigne(final int index) {
		return new AttributeModifier("class", true, new AbstractReadOnlyModel() {
			
			private static final long serialVersionUID = 148823864003896632L;

			@Override
			public Object getObject() {
				// Alternates row classes by position: index 0 gets even, 1 odd, 2 even.
				return (index % 2 == 0) ? "even" : "odd";
			}
		});
	}

	private AjaxLink createRefreshLink(String id) {
		final AjaxLink lienRefresh = new AjaxLink(id) {
			
			private static final long serialVersionUID = 2456189700682651846L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				// Passes synchro as true to the service, while the timer reloads through reload()
				// with false.
				reload(true);
				target.addComponent(group);
			}
		};
		lienRefresh.add(new Image("refresh_icon", new ResourceReference(PPGForm.class, "refresh.png")));
		return lienRefresh;
	}

	final void reload() {
		reload(false);
	}
	
	final void reload(boolean synchro) {
		// Refills the list shown by the ListView in place; nothing is done if its model holds no
		// list.
		List<DonneePPG> donneesPPG = (List<DonneePPG>)donneesPPGView.getModelObject();
		if(donneesPPG != null) {
			LOGGER.debug("Rechargement des données pour " + login);
			donneesPPG.clear();
			donneesPPG.addAll(getServiceClientPPG().getPPG(login, synchro));

			// contains uses equals, so a selected entry that the service no longer returns is
			// cleared from both the PPGModel and the radio group.
			if (!donneesPPG.contains(getDonneeEnCoursSelection())) {
				setDonneeEnCoursSelection(null);
			}
		}
	}	

	@Override
	public void onSubmit() {
	}

	/**
	 * Permet de récupérer le client de service de l'application.
	 * @return le client de service.
	 */
	private ServiceClientPPG getServiceClientPPG() {
		// The bean is looked up from the application context on every call rather than kept in a
		// field.
		return (ServiceClientPPG)AppContext.getApplicationContext().getBean("wrapperServicePPG");
	}

	private void supprimer(DonneePPG donneePPGSelect) {
		if(donneePPGSelect!=null) {
			if(LOGGER.isDebugEnabled()) {
				LOGGER.debug("Suppression de " + donneePPGSelect.getRefCli().getId() + " pour " + login);
			}
			// The service answers with a message that checkMsg judges. Only on success is the
			// entry removed locally; on failure the message goes to the form's feedback through
			// error() and to the log.
			String msg = getServiceClientPPG().supprimer(login, donneePPGSelect);
			if (getServiceClientPPG().checkMsg(msg)) {				
				List<DonneePPG> donneesPPG = (List<DonneePPG>)donneesPPGView.getModelObject();
				if(donneesPPG!=null) {
					boolean retourOK = donneesPPG.remove(donneePPGSelect);
					if(LOGGER.isDebugEnabled()&&retourOK) {
						LOGGER.debug(donneePPGSelect.getRefCli().getId() + " supprimé.");
					}
				}
				// If the removed entry was the current selection, the selection is cleared so no
				// radio refers to a row that is gone.
				if(donneePPGSelect.equals(getDonneeEnCoursSelection())) {
					setDonneeEnCoursSelection(null);					
					group.setModelObject(null);
				}
			} else {
				error("Impossible de supprimer la sélection : " + msg);
				LOGGER.error("Impossible de supprimer la sélection : " + msg);
			}
		}			
	}
	
	private void supprimerTout() {
		LOGGER.debug("Suppression du presse-papier pour " + login);
		String msg = getServiceClientPPG().toutSupprimer(login);
		if (getServiceClientPPG().checkMsg(msg)) {
			List<DonneePPG> donneesPPG = (List<DonneePPG>)donneesPPGView.getModelObject();
			if(donneesPPG!=null) {				
				donneesPPG.clear();
			}
			setDonneeEnCoursSelection(null);
		} else {
			error("Impossible de tout supprimer " + msg);
			LOGGER.error("Impossible de tout supprimer " + msg);
		}				
	}
	
	private void changerSelection(DonneePPG donneePPGSelect) {
		setDonneeEnCoursSelection(donneePPGSelect);
		if(LOGGER.isDebugEnabled()&&donneePPGSelect!=null) {
			LOGGER.debug("Modification de la sélection des données pour " + login + " devient " + donneePPGSelect.getRefCli().getId());
		}
	}
	
	/**
	 * Keeps the PPGModel and the radio group pointing at the same entry; null clears both.
	 */
	private void setDonneeEnCoursSelection(DonneePPG donneePPG) {
		PPGModel model = (PPGModel)getModel();
		model.setDonneePPG(donneePPG);
		group.setModelObject(donneePPG);
	}
	
	private DonneePPG getDonneeEnCoursSelection() {
		PPGModel model = (PPGModel)getModel();
		return model.getDonneePPG();
	}
	
	public void startAutoUpdate(int secondes) {
		LOGGER.debug("startAutoUpdate");		
		// Each call adds a new timer behavior to the list container, and the field keeps the
		// latest one for stopAutoUpdate. On each tick the list is reloaded with synchro false and
		// the whole group is added to the response.
		ajaxAutoUpdateBehavior = new AjaxSelfUpdatingTimerBehavior(Duration.seconds(secondes)) {

			private static final long serialVersionUID = -2595901511034063196L;

			@Override
			protected void onPostProcessTarget(AjaxRequestTarget target) {
				reload();
				target.addComponent(group);
			}			
		};
		listContainer.add(ajaxAutoUpdateBehavior);
	}
	
	public void stopAutoUpdate() {
		if (ajaxAutoUpdateBehavior != null) {
			LOGGER.debug("stopAutoUpdate");
			ajaxAutoUpdateBehavior.stop();
		}
	}
}
