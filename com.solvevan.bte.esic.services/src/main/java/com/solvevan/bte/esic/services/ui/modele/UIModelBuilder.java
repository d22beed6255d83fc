package com.solvevan.bte.esic.services.ui.modele;

import com.google.common.collect.Lists;
import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.espaces.Espace;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.espaces.ZoneComposite;
import com.solvevan.bte.esic.espaces.ZoneFonction;
import com.solvevan.bte.esic.services.Activator;
import com.solvevan.bte.esic.services.ContexteManager;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ViewIdAndLabelGenerator;
import com.solvevan.bte.esic.services.ui.swt.UISplashScreen;
import com.solvevan.bte.esic.services.ui.swt.extension.ESICPart;
import com.solvevan.bte.fresk.gui.part.PartConstantes;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;
import com.solvevan.bte.portlet.common.ESICUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.lifecycle.PostContextCreate;
import org.eclipse.e4.ui.workbench.lifecycle.ProcessAdditions;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initialisation du modele applicatif
 */
public class UIModelBuilder {

	private final static Logger LOGGER = LoggerFactory.getLogger(UIModelBuilder.class);

	/** Label de la fenetre principale. */
	protected static final String LABEL_TITRE_FENETRE = "Espaces SI Client";

	/** IDs des ONGLETS CLIENTS */
	public static final String NBR_ONGLETS_CLIENT_MAX = "esic.nbrOngletsClientMax";
	public static final String NBR_ONGLETS_RECHERCHEACTIONS_MAX = "esic.nbrOngletsRechercheActionsMax";
    public static final String FONCTION_RECHERCHE_ACTIONS = "F0040";

	/** Constante de fichier de controle version */
	public static final String REPCONF_ESIC = System.getProperty("REPCONF");
	public static final String FICHIER_CONTROLE_VERSION = System.getProperty("user.home") + File.separator + "esic_version";

	/** Version de l'ESIC en cours d'utilisation */
	public static final String VERSION_ESIC = System.getProperty("VERSION");

    private static UIModelBuilder instance = null;

    /**
     * This returns null until build has run.
     */
    public static UIModelBuilder getInstance() {
        return instance;
    }

    /** Racine du Modèle UI applicatif */
    private MApplication application;

	/** Fenêtre principale */
    private MWindow window;

    /** Piles de perspectives (onglets espace) */
	private MPerspectiveStack perspectiveStack;

	/** Service injecté */
    private EModelService service;
    private MPart vueRechercher;

    /** Association entre l'ID de la zone et l'ID de son espace */
    public Map<String, String> espaceIdByZoneId = new HashMap<String, String>();
	
    /** IDs des zones incluses dans des zones composites */
    private List<String> idZonesIncluses = new ArrayList<String>();
    
    /** Liste des zones visibles au lancement de l'application */
    private List<Zone> zonesVisiblesAuLancement = new ArrayList<Zone>();

    /** Référence sur la zone d'utilisation principale de l'ESIC */
	public Zone zoneEditionClient;  

	/**
     * Liste des contributionURI connues.
     * Dans le cas de buildfromWorkbenchXmi, une part dont la contributionURI n'est pas contenue dans cette liste provoque la reconstruction depuis la description.
     */
	private final List<String> listeURIPart =Lists.newArrayList("bundleclass://com.solvevan.bte.esic.services/com.solvevan.bte.esic.services.ui.swt.extension.ESICPart",
			"bundleclass://com.solvevan.bte.fresk.GUI/com.solvevan.bte.fresk.gui.part.PaletteOutilsPart",
			"bundleclass://com.solvevan.bte.fresk.GUI/com.solvevan.bte.fresk.gui.part.WebBrowserPart");


