/*
 * Hosts an Eclipse 4 part's SWT content. On creation it resolves the zone and context from the
 * part's element id and builds an initial element through PartBuilder, then stacks secondary
 * elements built for other contexts above it. All elements are children of the same parent
 * composite, and the StackLayout's topControl decides which one is visible. Disposal tears down
 * the initial element, the stack and any parts in the attached sash container, and for client
 * edition views removes the closed function from the grouping tab's context.
 */
package com.solvevan.bte.esic.services.ui.swt.extension;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Sets;
import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.services.ContexteManager;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ViewIdAndLabelGenerator;
import com.solvevan.bte.esic.services.ui.modele.MUIConstructionControleList;
import com.solvevan.bte.esic.services.ui.modele.MUIElementManager;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Composite et le cycle de vie associe. Correspond a une part eclipse.
 */
public class ESICPart {
	private static final Logger LOGGER = LoggerFactory.getLogger(ESICPart.class);

	private ESICPartElement composantInitial = null;

	/**
	 * Secondary elements, newest at the head: push, peek and pop all work on the first element, so
	 * peek gives the one meant to be shown.
	 */
	private Deque<ESICPartElement> stackComposants = new LinkedList<ESICPartElement>();

	/**
	 * Public and set from outside; when non-null, dispose also unregisters and disposes the parts
	 * it holds.
	 */
	public MPartSashContainer partSashContainer = null;

	/** Le libelle de la Part Eclipse */
	private String libelle = null;

	/** La zone associe a cette part */
	private Zone zone = null;

	/** Le composite parent */
	private Composite parent = null;

	/** L'identifiant de la vue */
	private String viewID = null;

	/**
	 * Shows only topControl among the parent's children; every element's composite is created
	 * under the same parent, so changing topControl swaps what is visible.
	 */
	private StackLayout layout = new StackLayout();

	@Inject
	MApplication application;

	@Inject
	EPartService partService;

	@Inject
	MDirtyable dirty;

	@Inject
	IEventBroker eventBroker;

	private PartBuilder partBuilder;

	/**
	 * Runs after field injection, so dirty and eventBroker are already set when the PartBuilder is
	 * created.
	 */
	@PostConstruct
	public void createPartControl(final Composite parent) {
		this.parent = parent;
		this.partBuilder = new PartBuilder(this.dirty, this.eventBroker);
		final MPart modelElement = (MPart) parent.getData("modelElement");
		this.viewID = modelElement.getElementId();
		LOGGER.debug("SWT - Création du contenu de la vue {}", this.viewID);

		// The zone id is the part of the view id before the first slash, e.g.
		// "zoneEditionClient/F0012" gives "zoneEditionClient"; without a slash the whole id is
		// used.
		if (this.viewID.indexOf('/') == -1) {
			this.zone = DescriptionPortailLoader.getInstance().findZoneFromID(this.viewID);
		} else {
			final String zoneId = this.viewID.substring(0, this.viewID.indexOf('/'));
			this.zone = DescriptionPortailLoader.getInstance().findZoneFromID(zoneId);
		}

		final ContexteESIC contexte = ContexteManager.getInstance().getContexte(this.viewID);
		LOGGER.debug("SWT - La vue {} a pour contexte {}", this.viewID, contexte);

		composantInitial = this.partBuilder.buildContent(viewID, zone, parent, contexte);

		// When no element was built, the parent keeps its layout and nothing is put on top.
		if (composantInitial != null) {
			parent.setLayout(layout);
			layout.topControl = composantInitial.getComposant();
		}

		parent.getShell().layout(true, true);
	}

	/**
	 * Requires createPartControl to have built an element and dispose not to have run, since
	 * composantInitial is dereferenced directly.
	 */
	public Composite getComposantInitial() {
		return composantInitial.getComposant();
	}

	public Composite getComposite() {
		return parent;
	}

	public String getLibelle() {
		return this.libelle;
	}

	public void setLibelle(final String libelle) {
		this.libelle = libelle;
	}

	@Persist
	public void doSave() {
	}

	@PreDestroy
	public void dispose() {
		long debut = System.currentTimeMillis();
		LOGGER.debug("MUI - Nettoyage des ressources de la MPart {}", viewID);

		// Looked up before the sash children are unregistered, and itself unregistered only at the
		// end.
		final MUIElement muiElement = MUIElementManager.getInstance().getMUIElementById(viewID);

		// on supprime l'enregistrement de la construction
		if (muiElement != null) {
			MUIConstructionControleList.getInstance().unRegister(muiElement);
		}

		disposeComposant(composantInitial);

		disposeStack();

		if (partSashContainer != null) {

			final List<MPartSashContainerElement> children = partSashContainer.getChildren();

			// Child parts, and parts inside child stacks, are unregistered and, when their object
			// is an ESICPart, disposed recursively; stack elements are cast to MPart.
			for (final MPartSashContainerElement child : children) {
				if (child instanceof MPart) {
					MUIElementManager.getInstance().unregisterMUIElement(child);
					Object object = ((MPart) child).getObject();

					if (object instanceof ESICPart) {
						((ESICPart) object).dispose();
					}
				}

				if (child instanceof MPartStack) {
					final List<MStackElement> stackElements = ((MPartStack) child).getChildren();
					for (final MStackElement stackElement : stackElements) {
						MUIElementManager.getInstance().unregisterMUIElement(stackElement);
						Object object = ((MPart) stackElement).getObject();

						if (object instanceof ESICPart) {
							((ESICPart) object).dispose();
						}
					}
				}
			}
			// Cleared after the loop rather than inside it, so the iteration never runs over a
			// list being modified.
			partSashContainer.getChildren().clear();
		}

		// si on ferme un client, le contexte de l'edition client doit être enlevé de la part qui
		// regroupe les fonctions et l'edition client

		if (viewID.startsWith("zoneEditionClient")) {
			// Relies only on viewID, which is not cleared below.
			saveInWorkbenchFonctions();
		}

		composantInitial = null;
		parent = null;
		partSashContainer = null;
		if (muiElement != null) {
			MUIElementManager.getInstance().unregisterMUIElement(muiElement);
		}

		LOGGER.info("Dispose de {} en {} ms .", viewID, String.valueOf(System.currentTimeMillis() - debut));
	}

