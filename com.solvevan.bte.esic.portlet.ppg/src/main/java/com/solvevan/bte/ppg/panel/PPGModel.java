/*
 * Holds, as a Wicket model, the login whose entries are shown and the entry currently selected in
 * PPGForm, and exposes that selection as an InfoPPG. addToPPG sends a new entry for the login to
 * the ServiceClientPPG bean and then calls every registered IChangeListener; PPGPanel registers
 * one that reloads its form. The constructor runs InitializerPPG only when it reports not being
 * initialised yet.
 */
package com.solvevan.bte.ppg.panel;

import com.solvevan.bte.ppg.IModelPPG;
import com.solvevan.bte.ppg.InfoPPG;
import com.solvevan.bte.ppg.PPGException;
import com.solvevan.bte.ppg.interne.AppContext;
import com.solvevan.bte.ppg.interne.IChangeListener;
import com.solvevan.bte.ppg.interne.InitializerPPG;
import com.solvevan.bte.ppg.interne.ServiceClientPPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ContextePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.DonneePPG;
import com.solvevan.bte.pressepapier.serviceppg.ws.ReferenceClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Model du panel d'affichage du presse-papier.
 */
public final class PPGModel extends Model implements IModelPPG {

	private static final long serialVersionUID = 7655922526612477686L;
	private final static Logger LOGGER = LoggerFactory.getLogger(PPGModel.class);
	
	private String login = null;
	/**
	 * Current selection, written by PPGForm through the package-private setter; null when nothing
	 * is selected.
	 */
	private DonneePPG donneePPG = null;
	private List<IChangeListener> listeners = new ArrayList<IChangeListener>();
	
	/**
	 * Constructeur.
	 * @param login login du bénéficaire.
	 */
	public PPGModel(String login) {
		this.login = login;
		if (!InitializerPPG.isInitialiser()) {
			new InitializerPPG().initialiser();
		}
	}

	@Override
	public String getLogin() {
		return login;
	}
	
	/**
	 * Permet de changer le login pour lequel le presse papier est restitué.
	 * @param login login utilisateur.
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	@Override
	public InfoPPG getContexteSelectionne() {
		if(donneePPG == null) {
			return null;
		}
		// A new InfoPPG wrapping the entry is built on every call.
		return new InfoPPG(donneePPG);
	}
	
	/**
	 * @return the donneePPG
	 */
	DonneePPG getDonneePPG() {
		return donneePPG;
	}

	/**
	 * @param donneePPG the donneePPG to set
	 */
	void setDonneePPG(DonneePPG donneePPG) {
		this.donneePPG = donneePPG;
	}	

	@Override
	public void addToPPG(String id, String type, String libelle) throws PPGException {
		LOGGER.info("Demande ajout dans PPG login=" + login + ", id=" + id + ", type=" + type + ", libelle=" + libelle);
		ContextePPG contextePPG = new ContextePPG();
		ReferenceClient refCli = new ReferenceClient();
		refCli.setId(id);
		refCli.setType(type);
		refCli.setLibelle(libelle);
		contextePPG.setLoginNT(login);
		contextePPG.setRefcli(refCli);
		getServiceClientPPG().ajouterContexte(contextePPG);
		
		// Listeners are notified only when the service call returns normally; an exception from it
		// skips this step.
		fireContentChanged();
	}

	public void addChangeListener(IChangeListener pListener) {
		// The list allows duplicates: a listener added twice is called twice per change, and
		// remove takes away one occurrence.
		listeners.add(pListener);		
	}

	public void removeChangeListener(IChangeListener pListener) {
		listeners.remove(pListener);
	}

	protected void fireContentChanged() {
		 // Listeners run in registration order, on the caller's thread.
		 for (IChangeListener element : listeners)
			 element.onChange();
	}	

	/**
	 * Permet de récupérer le client de service de l'application.
	 * @return le client de service.
	 */
	private ServiceClientPPG getServiceClientPPG() {
		return (ServiceClientPPG)AppContext.getApplicationContext().getBean("wrapperServicePPG");
	}
}