    /**
     * Construction et initialisation du Modele Application :
     * reprise du workbench.xmi si l'utilisateur souhaite conserver son espace de travail,
     * sinon reconstruction à partir de la description.
     */
    @ProcessAdditions
    void build(MApplication application, EModelService service) {

		/** Initialisation de la fabrique */
        instance = this;

		/** Initialisation du modèle */
        this.application = application;

        /** Initialisation du service injecté */
        this.service = service;
        

		/** Version du plug in */
        String bundleName = Activator.getContext().getBundle().getSymbolicName();
        // The application element id embeds this version, for example "ESIC.<bundle>.1.2.0", so
        // each plug-in version yields a different id.
        String bundleVersion = Activator.getContext().getBundle().getVersion().toString();

        LOGGER.info("IMPORTANT : La version du plug in {} est {}", bundleName, bundleVersion);

		/** Identifiant de l'application construit à partir du nom et de la version du plug in */
        application.setElementId("ESIC." + bundleName + "." + bundleVersion);

        // Display.getCurrent() returns null off the UI thread, and display is dereferenced below,
        // so build must run on the UI thread.
        Display display = Display.getCurrent();
		/** SplashScreen */
		UISplashScreen.getInstance().ouvrirSplashScreen(display);

		/** Chargement des préférences */
        ESICPreferencesStore.getInstance().loadPreferences();


		/** Positionnement de la fenêtre au centre de l'écran */
		window = application.getChildren().get(0);

		/** Réglage de la résolution de la fenetre ESIC au lieu d'obtenir la résolution par défaut : */
        window.setWidth(1280);
        window.setHeight(1024);

        // The window is centred on the whole display. For example, 1920x1080 gives x =
        // (1920-1280)/2 = 320 and y = (1080-1024)/2 = 28; a display smaller than 1280x1024 gives
        // negative offsets.
        window.setX((display.getBounds().width - window.getWidth()) / 2);
        window.setY((display.getBounds().height - window.getHeight()) / 2);

		/** Lecture des préférences */
        ESICPreferencesStore.getInstance().setDefault(PreferencesConstantes.CONSERVER_WORKSPACE.getIDPref(), true);

        boolean userSouhaiteConserverSonWorkspace = ESICPreferencesStore.getInstance().getBoolean(
                PreferencesConstantes.CONSERVER_WORKSPACE.getIDPref());

		/** Le type de reprise du workspace */
        if (!(window.getChildren().isEmpty()) && userSouhaiteConserverSonWorkspace) {
            try {
            	// UIModelBuilderException leaves buildfromWorkbenchXmi without a throws clause, so
            	// it is unchecked. It is raised for a part whose contributionURI is not in
            	// listeURIPart, or when the Actions edition zone is missing.
            	buildfromWorkbenchXmi();

            } catch (UIModelBuilderException ex) {
            	/** L'exploitation du workbench.xmi a échoué */
            	LOGGER.info("Il y a eu une anomalie lors de l'exploitation du workbench.xmi. La reconstruction de l'espace est déclenchée.", ex );
            	// The restored children are removed so the rebuild starts from an empty window.
            	// The maps and lists filled before the failure are not reset.
            	window.getChildren().clear();
            	buildFromDescription();
            }
        } else {
        	/** Suppression des enfants de Mwindow */
            window.getChildren().clear();
            buildFromDescription();
        }

   	}


    /** 
     * Calcul de l'\u00e9tat clearPersistedState selon la compatibilit\u00e9 de la version de l'ESIC
     * avec celle report\u00e9e dans le fichier de controle de version.
     */
    @PostContextCreate
    public void startup() {

    	/** 1/ Si l'etat -clearPersistedState existe dans la ligne de commande, il l'emporte sur toutes les autres regles*/
    	String[] args= Platform.getCommandLineArgs();
    	// The command-line flag wins over the computed value. Returning here also skips writing
    	// the version file, so that file keeps the version from the previous launch.
    	for (int i=0;i<args.length;i++) {
    		if(args[i].equals("-clearPersistedState")) {
    			LOGGER.info("l' \u00e9tat ClearPersistedState est pr\u00e9sent dans la ligne de commande. Cet \u00e9tat l'emporte");
    			return;
    		}
    	}

    	// Any failure in the check, the property or the save is only logged. The property may
    	// already be set even when the version file was not rewritten.
    	try {
	    	// A missing, unreadable or different version file makes the check false, so
	    	// clearPersistedState becomes "true" and the saved workspace is discarded. Only an
	    	// exact match of the first line with VERSION_ESIC keeps it ("false").
	    	String etatClearPersistedState= new Boolean(!startup_checkVersionCompatible()).toString();
	    	LOGGER.info("l'\u00e9tat ClearPersistedState est calcul\u00e9 pour \u00eatre {}",etatClearPersistedState);

			/** 2/ Positionnement de l'état ClearPersistedState à true ou false selon calcul précédent */
			System.setProperty("clearPersistedState",etatClearPersistedState);

			/** 3/ Sauvegarde de la version actuelle dans le fichier de controle de version*/
			save_currentVersion();
		} catch (Exception e) {
			LOGGER.warn("Anomalie lors de la reprise de la persistance de ESIC. La persistance est abandonn\u00e9e pour ce lancement");
		}
    }