	private void disposeStack() {
		while (!stackComposants.isEmpty()) {
			disposeComposant(stackComposants.pop());
		}
	}

	/**
	 * Removes only the head element; an empty stack is left as is.
	 */
	private void disposeStackElement() {

		if (!stackComposants.isEmpty()) {
			disposeComposant(stackComposants.pop());
		}
	}

	private void disposeComposant(ESICPartElement partElement) {
		if (partElement != null) {
			partElement.dispose();
		}

	}

	/**
	 * Rewrites the description of the tab whose id viewIdClient derives from
	 * "zoneFonctionEtEditionClient" and this view's context, only when that part is registered and
	 * has a widget. The function id is the last slash segment of viewID; it and the literal "null"
	 * are removed from the comma-separated function ids. Example: "F0001,F0003" with viewID ending
	 * in "/F0003" gives "F0001"; "F0003" alone leaves nothing, replaced by "F0005". Remaining ids
	 * lose their order, since they pass through a HashSet.
	 */
	private void saveInWorkbenchFonctions() {
		String ongletClientId = ViewIdAndLabelGenerator.getInstance().viewIdClient("zoneFonctionEtEditionClient", ContexteManager.getInstance().getContexte(viewID));
		MPart ongletClient = (MPart) MUIElementManager.getInstance().getMUIElementById(ongletClientId);
		if (ongletClient != null && ongletClient.getWidget() != null) {
			String fonctionId = viewID.split("/")[viewID.split("/").length - 1];
			// ici sauvegarder le contexte
			try {
				ContexteESIC contexteSurPart = FabriqueContexteESIC.getInstance().instancierContexte(ongletClient.getDescription());
				Map<String, String> contexteSurPartMap = FabriqueContexteESIC.getInstance().contexteToMap(contexteSurPart);
				String idsFonctionsPresents = contexteSurPartMap.get(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString());
				String newList = Joiner.on(",").join(Sets.difference(Sets.newHashSet(Splitter.on(",").split(idsFonctionsPresents)), Sets.newHashSet(fonctionId, "null")));
				if (newList.isEmpty()) {
					newList = "F0005";
				}
				contexteSurPartMap.put(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString(), newList);

				contexteSurPart = FabriqueContexteESIC.getInstance().instancierContexte(contexteSurPartMap);
				ongletClient.setDescription(FabriqueContexteESIC.getInstance().contexteToString(contexteSurPart));
			} catch (ContexteConversionException e) {
				LOGGER.error("Anomalie de conversion de contexte", e);
			}
		}

	}

	/**
	 * Refreshes only the initial element through its integrator; stacked secondary elements are
	 * not reloaded.
	 */
	public void reload() {
		LOGGER.info("Demande de reload pour {}", viewID);
		if (composantInitial != null) {
			composantInitial.reload();
		}
	}

	public void afficheComposantSecondaire(ContexteESIC contexteNouveau) {

		// A new secondary element is built when the stack is empty, there is no initial element,
		// or something other than the initial element is on top; when the initial element shows
		// over a non-empty stack, the existing head is shown again and contexteNouveau goes
		// unused.
		if (stackComposants.isEmpty() || composantInitial == null || layout.topControl != composantInitial.getComposant()) {
			buildComposantSecondaire(contexteNouveau);
		}

		afficherComposant(stackComposants.peek());
	}

	private void buildComposantSecondaire(final ContexteESIC contexte) {
		final ESICPartElement composantSecondaire = partBuilder.buildContent(viewID, zone, parent, contexte);
		stackComposants.push(composantSecondaire);
	}

	/**
	 * Replaces the head of the stack with an element built for the given context; on an empty
	 * stack it just pushes one.
	 */
	public void reloadComposantSecondaire(final ContexteESIC contexte) {

		disposeStackElement();
		buildComposantSecondaire(contexte);
		afficherComposant(stackComposants.peek());
	}

	/**
	 * Null elements are skipped, so a build that produced nothing leaves the display unchanged.
	 */
	private void afficherComposant(final ESICPartElement partElement) {
		if (partElement != null) {
			layout.topControl = partElement.getComposant();
			parent.getShell().layout(true, true);
		}
	}

	public void restaurerComposantInitial() {
		if (composantInitial != null) {
			afficherComposant(composantInitial);
		}
	}

	/**
	 * Discards the head element and shows the next one down, or the initial element once the stack
	 * is empty.
	 */
	public void depilerComposantSecondaire() {
		disposeStackElement();

		if (stackComposants.isEmpty()) {
			restaurerComposantInitial();
		} else {
			afficherComposant(stackComposants.peek());
		}
	}

}
