package com.solvevan.bte.esic.services.ui.swt.extension;

import com.solvevan.bte.esic.contexte.ContexteConversionException;
import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.contexte.constantes.CleContexte;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.espaces.ZoneFonction;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.integration.IntegrateurApplicatif;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ViewManager;
import com.solvevan.bte.esic.services.ui.modele.navigation.helper.ConsolideurFonctions;

import java.util.Collection;
import java.util.Map;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper pour la création de composants graphiques SWT.
 */
class PartBuilder {
	/** Le logger de la classe */
	private static final Logger LOGGER = LoggerFactory.getLogger(PartBuilder.class);

	private final MDirtyable dirty;
	private final IEventBroker eventBroker;

	public PartBuilder(MDirtyable dirty, IEventBroker eventBroker) {
		super();
		this.dirty = dirty;
		this.eventBroker = eventBroker;
	}

	/**
	 * Cree le composant associe a la zone en parametre.<br>
	 * 
	 * @param viewID
	 *            l'identifiant de la vue
	 * @param zone
	 *            la zone
	 * @param parent
	 *            le composite parent
	 * @param contexteIn
	 *            le contexte associe a la zone
	 * @return
	 */
	ESICPartElement buildContent(String viewID, Zone zone, final Composite parent, ContexteESIC contexteIn) {
		// Stays null, and is returned as such, when the zone is not a ZoneFonction or no function
		// matches the chosen id.
		ESICPartElement partElement = null;
		// Views of this kind are marked dirty on every build, secondary components included.
		if (viewID.startsWith("zoneFonctionEtEditionClient")) {
			this.dirty.setDirty(true);
		}
		if (zone instanceof ZoneFonction) {

			final ZoneFonction zonefct = (ZoneFonction) zone;

			final Collection<String> listIdFonctionALancer = ConsolideurFonctions.instance.getFonctionsParDefaut(zonefct, contexteIn);

			// on a cree une liste mais on cherche a afficher une seule
			String idFonctionALancer = null;
			// A default is taken only when exactly one is found. With none or several, the
			// function comes solely from the context.
			if (listIdFonctionALancer.size() == 1) {
				idFonctionALancer = listIdFonctionALancer.iterator().next();
				LOGGER.info("Fonction {} par défaut pour {}", idFonctionALancer, zonefct.getId());
			}

			final String idFonctionSouhaitee = contexteIn.getIdFonction();
			// A function named in the context overrides the default, except in
			// "zoneListeFonction", where the default always wins. The context must not be null.
			if (idFonctionSouhaitee != null && !zone.getId().equals("zoneListeFonction")) {

				idFonctionALancer = idFonctionSouhaitee;
				LOGGER.info("ESIC - La fonction par défaut {} sera ignorée au profit de la fonction {}", zonefct.getFonctionParDefaut(),
						idFonctionSouhaitee);
			}
			final Fonction fonction = DescriptionPortailLoader.getInstance().findFonctionFromID(idFonctionALancer);

			if (fonction != null) {
				LOGGER.info("ESIC - Affichage de la fonction {}", fonction.getId());

				final IntegrateurApplicatif<?> comportementVue = ViewManager.getInstance().instancierIntegrateurApplicatif(fonction.getTechnologie(),
						this.eventBroker);
				// Alimentation du comportementVue et du composite
				contexteIn = alimenterContexte(contexteIn, fonction.getId());
				final Composite composant = comportementVue.instancierComposant(parent, contexteIn, zone.getId(), viewID);
				partElement = new ESICPartElement(comportementVue, composant);
			}

		}
		return partElement;
	}

	/**
	 * Ajout de l'ID de la fonction dans le contexte si l'ID de la fonction n'existe pas dans le contexte passé en paramètre.
	 * 
	 * @param contexteIn
	 * @return <code>ContexteESIC</code> contexte modifié s'il n'y a pas d'ID de fonction, sinon il y a toujours le contexte déjà instanciée
	 */
	private ContexteESIC alimenterContexte(final ContexteESIC contexteIn, String idFonc) {
		ContexteESIC nouveauContexte = contexteIn;
		// A function id already in the context is kept unchanged, even if it differs from idFonc.
		if (contexteIn.getIdFonction() == null) {
			try {
				final Map<String, String> mapCtx = FabriqueContexteESIC.getInstance().contexteToMap(contexteIn);
				mapCtx.put(CleContexte.CONTEXTE_NAVIGATION_ID_FONCTION.toString(), idFonc);
				nouveauContexte = FabriqueContexteESIC.getInstance().instancierContexte(mapCtx);
			} catch (ContexteConversionException e) {
				// On a conversion failure the error is logged and the context passed in is
				// returned unchanged.
				LOGGER.error("Erreur de conversion", e);
			}

		}

		return nouveauContexte;
	}
}