    /**
     * V\u00e9rifie si la version actuelle de l'ESIC est compatible avec celle qui est report\u00e9e dans le fichier de controle de version
     * @return true si la version lue dans le fichier est la version actuelle
     */
    private boolean startup_checkVersionCompatible() {
		BufferedReader br = null;
		File fichier= new File(getFichierControleVersion());
		String versionInFile=null;

		/** 1/ Controle de la version actuelle par rapport à celle lue depuis le fichier de contrôle*/
    	if(fichier.exists()) {

	    	try {
				br = new BufferedReader(new FileReader(fichier));
				versionInFile= br.readLine();
			} catch (IOException e) {
				LOGGER.error("Anomalie lors de la lecture du fichier version " + FICHIER_CONTROLE_VERSION,e);
			}finally {
				try {
					if(br!=null) {
						br.close();
					}
				} catch (IOException ex) {
					LOGGER.error("Anomalie lors de la fermeture du buffer sur fichier version " + FICHIER_CONTROLE_VERSION,ex);
				}

			}
	    }

		// The comparison is exact and case-sensitive, and only the first line is read. If the file
		// is absent, versionInFile stays null and the result is false.
		if((versionInFile != null)&&(versionInFile.equals(VERSION_ESIC))) {
			return true;
		} else {
			return false;
		}
	}

    /**
	 * Recupere le nom du fichier de controle de version en prenant en compte la variable REPCONF_ESIC
	 * @return le nom complet du fichier de contrôle de version
	 */
	private String getFichierControleVersion() {
		if (StringUtils.isNotBlank(REPCONF_ESIC)){

			// Separators and the drive colon are removed so the configuration directory can be
			// used as a file-name suffix. For example, REPCONF "C:\conf\esic" gives
			// "<home>\esic_version_Cconfesic", so each configuration directory has its own control
			// file.
			String suffixe = StringUtils.remove(REPCONF_ESIC, "\\");

			String separateurSlash = "/";
			suffixe = StringUtils.remove(suffixe, separateurSlash);

			String separateurSousWindows = ":";
			suffixe = StringUtils.remove(suffixe, separateurSousWindows);

			return FICHIER_CONTROLE_VERSION + "_" + suffixe;
		}
		// Without REPCONF, every launch by this user shares the single file in the home directory.
		return FICHIER_CONTROLE_VERSION;
	}

	/**
     * Enregistre la version courante comme celle connue lors de la sauvegarde de l'espace de travail
     */
    private void save_currentVersion() {


        /** 1/ Suppression du fichier de controle s'il existe*/
    	BufferedWriter bw = null;
		File fichier= new File(getFichierControleVersion());
		fichier.delete();

		/** 2/ Ecriture de la version courante dans le fichier de contrôle*/
    	try {
			// FileWriter truncates the file; no line terminator is written, and readLine still
			// returns the whole content as the first line.
			bw = new BufferedWriter(new FileWriter(fichier));
			bw.append(VERSION_ESIC);
		} catch (IOException e) {
			LOGGER.error("Anomalie lors de l'\u00e9criture du fichier version " + FICHIER_CONTROLE_VERSION,e);
		}finally {
			try {
				if(bw!=null) {
					bw.close();
				}
			} catch (IOException ex) {
				LOGGER.error("Anomalie lors de la fermeture du fichier version " + FICHIER_CONTROLE_VERSION,ex);
			}
		}
	}


