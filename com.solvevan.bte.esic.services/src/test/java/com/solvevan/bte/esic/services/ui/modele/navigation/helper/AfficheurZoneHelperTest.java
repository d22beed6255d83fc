/*
 * Each test starts from a client stack already holding esic.nbrOngletsClientMax parts with ids
 * zoneFonctionEtEditionClient/i/P, then opens client 99 (Durand) from zoneRechercheClient through
 * AfficheurZoneHelper.afficheZone. Setup loads the function catalogue into
 * DescriptionPortailLoader if it is missing and installs a fresh UIModelBuilder singleton. It also
 * passes dynamic-proxy EPartService and EModelService implementations to UILayoutingAddon and
 * AfficheurZoneHelper, so model changes happen without rendering. The preference
 * FERMETURE_AUTOMATIQUE_CLIENT is set first in each test, since it decides whether opening beyond
 * the maximum is refused or closes the oldest tab.
 */
package com.solvevan.bte.esic.services.ui.modele.navigation.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.contexte.FabriqueContexteESIC;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.parseur.ESICMarshaller;
import com.solvevan.bte.esic.services.DescriptionPortailLoader;
import com.solvevan.bte.esic.services.ui.e4xmi.addon.UILayoutingAddon;
import com.solvevan.bte.esic.services.ui.modele.ESICElementHelper;
import com.solvevan.bte.esic.services.ui.modele.MUIElementManager;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilderException;
import com.solvevan.bte.esic.services.ui.swt.extension.ESICPart;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Ouverture d'un onglet client (zoneFonctionEtEditionClient) au-delà du nombre maximum d'onglets
 * (esic.nbrOngletsClientMax), avec et sans la préférence fermetureAutomatiqueClient. Les services
 * e4 sont remplacés par des doublures : le modèle seul est manipulé, sans rendu.
 */
class AfficheurZoneHelperTest {

	/**
	 * Id of the client stack and prefix of every client tab id in it.
	 */
	private static final String PILE_CLIENTS = "zoneFonctionEtEditionClient";

	/**
	 * Built in setup and filled to the configured maximum.
	 */
	private MPartStack pileClients;
	/**
	 * Read from the service configuration in setup.
	 */
	private int nbrClientMax;

	@BeforeEach
	void preparer() throws Exception {
		// Le catalogue de l'utilisateur, lu par l'annuaire au lancement
		DescriptionPortailLoader loader = DescriptionPortailLoader.getInstance();
		// The catalogue is injected only once: the loader is a singleton, and a non-null function
		// list is left in place.
		if (loader.getFonctions() == null) {
			Field fonctions = DescriptionPortailLoader.class.getDeclaredField("fonctions");
			fonctions.setAccessible(true);
			fonctions.set(loader, new ESICMarshaller().unmarshallFonctions(getClass().getResourceAsStream("/Catalogue_Fonctions.xml")).getFonction());
		}
		// A new builder for each test, so stacks and parts created in earlier tests are not
		// reused.
		Field instance = UIModelBuilder.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, new UIModelBuilder());

		// hidePart removes the part from its parent, as the model does for a removeOnHide tab.
		// activate gives a part with no object a new ESICPart, as rendering would. Every other
		// call returns null.
		EPartService partService = doublure(EPartService.class, (nom, args) -> {
			if (nom.equals("hidePart")) {
				// onglet marqué removeOnHide : retiré du modèle
				MPart part = (MPart) args[0];
				part.getParent().getChildren().remove(part);
			} else if (nom.equals("activate") && ((MPart) args[0]).getObject() == null) {
				// le rendu de l'onglet crée sa vue
				((MPart) args[0]).setObject(new ESICPart());
			}
			return null;
		});
		// findElements searches the tree under its first argument by id and class. Every other
		// call returns an empty list.
		EModelService modelService = doublure(EModelService.class, (nom, args) -> {
			List<MUIElement> trouves = new ArrayList<MUIElement>();
			if (nom.equals("findElements")) {
				chercher((MUIElement) args[0], (String) args[1], (Class<?>) args[2], trouves);
			}
			return trouves;
		});
		// The addon must get the same part service as the helper so both see the same hide and
		// activate behaviour.
		new UILayoutingAddon().init(partService);
		AfficheurZoneHelper.getInstance().init(modelService, partService, EclipseContextFactory.create());

