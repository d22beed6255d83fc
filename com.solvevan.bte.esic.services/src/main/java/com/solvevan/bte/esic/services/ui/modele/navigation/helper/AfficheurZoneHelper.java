/*
 * Shows portal zones in the Eclipse 4 application model. A zone is resolved to its model element
 * and then shown in one of four ways: in a fast zone, as a client tab in the client part stack, as
 * one tab per function in a multi-function stack, or by making its element visible. One lazily
 * created instance holds the model service, part service and Eclipse context, and init must supply
 * them before tabs can be searched, activated or hidden. Composite zones recurse into afficheZone
 * for each included zone. afficherMessageErreur reports the deepest cause of an exception, with
 * its stack trace as child statuses.
 */
package com.solvevan.bte.esic.services.ui.modele.navigation.helper;

import com.google.common.collect.Lists;
import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.espaces.ZoneComposite;
import com.solvevan.bte.esic.espaces.ZoneFonction;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.services.ContexteManager;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ViewIdAndLabelGenerator;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.ESICNavigationManager;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;
import com.solvevan.bte.esic.services.ui.modele.ESICElementHelper;
import com.solvevan.bte.esic.services.ui.modele.MUIConstructionControleList;
import com.solvevan.bte.esic.services.ui.modele.MUIElementManager;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilderException;
import com.solvevan.bte.esic.services.ui.swt.PopupChoixInstance;
import com.solvevan.bte.esic.services.ui.swt.extension.ESICPart;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;
import com.solvevan.bte.portlet.common.ESICUtils;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AfficheurZoneHelper {
	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialisation
	 * makes that happen once even when several threads call it.
	 */
	private static class Holder {
		static final AfficheurZoneHelper INSTANCE = new AfficheurZoneHelper();
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(AfficheurZoneHelper.class);

	/**
	 * These three fields stay null until init is called, so tab lookups, activations and sash
	 * hosting need init to have run first.
	 */
	EModelService modelService;
	EPartService partService;
	IEclipseContext eclipseContext;

	public static AfficheurZoneHelper getInstance() {
		return Holder.INSTANCE;
	}

	private AfficheurZoneHelper() {
	}

	/**
	 * Each launch-visible zone gets a fresh context and uses its own id as the model element id.
	 */
	public void afficherZoneVisibleAuLancement() {
		List<Zone> zonesVisiblesAuLancement = UIModelBuilder.getInstance().getZonesVisiblesAuLancement();
		for (Zone zone : zonesVisiblesAuLancement) {
			LOGGER.debug("UI - La zone {} est configurée comme Visible", zone.getId());

			ContexteESIC contexte = ContexteManager.getInstance().newContexteForZone(zone);
			afficheZone(zone, contexte, zone.getId());
		}

	}

	/**
	 * Order matters here. The context is registered first, then fast zones are handled and return
	 * early. Client zones get their tab. Then the zone is shown as function tabs or as a plain
	 * element, and the UI is refreshed.
	 */
	public void afficheZone(Zone zone, ContexteESIC contexte, String zoneElementId) {
		LOGGER.info("ESIC - Affichage demandée pour la zone id={} avec le contexte {}", zone.getId(), contexte);

		MWindow window = UIModelBuilder.getInstance().getMWindow();
		// Registered before any part is built so that parts created below can look up their
		// context by element id.
		ContexteManager.getInstance().registerContexte(zoneElementId, contexte);

		if (this.gererOuvertureFermetureFastZone(zone, zoneElementId, window, contexte)) {
			return;
		}

		// A client zone without a client technical id shows nothing and skips the refresh.
		if (DescriptionPortailLoader.getInstance().estZoneFonctionEtEditionClient(zone)) {
			String clientId = contexte.getIdTechniqueClient();
			if (clientId == null) {
				return;
			}
			MPartStack partStackClients = (MPartStack) MUIElementManager.getInstance().getMUIElementById(zoneElementId);

			this.rendreVisiblePartStackClientsZoneFonctionEtEditionClient(zoneElementId);

			// An existing tab for the same client is reused; otherwise a new one is built with the
			// id from viewIdClient.
			MPart onglet = this.rechercherOngletClientVerifiant(zoneElementId, contexte, partStackClients);
			if (onglet == null) {
				String ongletElementId = ViewIdAndLabelGenerator.getInstance().viewIdClient(zoneElementId, contexte);
				MPart nouvelOnglet = this.activeNouvelOngletClient(ongletElementId, contexte, partStackClients);

				// Null means no label could be derived for the client id key, so nothing is shown.
				if (nouvelOnglet == null) {
					return;

				}

				// A composite zone builds its included zones inside the new tab and returns,
				// skipping the visibility step below; other zones fall through to it.
				if (zone instanceof ZoneComposite) {
					this.construitZoneCompositeDansNouvelOnglet(nouvelOnglet, window, zone, contexte);
					return;
				}

			} else {

				// A tab with no entry in the construction control list gets its included zones
				// displayed again under client-specific ids and is then selected and activated. A
				// tracked tab is only redrawn. Both paths continue to the visibility step.
				if (MUIConstructionControleList.getInstance().elementFor(onglet) == null) {
					ZoneComposite zoneComposite = (ZoneComposite) zone;
					List<String> idZonesIncluses = zoneComposite.getZonesIncluses().getZoneIncluseId();
					for (String idZoneIncluse : idZonesIncluses) {
						String zoneIncluseElementID = ViewIdAndLabelGenerator.getInstance().viewIdClient(idZoneIncluse, contexte);
						Zone zoneIncluse = DescriptionPortailLoader.getInstance().findZoneFromID(idZoneIncluse);
						this.afficheZone(zoneIncluse, contexte, zoneIncluseElementID);
					}
					partStackClients.setSelectedElement(onglet);
					partService.activate(onglet, true);
				} else {
					ESICNavigationManager.getInstance().controleRedraw(onglet);
				}
			}
		}

		// Multi-function zones get one tab per function; any other zone just has its element made
		// visible.
		if (zone instanceof ZoneFonction
				&& ((ZoneFonction) zone).isEstMultiFonction()) {
			this.afficheZoneMultiFonctions(zone, zoneElementId, contexte);
		} else {
			MUIElement zoneElement = MUIElementManager.getInstance().getMUIElementById(zoneElementId);
			LOGGER.info("ESIC - Affichage de la zone id={}", zoneElementId);
			zoneElement.setVisible(true);
		}

		UIModelBuilder.getInstance().rafraichirAffichage();
	}

	/**
	 * The navigation point for the context runs before anything is closed. A fast zone closes the
	 * fast zone. Otherwise the first tab matching the function tab id is hidden with force, which
	 * removes it from the model. A missing stack or missing tab leaves everything unchanged.
	 */
	public void fermerZone(ContexteESIC contexte, String zoneElementId) {
		Zone zone = DescriptionPortailLoader.getInstance().findZoneFromID(zoneElementId);
		NavigateurZoneHelper.getInstance().executerPointNavigation(contexte);

		if (DescriptionPortailLoader.getInstance().estFastZone(zone)) {
			UILayoutingAddon.getInstance().fermerFastZone();
		} else {
			String viewId = ViewIdAndLabelGenerator.getInstance().determineVIewID(zone, contexte);
			MPartStack zonePartStack = (MPartStack) MUIElementManager.getInstance().getMUIElementById(viewId);
			if (zonePartStack != null) {
				String ongletElementId = ViewIdAndLabelGenerator.getInstance().viewIdFonction(viewId, contexte);

				List<MPart> onglets = this.modelService.findElements(zonePartStack, ongletElementId, MPart.class, null);
				if (onglets != null && onglets.size() > 0) {
					LOGGER.info("Fermeture de la zone {}, onglet {}", viewId, ongletElementId);

					this.partService.hidePart(onglets.get(0), true);
				}
			}
		}
	}

	/**
	 * Must run before any method that uses the model service, part service or Eclipse context.
	 */
	public void init(EModelService modelServiceInit, EPartService partServiceInit, IEclipseContext eclipseContextInit) {
		this.modelService = modelServiceInit;
		this.partService = partServiceInit;
		this.eclipseContext = eclipseContextInit;
	}

	/**
	 * The tab search falls back to a part carrying the view id itself. Only ESICPart objects can
	 * be reloaded; other part types are logged as unsupported.
	 */
	public void rafraichirZone(ContexteESIC contexte, String zoneElementId) {
		Zone zone = DescriptionPortailLoader.getInstance().findZoneFromID(zoneElementId);
		String viewId = ViewIdAndLabelGenerator.getInstance().determineVIewID(zone, contexte);
		MPartStack zonePartStack = (MPartStack) MUIElementManager.getInstance().getMUIElementById(viewId);
		if (zonePartStack != null) {

			MPart onglet = this.rechercherOngletFonctionVerifiant(viewId, contexte, zonePartStack);
			if (onglet != null) {
				LOGGER.info("Rechargement de la zone {}, onglet {}", viewId, onglet.getElementId());

				if (onglet.getObject() instanceof ESICPart) {
					ESICPart esicPart = (ESICPart) onglet.getObject();
					if (esicPart != null) {
						esicPart.reload();

					}
				} else {
					LOGGER.warn("Rechargement de ce type de Part non supporté {}", onglet.getObject());
				}
			}
		}
	}

	/**
	 * Reloads every part whose id starts with zoneElementID; other elements (stacks, sashes) are
	 * skipped.
	 */
	public void rafraichirZone(String zoneElementID) {
		// Prefix match: for "zoneX" this returns "zoneX", "zoneX/..." and also "zoneXY".
		List<MUIElement> listeMui = MUIElementManager.getInstance().getMUIElementsByIdStartingWith(zoneElementID);
		for (MUIElement muiElement : listeMui) {
			Object part = muiElement instanceof MPart ? ((MPart) muiElement).getObject() : null;
			// A part that has not been rendered has no object and is skipped as well.
			if (part instanceof ESICPart) {
				((ESICPart) part).reload();
			}
		}
		
	}

	/**
	 * The label comes from the client technical id key. If it is blank, no tab is created and null
	 * is returned, which afficheZone treats as "show nothing". A created tab is selected and
	 * activated.
	 */
	private MPart activeNouvelOngletClient(String ongletElementId, ContexteESIC contexte, MPartStack partStackClients) {
		String libelleOnglet = ViewIdAndLabelGenerator.getInstance().getLibellePourCleContexte(CleContexte.CONTEXTE_FONCTIONNEL_CLIENT_ID_TECHNIQUE_CLIENT.toString(), contexte);

		MPart nouvelOnglet = null;
		if (StringUtils.isNotBlank(libelleOnglet)) {
			nouvelOnglet = this.creerNouvelOnglet(ongletElementId, libelleOnglet, contexte, partStackClients);
			partStackClients.setSelectedElement(nouvelOnglet);
			partService.activate(nouvelOnglet, true);
		}
		return nouvelOnglet;
	}

	/**
	 * The part id is built from the zone element id and the function id, then adjusted below by
	 * suffixes before the part is looked up or created.
	 */
	private void afficheDansFastZone(String zoneElementId, MWindow window, ContexteESIC contexteESIC) {
		String idFonction = contexteESIC.getIdFonction();
		Fonction fonction = DescriptionPortailLoader.getInstance().findFonctionFromID(idFonction);
		String partId = ViewIdAndLabelGenerator.getInstance().viewIdFonction(zoneElementId, idFonction);

		// Only persistent functions with these two ids close the current fast zone here. If a
		// "/Suspended" part exists and the calling function is not F0029, a popup offers the
		// choice and nothing else is shown. Otherwise the id gets "/Running" and any existing part
		// under it is disposed, so a fresh one is created below.
		if (fonction != null && fonction.isPersistante() != null && fonction.isPersistante() && ("F0001".equals(idFonction) || "F0003".equals(idFonction))) {
			UILayoutingAddon.getInstance().fermerFastZone();
			MUIElement partInterrompue = this.rechercherPartInterrompue(partId);
			if (partInterrompue != null && !"F0029".equals(contexteESIC.getIdFonctionAppelante())) {
				this.afficherPopupChoixFonctionInterrompue(partId, contexteESIC, window, eclipseContext, idFonction);
				return;
			} else {
				partId = partId + "/Running";
				MPart partEnCours = (MPart) MUIElementManager.getInstance().getMUIElementById(partId);
				if (partEnCours != null) {
					UIModelBuilder.getInstance().diposeMPart(partEnCours);
				}
			}
		}

		// F0004 reuses the F0001 part with the /-1 suffix (F0023: /-2), and shows nothing if that
		// part is absent. The context is rebuilt for F0001 with the calling zone. If the conversion
		// fails, nothing is shown.
		if (fonction != null && (idFonction.equals("F0004") || idFonction.equals("F0023"))) {
			String idFonctionRecherche = "F0001";
			partId = ViewIdAndLabelGenerator.getInstance().viewIdFonction(zoneElementId, idFonctionRecherche) + (idFonction.equals("F0004") ? "/-1" : "/-2");

			MPart zonePartNMoins1 = (MPart) MUIElementManager.getInstance().getMUIElementById(partId);
			if (zonePartNMoins1 == null) {
				return;
			}

			try {
				ContexteESIC nouveauContexte = null;
				String idZone = contexteESIC.getIdZoneAppelante();
				nouveauContexte = ESICUtils.alimenterContexteNavigation(contexteESIC, null, idZone, idFonctionRecherche);
				contexteESIC = ESICUtils.creerContexte(nouveauContexte);
				// The function is replaced by F0001's, so its persistence flag decides part reuse
				// and the fast-zone mode below.
				fonction = DescriptionPortailLoader.getInstance().findFonctionFromID(idFonctionRecherche);
			} catch (ContexteConversionException e) {
				LOGGER.error("Erreur dans le traitement du contexte " + contexteESIC, e);
				return;
			}

		}

		// No part means one is created. An existing part that is visible in the fast zone is
		// reused as is. An existing hidden part is reused only for a persistent function; a
		// non-persistent function, or one whose flag is unknown, gets a new part.
		MPart zonePart = (MPart) MUIElementManager.getInstance().getMUIElementById(partId);
		if (zonePart == null) {
			zonePart = UIModelBuilder.getInstance().createMPart(partId);
		} else {
			if (UILayoutingAddon.getInstance().isFastZoneVisible(zonePart)) {
			} else if (fonction == null || fonction.isPersistante() == null || !fonction.isPersistante()) {
				zonePart = UIModelBuilder.getInstance().createMPart(partId);
			}
		}

		// Registered under the final part id, which may carry a /Running, /-1 or /-2 suffix, after
		// any context rebuild above.
		ContexteManager.getInstance().registerContexte(partId, contexteESIC);

		// The persistence flag is passed only when the function defines it; otherwise the
		// two-argument overload is used.
		if (fonction != null && fonction.isPersistante() != null) {
			UILayoutingAddon.getInstance().ouvrirFastZone(zonePart, window, eclipseContext, fonction.isPersistante().booleanValue());
		} else {
			UILayoutingAddon.getInstance().ouvrirFastZone(zonePart, window, eclipseContext);
		}
	}

	/**
	 * Returns null when the context has no function id or no label can be derived. An existing tab
	 * is reused and, if requested, focused. A new tab is given a multi-instance id and label, and
	 * may be made full screen.
	 */
	private MPart afficheOnglet(Zone zone, String zoneElementId, ContexteESIC contexte, MPartStack zonePartStack, boolean donnerFocus) {
		MPart onglet = null;
		if (contexte.getIdFonction() != null) {
			onglet = this.rechercherOngletFonctionVerifiant(zoneElementId, contexte, zonePartStack);

			if (onglet == null) {
				String libelleOnglet = ViewIdAndLabelGenerator.getInstance().getLibellePourCleContexte(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString(), contexte);

				if (StringUtils.isNotBlank(libelleOnglet)) {
					String ongletElementId = ViewIdAndLabelGenerator.getInstance().viewIdFonction(zoneElementId, contexte);
					String[] result = gererFonctionMultiInstance(contexte, ongletElementId, libelleOnglet);
					ongletElementId = result[0];
					libelleOnglet = result[1];
					onglet = this.creerNouvelOnglet(ongletElementId, libelleOnglet, contexte, zonePartStack);
					gererFonctionPleinEcran(contexte, onglet);

					// Focus is given only on request and when the context has an active child.
					// Default functions pass false so that focus can go to the first default tab
					// afterwards.
					if (donnerFocus && this.eclipseContext.getActiveChild() != null) {

						zonePartStack.setSelectedElement(onglet);
						this.partService.activate(onglet, true);
					}

				}
			} else {
				Fonction fonction = DescriptionPortailLoader.getInstance().findFonctionFromID(contexte.getIdFonction());
				// For a non-persistent function opened from F1001 with a technical id, the
				// existing tab is removed and the method recurses to open it again with the
				// current context.
				if (fonction.isPersistante() != null && !fonction.isPersistante() && "F1001".equals(contexte.getIdFonctionAppelante()) && contexte.getIdTechnique() != null) {
					this.partService.hidePart(onglet, true);
					onglet = this.afficheOnglet(zone, zoneElementId, contexte, zonePartStack, donnerFocus);
				} else {
					if (donnerFocus && this.eclipseContext.getActiveChild() != null) {
						zonePartStack.setSelectedElement(onglet);
						this.partService.activate(onglet, true);
					}
				}
			}
		}
		return onglet;
	}

	/**
	 * In sash containers, container data acts as the weight. Setting "100" on the tab's stack and
	 * "0" on the functions/actions list gives the stack the space, and the tab folder is
	 * maximized. This needs the stack to be rendered as a CTabFolder.
	 */
	private void gererFonctionPleinEcran(ContexteESIC contexte, MPart onglet) {
		Fonction fonctionPrevu = DescriptionPortailLoader.getInstance().findFonctionFromID(contexte.getIdFonction());
		if (fonctionPrevu.isEstPleinEcran() != null && fonctionPrevu.isEstPleinEcran()) {
			onglet.getParent().setContainerData("100");
			((CTabFolder) onglet.getParent().getWidget()).setMaximized(true);
			MUIElement muiElt = MUIElementManager.getInstance().getMUIElementById("zoneListeDesFonctionsActions");
			muiElt.setContainerData("0");
		}
	}

	/**
	 * For a multi-instance function, the full Date.toString text, down to seconds, is appended to
	 * the id, and " HH:mm" to the label. For example, a label "Recherche" opened at 14:05 becomes
	 * "Recherche 14:05". Other functions keep both values unchanged.
	 */
	private String[] gererFonctionMultiInstance(ContexteESIC contexte, String ongletElementId, String libelleOnglet) {
		DateFormat df = new SimpleDateFormat("HH:mm");
		String[] result = new String[2];
		result[0] = ongletElementId;
		result[1] = libelleOnglet;

		Fonction fonctionPrevu = DescriptionPortailLoader.getInstance().findFonctionFromID(contexte.getIdFonction());
		if (fonctionPrevu.isEstMultiInstance() != null && fonctionPrevu.isEstMultiInstance()) {
			Date dateLu = new Date();
			result[0] += dateLu;
			result[1] += " " + df.format(dateLu);
		}
		return result;
	}


	/**
	 * With no function id, each default function from ConsolideurFonctions opens a tab without
	 * focus, and the first tab is remembered. newContexte ends up as the last context that
	 * converted successfully, and it is reused for the focused call below.
	 */
	private void afficheZoneMultiFonctions(Zone zone, String zoneElementId, ContexteESIC contexte) {

		ContexteESIC newContexte = null;
		MPartStack zonePartStack = (MPartStack) MUIElementManager.getInstance().getMUIElementById(zoneElementId);

		if (zone instanceof ZoneFonction) {
			ZoneFonction zoneFonction = ((ZoneFonction) zone);
			MPart premierOnglet = null;
			if (contexte.getIdFonction() == null) {
				Collection<String> listIdFonctionParDefaut = ConsolideurFonctions.instance.getFonctionsParDefaut(zoneFonction, contexte);
				for (String idFonctionParDefaut : listIdFonctionParDefaut) {
					LOGGER.info("Fonction {} par défaut pour {}", idFonctionParDefaut, zoneFonction.getId());
					if (idFonctionParDefaut != null) {

						Fonction fonctionParDefaut = DescriptionPortailLoader.getInstance().findFonctionFromID(idFonctionParDefaut);
						if (fonctionParDefaut != null) {
							try {
								newContexte = ESICUtils.alimenterContexteNavigation(contexte, null, null, idFonctionParDefaut);
								newContexte = ESICUtils.creerContexte(newContexte);
								MPart onglet = this.afficheOnglet(zone, zoneElementId, newContexte, zonePartStack, false);
								if (premierOnglet == null) {
									premierOnglet = onglet;
								}
							} catch (ContexteConversionException e) {
								LOGGER.error("ESIC - Impossible d'analyser le contexte {}", contexte);
								LOGGER.error("ESIC - Détail de l'exception", e);
							}
						}
					}
				}
			}

			// A comma list such as "A,null,,B" opens one tab per function. Otherwise afficheOnglet
			// is called once, and it returns null when the context has no function id.
			if (contexte.getIdFonction() != null && contexte.getIdFonction().contains(",")) {
				gererInformationsFonctionsEnProvenanceWorkbenchXMI(zone, zoneElementId, contexte, zonePartStack);

			} else {
				this.afficheOnglet(zone, zoneElementId, newContexte != null ? newContexte : contexte, zonePartStack, true);
			}

			// The first default tab is selected and activated after the other calls, so it wins
			// over the tab focused just above.
			if (premierOnglet != null && this.eclipseContext.getActiveChild() != null) {
				zonePartStack.setSelectedElement(premierOnglet);
				this.partService.activate(premierOnglet, true);
			}
			LOGGER.info("ESIC - Affichage de la zone id={}", zoneElementId);
			zonePartStack.setVisible(true);
		}
	}

	/**
	 * Blank entries and the literal "null" are skipped. A conversion failure on one entry is
	 * logged and the loop continues with the next entry.
	 */
	private void gererInformationsFonctionsEnProvenanceWorkbenchXMI(Zone zone, String zoneElementId, ContexteESIC contexte, MPartStack zonePartStack) {
		String[] listeFonction = contexte.getIdFonction().split(",");
		ContexteESIC newContexte;
		for (int i = 0; i < listeFonction.length; i++) {
			try {
				String idFonction = listeFonction[i];
				if (StringUtils.isNotBlank(idFonction) && !idFonction.equals("null")) {
					LOGGER.info("Construction fonction {}", idFonction);
					newContexte = ESICUtils.alimenterContexteNavigation(contexte, null, null, idFonction);
					newContexte = ESICUtils.creerContexte(newContexte);
					this.afficheOnglet(zone, zoneElementId, newContexte, zonePartStack, false);
				}
			} catch (ContexteConversionException e) {
				LOGGER.error("ESIC - Impossible d'analyser le contexte {}", contexte);
				LOGGER.error("ESIC - Détail de l'exception", e);
			}
		}
	}

	/**
	 * The tab's object must be a rendered ESICPart. The horizontal sash is hosted in that view's
	 * composite under the active child context and stored on the view.
	 */
	private MPartSashContainer construitPartSashContainerDansOnglet(MPart nouvelOnglet,

			String ongletElementId, MWindow window) {
		ESICPart nouvelOngletView = (ESICPart) nouvelOnglet.getObject();

		MPartSashContainer partSashContainer = MBasicFactory.INSTANCE.createPartSashContainer();
		partSashContainer.setElementId("PartSash/" + ongletElementId);
		partSashContainer.setHorizontal(true);
		this.modelService.hostElement(partSashContainer, window, nouvelOngletView.getComposite(), this.eclipseContext.getActiveChild());
		nouvelOngletView.partSashContainer = partSashContainer;
		return partSashContainer;
	}

	/**
	 * Included zones are built and added to the horizontal sash in list order, which sets their
	 * side-by-side order.
	 */
	public void construitZoneCompositeDansNouvelOnglet(MPart nouvelOnglet, MWindow window, final Zone zone, final ContexteESIC contexte) {
		MPartSashContainer partSashContainer = this.construitPartSashContainerDansOnglet(nouvelOnglet, nouvelOnglet.getElementId(), window);

		ZoneComposite zoneComposite = (ZoneComposite) zone;
		List<String> idZonesIncluses = zoneComposite.getZonesIncluses().getZoneIncluseId();
		for (String idZoneIncluse : idZonesIncluses) {
			this.gererAffichageZoneIncluse(idZoneIncluse, contexte, partSashContainer);
		}
	}

	/**
	 * Both limit checks run before the tab is built. Either check can throw
	 * UIModelBuilderException, and then no tab is created; the client check may instead close the
	 * first tab.
	 */
	private MPart creerNouvelOnglet(String ongletElementId, String libelleOnglet, ContexteESIC contexte, MPartStack zonePartStack) {

		ServiceConfiguration serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
		Configuration configuration = serviceConfiguration.getConfiguration();

		this.controlerNombreClientMax(contexte, zonePartStack, configuration);
		this.controlerNombreRechercheActions(contexte, zonePartStack, configuration);

		return UIModelBuilder.getInstance().buildOnglet(ongletElementId, libelleOnglet, contexte, zonePartStack);
	}

	/**
	 * Defaults to 12 when the configuration cannot be read. The check applies only to the
	 * "zoneFonctionEtEditionClient" stack. For example, with 12 tabs and a maximum of 12, the 13th
	 * is refused unless automatic closing is on. With automatic closing, the first child is
	 * disposed only if not dirty, and hidden in both cases.
	 */
	private void controlerNombreClientMax(ContexteESIC contexte, MPartStack zonePartStack, Configuration configuration) {
		int nbrClientMax = 12;
		try {
			nbrClientMax = configuration.getInt(UIModelBuilder.NBR_ONGLETS_CLIENT_MAX);
		} catch (Exception e) {
			LOGGER.error("Erreur répération de la configuration esic.nbrOngletsClientMax", e);
		}

		if (zonePartStack.getElementId().equals("zoneFonctionEtEditionClient") && zonePartStack.getChildren().size() >= nbrClientMax) {
			if (!ESICPreferencesStore.getInstance().getBoolean(PreferencesConstantes.FERMETURE_AUTOMATIQUE_CLIENT.getIDPref())) {
				throw new UIModelBuilderException(UIModelBuilderException.Message_Depassement_Nombre_Onglet_Client);
			} else {
				MStackElement stackElt = zonePartStack.getChildren().get(0);
				LOGGER.info("Dépassement du nombre d'onglets autorisés, fermeture automatique de {}", stackElt.getElementId());
				MPart ongletPart = this.rechercherOngletClientVerifiantID(stackElt.getElementId(), contexte, zonePartStack);
				if (ongletPart != null) {
					if (!ongletPart.isDirty()) {
						UIModelBuilder.getInstance().diposeMPart(ongletPart);
					}

					this.partService.hidePart(ongletPart);
				}
			}
		}
	}

	/**
	 * Defaults to 5 when the configuration cannot be read. The check applies only to the
	 * "zoneEditionActions" stack when the action-search function is being opened. Children whose
	 * id contains that function id are counted, and an exact match with the maximum throws; for
	 * example, 5 existing search tabs with a maximum of 5 block a sixth.
	 */
	private void controlerNombreRechercheActions(ContexteESIC contexte, MPartStack zonePartStack, Configuration configuration) {
		int nbrRechercheActionsMax = 5;
		try {
			nbrRechercheActionsMax = configuration.getInt(UIModelBuilder.NBR_ONGLETS_RECHERCHEACTIONS_MAX);
		} catch (Exception e) {
			LOGGER.error("Erreur répération de la configuration esic.nbrOngletsRechercheActionsMax", e);
		}

		if (zonePartStack.getElementId().equals("zoneEditionActions") && UIModelBuilder.FONCTION_RECHERCHE_ACTIONS.equals(contexte.getIdFonction())) {
			int compteur = CollectionUtils.countMatches(zonePartStack.getChildren(), new Predicate() {

				@Override
				public boolean evaluate(Object objet) {
					MPart child = (MPart) objet;
					return child.getElementId().contains(UIModelBuilder.FONCTION_RECHERCHE_ACTIONS);
				}
			});
			if (nbrRechercheActionsMax == compteur) {
				throw new UIModelBuilderException(UIModelBuilderException.Message_Depassement_Nombre_Recherche_Actions);
			}
		}
	}

	/**
	 * The element is built and passed to afficheZone, which registers its context, before it is
	 * made visible and attached to the sash. Function-list zones and client-edition zones then
	 * have their saved state restored.
	 */
	private void gererAffichageZoneIncluse(String idZoneIncluse, ContexteESIC contexte, MPartSashContainer partSashContainer) {
		String zoneIncluseElementID = ViewIdAndLabelGenerator.getInstance().viewIdClient(idZoneIncluse, contexte);
		Zone zoneIncluse = DescriptionPortailLoader.getInstance().findZoneFromID(idZoneIncluse);

		MUIElement zoneIncluseElement = UIModelBuilder.getInstance().buildZone(zoneIncluse, zoneIncluseElementID);
		this.afficheZone(zoneIncluse, contexte, zoneIncluseElementID);
		zoneIncluseElement.setVisible(true);
		partSashContainer.getChildren().add((MPartSashContainerElement) zoneIncluseElement);
		if (DescriptionPortailLoader.getInstance().estZoneListeFonctions(idZoneIncluse)) {
			ESICElementHelper.restoreArbreFoncClient(zoneIncluseElement);
		}

		if (DescriptionPortailLoader.getInstance().estDansZoneEditionClient(idZoneIncluse)) {
			ESICElementHelper.restoreOnglet(zoneIncluseElement);
		}
	}

	/**
	 * Returns true when the zone was shown as a fast zone. Otherwise any open fast zone is closed,
	 * so opening a non-fast zone closes the fast zone.
	 */
	private boolean gererOuvertureFermetureFastZone(Zone zone, String zoneElementId, MWindow window, ContexteESIC contexte) {
		if (DescriptionPortailLoader.getInstance().estFastZone(zone)) {
			this.afficheDansFastZone(zoneElementId, window, contexte);
			return true;
		} else {
			UILayoutingAddon.getInstance().fermerFastZone();
			return false;
		}
	}

	/**
	 * Looks in the fixed client stack for a tab whose id is generated from the context's client.
	 */
	public boolean existeOngletClient(ContexteESIC contexte) {
		String zoneElementId = "zoneFonctionEtEditionClient";
		MPartStack partStackClients = (MPartStack) MUIElementManager.getInstance().getMUIElementById(zoneElementId);

		if (this.rechercherOngletClientVerifiant(zoneElementId, contexte, partStackClients) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Selects and activates the client's tab; nothing happens when there is none.
	 */
	public void activeOngletClient(ContexteESIC contexte) {
		String zoneElementId = "zoneFonctionEtEditionClient";
		MPartStack partStackClients = (MPartStack) MUIElementManager.getInstance().getMUIElementById(zoneElementId);

		MPart partChercher = this.rechercherOngletClientVerifiant(zoneElementId, contexte, partStackClients);
		if (partChercher != null) {
			partStackClients.setSelectedElement(partChercher);
			partService.activate(partChercher, true);
		}
	}

	/**
	 * Returns the first part whose id is generated by viewIdClient, or null when none is found.
	 * Null tags mean only the id is matched.
	 */
	private MPart rechercherOngletClientVerifiant(String zoneElementId, ContexteESIC contexte, MPartStack partStackClients) {
		String ongletElementId = ViewIdAndLabelGenerator.getInstance().viewIdClient(zoneElementId, contexte);
		@SuppressWarnings({ "unchecked" })
		List<MPart> onglets = this.modelService.findElements(partStackClients, ongletElementId, MPart.class, null);
		if (onglets.size() == 0) {
			return null;
		}
		return onglets.get(0);
	}

	/**
	 * When no tab carries the function id, a part whose id is the zone id itself is returned
	 * instead, if there is one.
	 */
	private MPart rechercherOngletFonctionVerifiant(String zoneElementId, ContexteESIC contexte, MPartStack zonePartStack) {
		String ongletElementId = ViewIdAndLabelGenerator.getInstance().viewIdFonction(zoneElementId, contexte);

		@SuppressWarnings({ "unchecked" })
		List<MPart> onglets = this.modelService.findElements(zonePartStack, ongletElementId, MPart.class, null);
		if (onglets.size() == 0) {
			List<MPart> ongletsEnglobants = this.modelService.findElements(zonePartStack, zoneElementId, MPart.class, null);
			if (ongletsEnglobants.size() > 0) {
				return ongletsEnglobants.get(0);
			}
			return null;
		}
		return onglets.get(0);
	}

	/**
	 * Uses the given id as is, with no generation; controlerNombreClientMax passes an existing
	 * child's id.
	 */
	private MPart rechercherOngletClientVerifiantID(String zoneElementId, ContexteESIC contexte, MPartStack zonePartStack) {
		@SuppressWarnings("unchecked")
		List<MPart> onglets = this.modelService.findElements(zonePartStack, zoneElementId, MPart.class, null);
		if (onglets.size() == 0) {
			return null;
		}
		return onglets.get(0);
	}

	private void rendreVisiblePartStackClientsZoneFonctionEtEditionClient(String zoneElementId) {
		MPartStack partStackClients = (MPartStack) MUIElementManager.getInstance().getMUIElementById(zoneElementId);
		LOGGER.info("ESIC - Affichage de la zone id={}", zoneElementId);
		partStackClients.setVisible(true);
	}

	/**
	 * The popup opens over the main window. Labels and icons are set only for F0001 and F0003;
	 * other ids keep the popup's own defaults.
	 */
	private void afficherPopupChoixFonctionInterrompue(String partId, ContexteESIC contexteESIC, MWindow window, IEclipseContext eclipseContext, String idFonction) {
		Composite parent = (Composite) UIModelBuilder.getInstance().getMWindow().getWidget();
		PopupChoixInstance popup = new PopupChoixInstance(parent, partId, contexteESIC, window, eclipseContext);
		if ("F0001".equals(idFonction)) {
			popup.setLibelleEnCours("Recherche en cours");
			popup.setLibelleNouveau("Nouvelle Recherche");
			popup.setImageEnCours("/icons/recherche-icon_32-sablier.png");
			popup.setImageNouveau("/icons/recherche-icon_32.png");
		}

		if ("F0003".equals(idFonction)) {
			popup.setLibelleEnCours("Contact en cours");
			popup.setLibelleNouveau("Nouveau contact");
			popup.setImageEnCours("/icons/contactsratt-icon-sablier.png");
			popup.setImageNouveau("/icons/contactsratt-icon.png");
		}

		popup.afficher();
	}

	/**
	 * The "/Suspended" suffix pairs with the "/Running" suffix used in afficheDansFastZone.
	 */
	private MUIElement rechercherPartInterrompue(String partId) {
		String idPartInterrompue = partId + "/Suspended";
		return MUIElementManager.getInstance().getMUIElementById(idPartInterrompue);
	}

	/**
	 * The status message is the deepest cause's localized message, its children are the lines of
	 * that cause's stack trace, and the original exception is attached.
	 */
	public void afficherMessageErreur(String titre, String message, Throwable exception) {

		Composite parent = (Composite) UIModelBuilder.getInstance().getMWindow().getWidget();

		Throwable causeException = this.getCauseException(exception);
		String messageStatus = causeException.getLocalizedMessage();
		MultiStatus ms = new MultiStatus("com.solvevan.bte.esic.services", IStatus.ERROR, this.convertStacktraceToStatus(causeException), messageStatus, exception);
		ErrorDialog.openError(parent.getShell(), titre, message, ms);
	}

	/**
	 * Split on the platform line separator, so a trace of three lines gives three ERROR child
	 * statuses.
	 */
	private Status[] convertStacktraceToStatus(Throwable exception) {
		StringWriter sw = new StringWriter();
		exception.printStackTrace(new PrintWriter(sw));
		String trace = sw.toString();

		List<Status> childStatuses = Lists.newArrayList();
		for (String line : trace.split(System.getProperty("line.separator"))) {
			childStatuses.add(new Status(IStatus.ERROR, "com.solvevan.bte.esic.services", line));
		}

		return childStatuses.toArray(new Status[0]);
	}

	/**
	 * Follows getCause until it is null and returns that last throwable, or the argument itself
	 * when it has no cause.
	 */
	private Throwable getCauseException(Throwable exception) {
		if (exception.getCause() == null) {
			return exception;
		}
		return this.getCauseException(exception.getCause());
	}

}