	/**
	 * Initialisation du modele à partir de la description permettant de construire l'image interne du modele
	 */
	private void buildFromDescription() {

		/** 1 Construction d'une fenêtre à partir de la description */
        window.setLabel(LABEL_TITRE_FENETRE);

		/** Création de la pile de perspectives */
        perspectiveStack = MAdvancedFactory.INSTANCE.createPerspectiveStack();
        perspectiveStack.setElementId("perspectiveStack");
        window.getChildren().add(perspectiveStack);

		/** 2 - Construction des espaces à partir de la description */
		LOGGER.info("Chargement de la description des espaces et de leurs zones");
		// The Accueil space is excluded here and built last by UIModelBuilderExtensionForAccueil.
		List<Espace> espaces=recupererEspacesHorsAccueil();

		// This first pass collects every included zone id across all spaces before any space is
		// built. A zone included by a composite of a later space is therefore still skipped in an
		// earlier one.
		for (Espace espace : espaces) {

			/** 2-a Parcours de toutes les zones de l'espace pour identifier les zones incluses **/
			List<Zone> zones= espace.getZone();
			for (Zone zone : zones) {
				if(zone instanceof ZoneComposite) {
					/** La zone composite référence des zones incluses */
					ZoneComposite zoneComposite= (ZoneComposite) zone;
					List<String> localIdZonesIncluses= zoneComposite.getZonesIncluses().getZoneIncluseId();
					for (String idZoneIncluse : localIdZonesIncluses) {
						idZonesIncluses.add(idZoneIncluse);
					}
				}
			}
		}


		for (Espace espace : espaces) {
			buildEspace(espace);
		}

		/* Construction de l'espace d'accueil (et de son contenu) dans le modele */
		UIModelBuilderExtensionForAccueil.getInstance().buildFromDescription(perspectiveStack, espaceIdByZoneId);

	}

	/** Retourne la liste des espaces de la description SAUF celui d'accueil */
	private List<Espace> recupererEspacesHorsAccueil() {

		List<Espace> espaces= DescriptionPortailLoader.getInstance().getEspaces().getEspace();


		// select returns a new collection, and the raw cast relies on it holding only Espace
		// objects.
		List<Espace> retour = (List) CollectionUtils.select(espaces, new Predicate() {

			@Override
			public boolean evaluate(Object objet) {
				Espace espaceLu=(Espace)objet;
				return !("Accueil".equals(espaceLu.getId()));
			}
		});

		return retour;

	}

	/**
	 * Mise à jour du modele à partir d'un espace de la description
	 */
	private void buildEspace(Espace espace) {
		LOGGER.info("Construction de l'espace {} (id={})", espace.getNom(),espace.getId());

		/** 1 - Construction d'une perspective pour l'espace définit dans la description */
		LOGGER.debug("MUI - Cr\u00e9ation d'une perspective pour l'espace id = {}", espace.getId());

		MPerspective espacePerspective = MAdvancedFactory.INSTANCE.createPerspective();
		espacePerspective.setElementId(espace.getId());
		espacePerspective.setLabel(espace.getNom());
		perspectiveStack.getChildren().add(espacePerspective);
		MUIElementManager.getInstance().registerMUIElement(espacePerspective);

		MPartSashContainer partSashContainer = null;

		/** Insertion d'un SashContainer pour l'espace Actions  afin de permettre d'avoir la barre d'outils tout
		 * au dessus et les autres zones en dessous */
		if (espace.getId().equals(PartConstantes.PERSPECTIVEID_ACTIONS)) {
			partSashContainer = MBasicFactory.INSTANCE.createPartSashContainer();
			partSashContainer.setHorizontal(true);
			partSashContainer.setElementId("zoneFonctionEtEditioncAtions");
		}

		/** 2 - Construction de chaque zone de cet espace */
		List<Zone> zones = espace.getZone();
		for (Zone zone : zones) {
			/** Ajout de l'association entre le zone id et son espace id */
			espaceIdByZoneId.put(zone.getId(),espace.getId());

			/** Les zones incluses dans une zone composite ne sont pas construites ici */
			if (idZonesIncluses.contains(zone.getId())){
				continue;
			}

			MUIElement zoneElement = buildZone(zone, zone.getId());
			// FastView zones return null and are registered but never attached to the perspective.
			if (zoneElement != null) {
				LOGGER.debug("MUI - Insertion de la zone id={} \u00e0 l'espace id={}", zone.getId(), espace.getId());
				/** Les zones de l'espace Actions sont placées dans le SashContainer, sauf la barre d'outils */
				if (espace.getId().equals(PartConstantes.PERSPECTIVEID_ACTIONS)) {
					/** Restauration de l'arbre fonctionnel et des onglets de l'espace Actions */
					if (zone.getId().equals("zoneListeDesFonctionsActions")) {
						ESICElementHelper.restoreArbreFoncClient(zoneElement);
					}
					if (zone.getId().equals("zoneEditionActions")) {
						ESICElementHelper.restoreOnglet(zoneElement);

					}

					// The toolbar is added first and the sash container right after it, so the
					// toolbar sits on top. The sash reaches the perspective only when a zone with
					// this id exists in the Actions space. Zones listed before it still go into
					// the sash, which already exists.
					if ("zoneBarreOutilsActions".equals(zone.getId())) {
						espacePerspective.getChildren().add((MPartSashContainerElement) zoneElement);
						espacePerspective.getChildren().add(partSashContainer);
					} else {
						// partSashContainer is non-null here because this branch runs only for the
						// Actions space.
						partSashContainer.getChildren().add((MPartSashContainerElement) zoneElement);
					}
				}

				/** Pour l'espace Clients, les zones sont ajoutées directement à la perspective */
				if (espace.getId().equals(PartConstantes.PERSPECTIVEID_CLIENTS)) {
					espacePerspective.getChildren().add((MPartSashContainerElement) zoneElement);
				}


			}
		}
	}