		// The stack is filled exactly to the maximum, so the next client opened exceeds it; with a
		// maximum of 5, ids /0/P to /4/P are created.
		nbrClientMax = ConfigurationManager.getInstance().getServiceConfiguration().getConfiguration().getInt("esic.nbrOngletsClientMax");
		pileClients = UIModelBuilder.getInstance().createMPartStack(PILE_CLIENTS);
		for (int i = 0; i < nbrClientMax; i++) {
			pileClients.getChildren().add(UIModelBuilder.getInstance().createMPart(PILE_CLIENTS + "/" + i + "/P"));
		}
	}

	@Test
	void auDelaDuMaximumLOuvertureEstRefuseeSansFermetureAutomatique() throws Exception {
		ESICPreferencesStore.getInstance().setValue(PreferencesConstantes.FERMETURE_AUTOMATIQUE_CLIENT.getIDPref(), false);

		// Without automatic closing the opening throws with the overflow message. The stack keeps
		// its size, its first id /0/P and its last id.
		UIModelBuilderException refus = assertThrows(UIModelBuilderException.class, this::ouvrirClientDurand);
		assertEquals(UIModelBuilderException.Message_Depassement_Nombre_Onglet_Client, refus.getMessage());
		assertEquals(nbrClientMax, pileClients.getChildren().size());
		assertEquals(PILE_CLIENTS + "/0/P", pileClients.getChildren().get(0).getElementId());
		assertEquals(PILE_CLIENTS + "/" + (nbrClientMax - 1) + "/P", pileClients.getChildren().get(nbrClientMax - 1).getElementId());
	}

	@Test
	void auDelaDuMaximumLePlusAncienClientEstFermeAvecFermetureAutomatique() throws Exception {
		ESICPreferencesStore.getInstance().setValue(PreferencesConstantes.FERMETURE_AUTOMATIQUE_CLIENT.getIDPref(), true);

		// With automatic closing, the oldest tab is hidden to make room before the new one is
		// added.
		ouvrirClientDurand();

		// The size stays at the maximum: /0/P is gone, so /1/P is now first, and the manager no
		// longer knows /0/P.
		assertEquals(nbrClientMax, pileClients.getChildren().size());
		assertEquals(PILE_CLIENTS + "/1/P", pileClients.getChildren().get(0).getElementId());
		assertNull(MUIElementManager.getInstance().getMUIElementById(PILE_CLIENTS + "/0/P"));
		// Le nouvel onglet porte le nom du client, avec son arbre de fonctions et sa pile
		// d'édition ouverte sur la fonction par défaut
		MPart onglet = (MPart) MUIElementManager.getInstance().getMUIElementById(PILE_CLIENTS + "/99/P");
		// The tab label comes from libelleClient, and the new tab is the selected one.
		assertEquals("Durand", onglet.getLabel());
		assertSame(onglet, pileClients.getSelectedElement());
		assertNotNull(MUIElementManager.getInstance().getMUIElementById("zoneListeFonction/99/P"));
		assertNotNull(MUIElementManager.getInstance().getMUIElementById("zoneEditionClient/99/P/F0005"));
		// The tab description holds a context string whose idFonction is the default client
		// function F0005.
		assertEquals("F0005", FabriqueContexteESIC.getInstance().instancierContexte(onglet.getDescription()).getIdFonction());
	}

	@Test
	void leRechargementDUneZoneEtLArbreDUnOngletSeLimitentAuxElementsVoulus() throws Exception {
		ESICPreferencesStore.getInstance().setValue(PreferencesConstantes.FERMETURE_AUTOMATIQUE_CLIENT.getIDPref(), true);
		ouvrirClientDurand();

		// la pile de la zone, dont l'id commence comme celui des onglets, n'est pas une part
		AfficheurZoneHelper.getInstance().rafraichirZone(PILE_CLIENTS);
		// The function tree found from the edition id zoneEditionClient/99/P is the same element
		// registered as zoneListeFonction/99/P. The bare stack id has no tree.
		assertSame(MUIElementManager.getInstance().getMUIElementById("zoneListeFonction/99/P"),
				ESICElementHelper.getMUIEltArbreFoncClient("zoneEditionClient/99/P"));
		assertNull(ESICElementHelper.getMUIEltArbreFoncClient("zoneEditionClient"));
		// une part qui n'a jamais eu de fastzone, aucune fastzone n'étant visible
		assertFalse(UILayoutingAddon.getInstance().isFastZoneVisible((MPart) pileClients.getChildren().get(0)));
	}

	/**
	 * Context values: client 99 of type P named Durand, called from zoneRechercheClient. Every id
	 * the tests check after opening is built from 99/P.
	 */
	private void ouvrirClientDurand() throws Exception {
		Map<String, String> valeurs = new HashMap<String, String>();
		valeurs.put("idTechniqueClient", "99");
		valeurs.put("typeClient", "P");
		valeurs.put("libelleClient", "Durand");
		valeurs.put("idZoneAppelante", "zoneRechercheClient");
		ContexteESIC contexte = FabriqueContexteESIC.getInstance().instancierContexte(valeurs);
		// The zone comes from the loaded description, and the stack id is passed as the target.
		Zone zone = DescriptionPortailLoader.getInstance().findZoneFromID(PILE_CLIENTS);
		AfficheurZoneHelper.getInstance().afficheZone(zone, contexte, PILE_CLIENTS);
	}

	/**
	 * Depth-first walk: an element matches when both its id and its class match, and containers
	 * are searched whether or not they match.
	 */
	private static void chercher(MUIElement element, String id, Class<?> classe, List<MUIElement> trouves) {
		if (id.equals(element.getElementId()) && classe.isInstance(element)) {
			trouves.add(element);
		}
		if (element instanceof MElementContainer) {
			for (Object enfant : ((MElementContainer<?>) element).getChildren()) {
				chercher((MUIElement) enfant, id, classe, trouves);
			}
		}
	}

	/**
	 * Receives only the method name and arguments, so every overload of a name gets the same
	 * answer.
	 */
	private interface Reponse {
		Object repondre(String nom, Object[] args);
	}

	@SuppressWarnings("unchecked")
	private static <T> T doublure(Class<T> type, Reponse reponse) {
		// Any method returning boolean gets false without calling the lambda, because a null
		// return for a primitive type throws NullPointerException when unboxed.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, methode, args) -> methode.getReturnType() == boolean.class ? false : reponse.repondre(methode.getName(), args));
	}
}
