package com.solvevan.bte.esic.services.ui.e4xmi.windows.trimbar;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.espaces.ZoneFonction;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.integration.IntegrateurApplicatif;
import com.solvevan.bte.esic.services.ContexteManager;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ViewManager;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;
import com.solvevan.bte.fresk.gui.part.PartConstantes;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Barre des espaces (tool control "vueEspaces" de la barre de la fenêtre) : un bouton par espace
 * (Accueil, Clients, Actions) pour passer de l'un à l'autre, et la zone CTI qu'elle héberge.
 */
public class VueEspaces {
	private static final Logger LOGGER = LoggerFactory.getLogger(VueEspaces.class);

	@Inject
	private EModelService modelService;

	@Inject
	private MWindow window;

	@Inject
	private IEventBroker eventBroker;

	/** Taille de la zone CTI dans la barre */
	private static final int LARGEUR_CTI = 400;
	private static final int HAUTEUR_CTI = 30;

	/** Boutons des espaces indexés par l'identifiant de leur perspective */
	private final Map<String, Button> boutonsEspaces = new LinkedHashMap<String, Button>();

	/** Conteneur de la zone CTI */
	private Composite conteneurCTI;

	/** Composant de la fonction affichée dans la zone CTI */
	private Composite composantCTI;

	@PostConstruct
	public void createControls(Composite parent) {
		Composite vue = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 2;
		vue.setLayout(layout);

		for (Espace espace : Espace.values()) {
			final String idEspace = espace.getIDEspace();
			// ESPACE_AUCUN n'est pas une perspective
			if (idEspace == null) {
				continue;
			}
			Button bouton = new Button(vue, SWT.TOGGLE);
			bouton.setText(espace.getLibelle());
			bouton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					LOGGER.info("Choix de l'espace {}", idEspace);
					UILayoutingAddon.getInstance().showPerspective(idEspace);
					// Le bouton de l'espace déjà affiché reste enfoncé
					changementEspace();
				}
			});
			boutonsEspaces.put(idEspace, bouton);
		}

		// Une ligne : les boutons des espaces puis la zone CTI
		layout.numColumns = boutonsEspaces.size() + 1;
		conteneurCTI = new Composite(vue, SWT.NONE);
		conteneurCTI.setLayout(new FillLayout());
		// Bandeau de la taille d'une barre d'outils, quelle que soit la taille préférée de la fonction
		GridData gdCTI = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdCTI.widthHint = LARGEUR_CTI;
		gdCTI.heightHint = HAUTEUR_CTI;
		conteneurCTI.setLayoutData(gdCTI);
		try {
			chargerCTI(null);
		} catch (RuntimeException e) {
			// Sans la zone CTI, la barre permet toujours de changer d'espace
			LOGGER.error("Impossible d'afficher la zone CTI", e);
		}

		// La perspective choisie au lancement n'est sélectionnée qu'une fois la fenêtre construite
		parent.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				changementEspace();
			}
		});
	}

	/**
	 * Montre l'espace actif après un changement d'espace.
	 */
	public void changementEspace() {
		MPerspective perspective = modelService.getActivePerspective(window);
		String idActif = perspective != null ? perspective.getElementId() : null;
		for (Map.Entry<String, Button> entree : boutonsEspaces.entrySet()) {
			if (!entree.getValue().isDisposed()) {
				entree.getValue().setSelection(entree.getKey().equals(idActif));
			}
		}
	}

	/**
	 * Recharge la zone CTI avec le contexte donné.
	 */
	public void reloadCTI(ContexteESIC contexte) {
		LOGGER.info("Rechargement de la zone CTI avec le contexte {}", contexte);
		chargerCTI(contexte);
	}

	/**
	 * Affiche dans la zone CTI la fonction du contexte, à défaut la fonction par défaut de la zone ;
	 * sans contexte, celui de la zone.
	 */
	private void chargerCTI(ContexteESIC contexte) {
		Zone zone = DescriptionPortailLoader.getInstance().findZoneFromID(PartConstantes.ZONE_CTI);
		if (!(zone instanceof ZoneFonction)) {
			LOGGER.info("Pas de zone {} dans la description", PartConstantes.ZONE_CTI);
			return;
		}
		if (contexte == null) {
			contexte = ContexteManager.getInstance().newContexteForZone(zone);
		}
		String idFonction = contexte != null && contexte.getIdFonction() != null ? contexte.getIdFonction()
				: ((ZoneFonction) zone).getFonctionParDefaut();
		Fonction fonction = DescriptionPortailLoader.getInstance().findFonctionFromID(idFonction);
		if (fonction == null || contexte == null) {
			LOGGER.info("Aucune fonction {} pour la zone {}", idFonction, zone.getId());
			return;
		}

		if (composantCTI != null && !composantCTI.isDisposed()) {
			composantCTI.dispose();
		}
		IntegrateurApplicatif<?> integrateur = ViewManager.getInstance().instancierIntegrateurApplicatif(fonction.getTechnologie(), eventBroker);
		composantCTI = integrateur.instancierComposant(conteneurCTI, contexte, zone.getId(), zone.getId());
		conteneurCTI.getParent().layout(true, true);
	}
}