	/**
	 * Construction de la zone en élément du modele selon son type
	 * @param zoneElementId : id du MPart ou du MPartStack à construire à la place de la zone
	 * @return l'élément construit, null pour une zone FastView
	 */
	public MUIElement buildZone(Zone zone, String zoneElementId) {

		LOGGER.info("Construction de la Zone de type {} avec comme id sp\u00e9cifique {}", zone.getId(), zoneElementId);
		MUIElement retour = null;

		/** Traitement particulier des zones qui doivent être positionnées en FastView */
		if (DescriptionPortailLoader.getInstance().estFastZone(zone)) {
			retour = buildFastZone(zoneElementId);
		// la zone d'édition client est construite comme une zone multiple
		} else if (zone.getId().equals("zoneFonctionEtEditionClient")){
			retour = buildMultiZone(zone, zoneElementId);
		} else if (zone instanceof ZoneFonction && ((ZoneFonction) zone).isEstMultiFonction()) {
			retour = buildMultiFonctionsZone(zone, zoneElementId);
		} else if (zone instanceof ZoneComposite) {
			retour = buildCompositeZone(zone, zoneElementId);
		} else {
			retour = buildSimpleZone(zone, zoneElementId);
		}

		return retour;
	}


	/**
	 * Construction d'une MPart pour une zone simple
	 * @param zone décrivant une zone simple
	 * @param zoneElementId ID de la zone
	 * @return le MPart
	 */
	private MUIElement buildSimpleZone(Zone zone, String zoneElementId) {
		LOGGER.debug("MUI - La zone id={} est une zone simple", zoneElementId);
		MPart zoneMPart = createMPart(zoneElementId);

		if (zone.getEtatInitial().equals("VISIBLE")) {
			zonesVisiblesAuLancement.add(zone);
		}

		return zoneMPart;
	}

	/**
	 * Construction de la zone composite dans le modele pour le GUI
	 *
	 * @param zone décrivant une zone composite
	 * @param zoneElementId ID de la zone
	 * @return le MPart de la zone composite
	 */
	private MUIElement buildCompositeZone(Zone zone, String zoneElementId) {

		LOGGER.debug("MUI - La zone id={} est composite", zoneElementId);

		/** Création d'un MPart pour cette zone composite */
		LOGGER.debug("MUI - cr\u00e9ation d'une MPart pour la zone id={}", zoneElementId);
		MPart zoneMPart=createMPart(zoneElementId);

		ZoneComposite zoneComposite = (ZoneComposite) zone;

		// This local list hides the field of the same name; the field is not changed here.
		List<String> idZonesIncluses = zoneComposite.getZonesIncluses().getZoneIncluseId();
		for (String idZoneIncluse : idZonesIncluses) {

			// Included zones are built under the composite's own element id. Their elements are
			// discarded, and only the composite's MPart is returned.
			Zone zoneIncluse = DescriptionPortailLoader.getInstance().findZoneFromID(idZoneIncluse);

			/** Construction récursive de chaque zone incluse */
			buildZone(zoneIncluse, zoneElementId);
		}

		return zoneMPart;
	}

	/**
	 * Construction d'une stack et insertion des Parts dans cette stack
	 * @param zone décrivant une zone multi-fonction
	 * @param zoneElementId ID de la zone
	 * @return le MPartStack (pile d'onglets )
	 */
	private MUIElement buildMultiFonctionsZone(Zone zone, String zoneElementId) {
		LOGGER.debug("MUI - La zone id={} est multi-fonctions", zoneElementId);
		
		/** L'image est la méme qu'une zone multiple */ 
		return buildMultiZone(zone, zoneElementId);
	}
	
	
	
