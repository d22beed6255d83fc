package com.solvevan.bte.esic.services.ui.e4xmi.addon;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.integration.LanceurFonctionManager;
import com.solvevan.bte.esic.jettyembeded.listener.EsicServletListener;
import com.solvevan.bte.esic.jettyembeded.serveur.Serveur;
import com.solvevan.bte.esic.services.ContexteManager;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ui.modele.MUIConstructionControle;
import com.solvevan.bte.esic.services.ui.modele.MUIConstructionControleList;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilderException;
import com.solvevan.bte.esic.services.ui.modele.navigation.helper.AfficheurZoneHelper;
import com.solvevan.bte.esic.services.ui.modele.navigation.helper.NavigateurZoneHelper;
import com.solvevan.bte.esic.services.ui.modele.navigation.helper.PreparateurContexteHelper;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.util.List;
import java.util.NoSuchElementException;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Cette classe est instanciée comme service de l'ESIC.
 * Elle gère l'affichage des zones et traite la demande de contrôle en provenance de ces même zones.
 *
 *
 */
@SuppressWarnings("restriction")
public class ESICNavigationManager {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ESICNavigationManager.class);

	public static final String FASTZONE_HISTORIQUE_INTERROMPUE_SUFFIXE ="/Suspended";
	public static final String FASTZONE_HISTORIQUE_FINALISER_SUFFIXE ="/Completed";
	public static final String FASTZONE_HISTORIQUE_ENCOURS_SUFFIXE ="/Running";
	public static final String FASTZONE_HISTORIQUE_NMOINS1_SUFFIXE ="/-1";
	public static final String FASTZONE_HISTORIQUE_NMOINS2_SUFFIXE ="/-2";
	
	public static final String PORT_ECOUTE_ESIC = "esic.portEcoute";
	private static final String TEMPLATE_FICHIER_INI_LOTUS_NOTES = "fichierIniLotusNotes";
	
	private static final String ID_FONC_NOTIF = "O0001";
	
	private static ESICNavigationManager instance  = null;
	/**
	 * Obtention de l'instance du manager
	 * @return l'instance
	 */
	public static ESICNavigationManager getInstance() { return instance;}

	@Inject EModelService modelService;
	@Inject EPartService partService;
	@Inject IEclipseContext eclipseContext;
	@Inject IEventBroker eventBroker;
	
	/**
	 * The command line is read lazily, once, on the first traiteReponseZone call rather than in
	 * init().
	 */
	private boolean ligneDeCommandeTraite=false;

	/**
	 * Set when a command-line context has been routed. It is cleared only by a later request from
	 * zoneBarreOutils, which is then dropped.
	 */
	private boolean vientDeTraiterDemandeExterne=false;
	
	public ESICNavigationManager() {
		super();
	}

	/**
	 * On initialise les propriétés utiles au manager pour l'affichage des zones de l'interface 
	 */
	@PostConstruct
	@SuppressWarnings("static-access")
	public void init() {
		LOGGER.info("UI - Affichage des zones définies comme 'VISIBLE'");
		
		// Helpers and the function launcher are initialised before any zone is shown or any
		// function is launched below.
		AfficheurZoneHelper.getInstance().init(modelService, partService, eclipseContext);

		 
		instance = this;
		
		NavigateurZoneHelper.getInstance().init(modelService, partService, eclipseContext);

		LanceurFonctionManager.getInstance().init(eventBroker);
		
		AfficheurZoneHelper.getInstance().afficherZoneVisibleAuLancement();
		
		// The HTTP server starts before the notification function is launched.
		initialiserServeurEcouteHttp();
		
		lancerNotification();
	}

	/**
	 * Execution de la fonction d'initialisation des notifications
	 */
	private void lancerNotification() {
		LOGGER.info("Démarrage de la fonction {}",ID_FONC_NOTIF);
		//Lancement de la fonction d'initialisation des notifications client
		Fonction fct = DescriptionPortailLoader.getInstance().findFonctionFromID(ID_FONC_NOTIF);
		// A function missing from the catalogue is only logged. Launch errors are caught so that
		// init() still completes.
		if(fct != null) {
			LOGGER.info("Exécution de la fonction {}",fct.getId());
			try {
				LanceurFonctionManager.getInstance().lancer(fct,null);
			} catch (Exception ex) {
				LOGGER.error("Erreur lors du lancement de la fonction {}", ID_FONC_NOTIF, ex);
			}
		} else {
			LOGGER.info("Fonction {} non déclarée dans le catalogue de fonctions.", ID_FONC_NOTIF);
		}
	}

	/**
	 * Lecture de la ligne de commande et traitement du contexte en provenance de cette dernière
	 */
	private void gererLigneDeCommande() {
		String[] args = Platform.getApplicationArgs();
		String contexteSerialiserLu;
		for (int i = 0; i < args.length; i++) {
			LOGGER.info("Lecture de la ligne de commande ESIC");
			// Each "-esicPilotage" must be followed by a value, and a trailing flag is ignored.
			// Every occurrence is processed in turn.
			if (args[i].equals("-esicPilotage") && i + 1 < args.length) {
				contexteSerialiserLu = args[i + 1];
				LOGGER.info("Lecture de la ligne de commande ESIC - contexte ESIC : "+contexteSerialiserLu);
				ContexteESIC contexteLu;
				//TODO - est ce normal de déserialiser un contexte lié aux actions directement
				try {
					contexteLu = FabriqueContexteESIC.getInstance().instancierContexte(contexteSerialiserLu);
					vientDeTraiterDemandeExterne = true;
					// This re-enters traiteReponseZone, which is why ligneDeCommandeTraite is set
					// before this method is called.
					traiteReponseZone(contexteLu.getIdZoneAppelante(),contexteLu);
				} catch (ContexteConversionException e) {
					LOGGER.error("Erreur de deserialization du contexte en provenance de la ligne de commande",e);
				}
			}
		}
	}
	
	
	/**
	 * Fermeture d'une zone
	 * @param contexte
	 * @param zoneElementId
	 */
	public void fermerZone(ContexteESIC contexte, String zoneElementId) {
		AfficheurZoneHelper.getInstance().fermerZone(contexte, zoneElementId);
	}

	/**
	 * Rafraichir le contenu d'une zone
	 * @param contexte
	 * @param zoneElementId
	 */
	public void reloadZone(ContexteESIC contexte, String zoneElementId) {
		AfficheurZoneHelper.getInstance().rafraichirZone(contexte, zoneElementId);
	}

	/**
	 * Traitement d'une interaction d'une zone
	 * @param idZoneProvenance id de la zone à l'origine de la demande
	 * @param contexteProvenance contexte spécifiant la zone destination et les données à transmettre
	 */
	public void traiteReponseZone(String idZoneProvenance, ContexteESIC contexteProvenance) {
		
		//Vérification de la ligne de commande- est-ce que l'on n'a pas démarré la demande en provenance de la ligne de commande?
		if (!ligneDeCommandeTraite) {
			// Set before reading the command line because gererLigneDeCommande calls back into
			// this method. Setting it afterwards would recurse without end.
			ligneDeCommandeTraite = true;
			gererLigneDeCommande();
		}
		
		//Traitement de sortie car l'on vient de traiter une demande externe donc inutile de traiter un aller-retour par la barre d'outils.
		if(vientDeTraiterDemandeExterne && idZoneProvenance.equals("zoneBarreOutils")) {
			vientDeTraiterDemandeExterne= false;
			return;
		}
		
		try {
			if (PreparateurContexteHelper.getInstance().determineSiContexteProvenanceEstMulticlient(contexteProvenance)) {
				//Cas multiclients
				traiterZoneMultiClients(idZoneProvenance, contexteProvenance);
			} else {
				//Cas classique
				traiterZoneMonoClient(idZoneProvenance, contexteProvenance);
			}
		} catch (UIModelBuilderException e) {
			// Only these two messages show a notice. Any other UIModelBuilderException, with or
			// without a message, is logged.
			if (UIModelBuilderException.Message_Depassement_Nombre_Onglet_Client.equals(e.getMessage())) {
				UILayoutingAddon.getInstance().informerTropClientOuvert();
			} else if (UIModelBuilderException.Message_Depassement_Nombre_Recherche_Actions.equals(e.getMessage())) {
				UILayoutingAddon.getInstance().informerTropRechercheActionsOuvertes();
			} else {
				LOGGER.error("Erreur lors de la navigation depuis la zone {}", idZoneProvenance, e);
			}
		}
		
		
	}

	/**
	 * Traitement du cas ou l'action initiatrice modifie le contexte de plusieurs clients.
	 * @param idZoneProvenance id de la zone à l'origine de la demande
	 * @param contexteProvenance contexte spécifiant la zone destination et les données à transmettre
	 */
	private void traiterZoneMultiClients(String idZoneProvenance,
			ContexteESIC contexteProvenance) {
		LOGGER.info("ESIC - Traitement d'une demande multi clients en provenance de la zone {} avec le contexte {}",
				idZoneProvenance, contexteProvenance);

		//Construction des contexte pour chacun des clients
		List<ContexteESIC> contextesClient = PreparateurContexteHelper.getInstance().donnerListeContextesClient(idZoneProvenance, contexteProvenance);
		//Traitement de la demande pour chaque client
		for (ContexteESIC contexteESIC : contextesClient) {
			// Each client context is navigated separately, in the order returned by the helper.
			traiterZoneMonoClient(idZoneProvenance, contexteESIC);
		}
	}

	
	/**
	 * Traitement classique du contexte reçu en paramètre
	 * @param idZoneProvenance id de la zone à l'origine de la demande
	 * @param contexteProvenance contexte spécifiant la zone destination et les données à transmettre
	 */
	private void traiterZoneMonoClient(String idZoneProvenance, ContexteESIC contexteProvenance) {
		LOGGER.info("ESIC - Traitement d'une demande en provenance de la zone {} avec le contexte {}",
				idZoneProvenance, contexteProvenance);
		NavigateurZoneHelper.getInstance().naviguer(idZoneProvenance,contexteProvenance);
	}

	
	/**
	 * Reconstruction de la zone suite à un réveil de la part si jamais la zone a été fermé.
	 * @param aReconstruire part de l'ESIC à reconstruite.
	 * @param zone La zone à (re)construire
	 */
	@SuppressWarnings("restriction")
	private void basicReconstruitPartSashContainerZone(MUIElement aReconstruire, Zone zone) {
		MUIConstructionControle control = MUIConstructionControleList.getInstance().elementFor(aReconstruire);
		// Elements not registered in MUIConstructionControleList are never rebuilt here.
		if(control == null) {
			return;
		}
		// The in-progress flag blocks re-entry while this element is being built, and a finished
		// element is skipped.
		if(!control.isUnderConstruct() && !control.isConstruct()) {
			control.setUnderConstruct(true);
			// The cast assumes every registered element is an MPart.
			MPart MPartAConstruire = (MPart)aReconstruire;
			try {
				LOGGER.info("Construction de {}", MPartAConstruire.getElementId());
				//Selection du Mpart qui rentre en SWT.
				MPartAConstruire.getParent().setSelectedElement(MPartAConstruire);
				//récupération de la MWindow de l'ESIC
				MWindow window = UIModelBuilder.getInstance().getMWindow();
				ContexteESIC contexte = ContexteManager.getInstance().getContexte(MPartAConstruire.getElementId());
				AfficheurZoneHelper.getInstance().construitZoneCompositeDansNouvelOnglet(MPartAConstruire, window,zone,contexte);
				//on invite à afficher le nouvel onglet.
				partService.activate(MPartAConstruire, true);
				//La construction est terminée, mise à jour du contexte 
				MUIConstructionControleList.getInstance().unRegister(aReconstruire);
				// The element is unregistered and marked as built only if construction succeeds.
				// The finally block clears the in-progress flag even on an exception, so a failed
				// build can be tried again.
				control.setConstruct(true);
			} finally {
				control.setUnderConstruct(false);	
			}
		}
	}
	
	/**
	 * Permet de contrôler si la zone existe encore afin de la reconstruire si besoin
	 *
	 * @param muiElement
	 */
	@SuppressWarnings("restriction")
	public void controleRedraw(MUIElement muiElement) {
		// The rebuild always uses zoneEditionClient, whatever element triggered it.
		basicReconstruitPartSashContainerZone(muiElement,UIModelBuilder.getInstance().zoneEditionClient);
	}

	/**
	 *  Démarrage du serveur HTTP si le port est configuré.
	 */
	private void initialiserServeurEcouteHttp() {
		
		Integer portEcoute = null;
		
		ServiceConfiguration serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
		
		Configuration configuration = serviceConfiguration.getConfiguration();
		
		try {
			// A missing key raises NoSuchElementException and is logged as info. In that case, or
			// on any other error, portEcoute stays null and no server is started.
			portEcoute = configuration.getInt(PORT_ECOUTE_ESIC);
		}catch(NoSuchElementException e) {
			LOGGER.info("Absence du port d'écoute ESIC {} - le serveur ne sera pas démarré.",PORT_ECOUTE_ESIC);
			
		}catch(Exception e) {
			LOGGER.error("Erreur répération de la configuration {}",PORT_ECOUTE_ESIC,e);
		}
		
		if(portEcoute!=null) {
			Serveur serveurEcoute = new Serveur();
			serveurEcoute.demarrer(portEcoute);
			serveurEcoute.addEsicServletListener(new EsicServletListener() {
				
				@Override
				public void traiterRequete(final ContexteESIC contexte) {
					/*
					 * Passage sur le display de l'ESIC afin de traiter le contexte reçu
					 */
					Display.getDefault().asyncExec(new Runnable() {
						
						@Override
						public void run() {
							traiteReponseZone(contexte.getIdZoneAppelante(),contexte);
						}
					});
				}
			});
		}
	}
}