	private MUIElement buildMultiZone(Zone zone, String zoneElementId) {

		LOGGER.debug("MUI - La zone id={} est multiple", zoneElementId);

		/** Création d'une pile de Parts pour la zone */
		MPartStack zoneMPartStack=createMPartStack(zoneElementId);

		if (zone.getEtatInitial().equals("VISIBLE")) {
			zonesVisiblesAuLancement.add(zone);
		}

		return zoneMPartStack;
	}

	private MUIElement buildFastZone(String zoneElementId) {

		LOGGER.debug("MUI - La zone id={} sera affich\u00e9e en FastView", zoneElementId);

		/** Les zones en FastView sont tout de même déclarées dans le modele */
		createMPart(zoneElementId);
		return null;
	}

	/**
	 * Ajout d'un nouvel onglet dans une vue
	 * @param ongletElementId
	 * @param libelleOnglet
	 * @param contexte
	 * @param zonePartStack
	 * @return le nouvel onglet créé
	 */
	public MPart buildOnglet(String ongletElementId, String libelleOnglet, ContexteESIC contexte, MPartStack zonePartStack) throws UIModelBuilderException{

		// getInstance() is set only by build, so tabs can be created only after build has run.
		MPart nouvelOnglet = getInstance().createMPart(ongletElementId);

		/** Ajout du tag : l'onglet est retiré du modele lorsqu'il est masqué */
		nouvelOnglet.getTags().add("removeOnHide");

		/** Ajout du contexte */
		try {
			// The description carries the serialized context. It is read back by
			// saveInWorkbenchFonctions and buildfromWorkbenchXmi. If conversion fails, the tab is
			// still created without it.
			nouvelOnglet.setDescription(FabriqueContexteESIC.getInstance().contexteToString(contexte));
		} catch (ContexteConversionException e1) {
			e1.printStackTrace();
		}
		/* Doublement des & pour qu'ils s'affichent dans le libellé */
		String libelleOngletDefinitif = escapeAmpersands(libelleOnglet);
		nouvelOnglet.setLabel(libelleOngletDefinitif);

		nouvelOnglet.setVisible(true);

		nouvelOnglet.setCloseable(true);
		
		ContexteManager.getInstance().registerContexte(ongletElementId,contexte);
		zonePartStack.getChildren().add(nouvelOnglet);
		// Only client edition tabs record their function on the parent client tab.
		if(ongletElementId.startsWith("zoneEditionClient")){
			saveInWorkbenchFonctions(contexte);
		}

		return nouvelOnglet;
	}

	/**
	 * Sauvegarder dans le workbench le fait que la fonction est ouverte pour le client.
	 * @param contexte
	 */
	private void saveInWorkbenchFonctions(ContexteESIC contexte) {
		// The parent client tab must already be registered under the id computed here. Its
		// description is parsed at the next step.
		String ongletClientId = ViewIdAndLabelGenerator.getInstance().viewIdClient("zoneFonctionEtEditionClient", contexte);
		MPart ongletClient=(MPart)MUIElementManager.getInstance().getMUIElementById(ongletClientId);
		/** Mise a jours des fonction ouvertes pour le client*/
		ContexteESIC contexteSurPart;
		try {
			contexteSurPart = FabriqueContexteESIC.getInstance().instancierContexte(ongletClient.getDescription());
			Map<String, String> contexteSurPartMap = FabriqueContexteESIC.getInstance().contexteToMap(contexteSurPart);
			String idsFonctionsPresents = contexteSurPartMap.get(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString());
			// The functions are stored as one comma-separated string, and an id already present is
			// not added again. For example, "F0010,F0020" plus F0030 gives "F0010,F0020,F0030",
			// while adding F0020 leaves it unchanged.
			if(idsFonctionsPresents == null || !ArrayUtils.contains(idsFonctionsPresents.split(","), contexte.getIdFonction())){
				/** Ajout de la fonction à la liste des fonctions ouvertes pour le client */
				contexteSurPartMap.put(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString(), 
						idsFonctionsPresents == null ? contexte.getIdFonction() : idsFonctionsPresents + "," + contexte.getIdFonction());
				contexteSurPart = FabriqueContexteESIC.getInstance().instancierContexte(contexteSurPartMap);
				ongletClient.setDescription(FabriqueContexteESIC.getInstance().contexteToString(contexteSurPart));
			}
		} catch (ContexteConversionException e) {
			LOGGER.error("Probleme de conversion du contexte", e);
		}
	}
	
	/**
	 * Création d'une MPart et ajout dans le registre des MUIelements
	 * @param id pour la Part
	 */
	public MPart createMPart(String id){
		LOGGER.debug("MUI - cr\u00e9ation d'une MPart pour la zone id={}", id);
		MPart newMPart=MBasicFactory.INSTANCE.createPart();
		// Index 0 is the ESICPart URI, so every part created here uses it. The other two URIs are
		// accepted only from a restored workbench.
		newMPart.setContributionURI(listeURIPart.get(0));
		newMPart.setCloseable(true);
		// Parts start hidden and become visible only when shown explicitly. buildOnglet does this
		// for tabs.
		newMPart.setVisible(false);
		newMPart.setElementId(id);

		MUIElementManager.getInstance().registerMUIElement(newMPart);
		return newMPart;
	}

	/**
	 * Création d'une MPartStack et ajout dans le registre des MUIelements
	 * @param id de la stack
	 */
	public MPartStack createMPartStack(String id) {
		LOGGER.debug("MUI - cr\u00e9ation d'une MPartstack pour la zone id={}", id);

		MPartStack newPartStack=MBasicFactory.INSTANCE.createPartStack();
		newPartStack.setElementId(id);

		MUIElementManager.getInstance().registerMUIElement(newPartStack);
		// Stacks also start hidden, like parts.
		newPartStack.setVisible(false);
		return newPartStack;
	}
	/**
	 * Suppression d'une MPart et de tous ses elements relatifs au systeme
	 * @param part
	 */
	public void diposeMPart(MPart part) {
		LOGGER.debug("MUI - Nettoyage de la MPart {}", part.getElementId());

		/** 1 - Mise à jour du registre des MUIElements passant par ce MPart*/
		MUIElementManager.getInstance().unregisterMUIElement(part);
		// Both registries must be cleared, or lookups by id would still find the removed part.
		MUIConstructionControleList.getInstance().unRegister(part);

		/** 2 - Libération des ressources de l'ESICPart associée */
		Object object = part.getObject();
		// getObject() is null until the part is rendered, and then nothing is disposed.
		if(object instanceof ESICPart){
			((ESICPart)object).dispose();
		}
	}

	public MWindow getMWindow() {
		return window;
	}

	/** Getters utiles à la mise à jour du modele GUI */
	public List<Zone> getZonesVisiblesAuLancement() {
		return zonesVisiblesAuLancement;
	}

	/** Methode permettant apres une manipulation ponctuelle sur le modele de refraichir l'affichage
	 * au niveau de la fenetre principale. */
	public void rafraichirAffichage(){
		MWindow window = getMWindow();
		if(window!=null){
			// The widget is null until the window has been rendered, so a call made before that
			// has no effect.
			if (window.getWidget()!=null){
				((Control) window.getWidget()).getShell().layout(true,true);
			}
		}
	}

	/**
	 * Doublement des & pour qu'ils soient affichés dans le titre.
	 * @param input chaine
	 * @return titre
	 */
	private String escapeAmpersands(final String input) {
	  if (input == null) {
	    return null;
	  }

	  // In SWT labels a single & marks a mnemonic, so it is doubled to be shown literally. For
	  // example, "R&D" becomes "R&&D".
	  final StringBuffer title = new StringBuffer(input.length());
	  for (int i = 0; i < input.length(); i++) {
	    final char character = input.charAt(i);
	    title.append(character);
	    if (character == '&') {
	      title.append(character);
	    }
	  }

	  return title.toString();
	}


	/**
	 * Chargement du workbench.xmi et comparaison avec les zones de la description de l'ESIC
	 */
	private void buildfromWorkbenchXmi() {

		/** Enregistrement récursif des éléments du modele restauré */
		MUIElementManager.getInstance().registerRecursiveMUIElement((MElementContainer) window, new StringBuilder());

		/**
		 * Pour toutes les MParts, verifier que la contributionURI est bien connue de la liste listeURIPart
		 * et mettre à jour le contexte de la part.
		 */
		Collection<MUIElement> listeMuiElement=MUIElementManager.getInstance().getAllMUIElements();
		// Each restored part's URI is checked before its context is converted. An unknown URI
		// aborts the whole restoration and the caller rebuilds from the description. A conversion
		// error only skips that part's context.
		for (MUIElement element : listeMuiElement) {
			if(element instanceof MPart){
				try {
					if(!listeURIPart.contains(((MPart)element).getContributionURI())){
						throw new UIModelBuilderException("contributionURI inconnue : " + ((MPart)element).getContributionURI());
					}
					ContexteESIC contexte = FabriqueContexteESIC.getInstance().instancierContexte(((MPart)element).getDescription());
					// The stored login is replaced by the current user's login before the context
					// is registered.
					if(contexte!=null){
						Map contexteMap=FabriqueContexteESIC.getInstance().contexteToMap(contexte);
						/* Mise a jour du login utilisateur*/
						contexteMap.put(CleContexte.CONTEXTE_TECHNIQUE_LOGIN_UTILISATEUR.toString(), ESICUtils.getLogin());
						/* MAJ contexte */
						contexte = FabriqueContexteESIC.getInstance().instancierContexte(contexteMap);

						ContexteManager.getInstance().registerContexte(element.getElementId(), contexte);
					}
				} catch (ContexteConversionException e) {

					e.printStackTrace();
				}
			}
		}


		/** Deuxieme etape : recensement des zones de la description présentes dans le modele restauré */
		List<Espace> espaces = DescriptionPortailLoader.getInstance().getEspaces().getEspace();
		for (Espace espace : espaces) {
			/** Parcours de toutes les zones de l'espace **/
			List<Zone> zones = espace.getZone();
			for (Zone zone : zones) {
				/** Ajout de l'association entre le zone id et son espace id */
				espaceIdByZoneId.put(zone.getId(),espace.getId());

				MUIElement mUIElement = MUIElementManager.getInstance().getMUIElementById(zone.getId());

				// On a restore, a zone counts as visible at launch whenever an element with its id
				// exists, regardless of its initial state.
				if (mUIElement != null) {
					zonesVisiblesAuLancement.add(zone);
		    		/** Cette zone est la référence sur la zone d'utilisation principale de l'ESIC :  doit étre gérée particulièrement */
		    		if(zone.getId().equals("zoneFonctionEtEditionClient")){
		    			zoneEditionClient=zone;

		    			/* Inscription des MUI dont l'id commence par l'id de la zone */
		    			List<MUIElement> sousMuis = MUIElementManager.getInstance().getMUIElementsByIdStartingWith(zone.getId());
		    			for (MUIElement sousMui : sousMuis) {
		    				/* Exclusion de la zone parente elle-même */
		    				if(!sousMui.getElementId().equals(zone.getId())){
			    				MUIConstructionControleList.getInstance().register(sousMui);
		    				}
						}
		    		}

				}
			}
		}

		/* Purge des parts de recherche actions de la zone d'édition actions */
		MPartStack partstackActions = (MPartStack)MUIElementManager.getInstance().getMUIElementById("zoneEditionActions");
		if (partstackActions == null) {
			throw new UIModelBuilderException("zone zoneEditionActions absente du workbench.xmi");
		}
		// Tabs whose id contains the F0040 function id are removed from the stack in place, so
		// they are not restored.
		CollectionUtils.filter(partstackActions.getChildren(),
                new Predicate() {
                    public boolean evaluate(Object objet) {
                    	MPart part =(MPart) objet;
                        return !(part.getElementId().contains(FONCTION_RECHERCHE_ACTIONS));
                    }
                });
		// The selection is cleared when the selected tab was just removed, so the stack never
		// points at a child it no longer holds.
		if(!partstackActions.getChildren().contains(partstackActions.getSelectedElement())){
			partstackActions.setSelectedElement(null);
		}


		/** Transmission de l'association entre l'id de la zone et son espace à l'extension d'accueil */
		UIModelBuilderExtensionForAccueil.getInstance().initEspaceIdByZoneId(espaceIdByZoneId);

	}

	/**
	 * @return the service
	 */
	public EModelService getService() {
		return service;
	}

	/**
	 * @return the application
	 */
	public MApplication getApplication() {
		return application;
	}

}
