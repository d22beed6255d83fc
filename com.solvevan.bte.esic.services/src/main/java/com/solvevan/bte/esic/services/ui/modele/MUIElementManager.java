/*
 * Registry of e4 UI model elements keyed by element ID, shared through an eagerly created
 * singleton. Builders register elements one at a time or a whole container tree, and helpers then
 * look them up by exact ID or by prefix. serialiserContexteFonction passes every registered
 * element's ID to ContexteFonctionSerialiseur to build the context string. Registering under an ID
 * already present replaces the earlier element.
 */
package com.solvevan.bte.esic.services.ui.modele;

import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MUIElementManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(MUIElementManager.class);


	private static final Function<MUIElement, String> FONCTION_ELEMENT_ID = new Function<MUIElement, String>() {
		@Override
		public String apply(MUIElement muiElt) {
			return muiElt.getElementId();
		}
	};

	private static MUIElementManager instance = new MUIElementManager();

	/**
	 * The key is the element's ID at registration time. An element renamed later stays under its
	 * old key, while unregisterMUIElement removes by the current ID.
	 */
	private Map<String, MUIElement> modelElementsByPartId ;

	private ContexteFonctionSerialiseur contexteFonctionSerialiseur;


	private MUIElementManager() {
		modelElementsByPartId = new HashMap<String, MUIElement>();
		contexteFonctionSerialiseur = new ContexteFonctionSerialiseur();
	}

	public static MUIElementManager getInstance() {
		return instance;
	}

	public void unregisterMUIElement(final MUIElement element) {
		modelElementsByPartId.remove(element.getElementId());
	}

	public void registerMUIElement (final MUIElement element) {
		modelElementsByPartId.put(element.getElementId(), element);
	}


	public MUIElement getMUIElementById(final String id) {
		return modelElementsByPartId.get(id);
	}


	/**
	 * Scans every key, skipping null IDs. The result order follows the HashMap, not registration,
	 * and the list is empty when nothing matches.
	 */
	public List<MUIElement> getMUIElementsByIdStartingWith(final String id) {
		final List<MUIElement> result = new ArrayList<>();
		Set<String> keys  = modelElementsByPartId.keySet();
		for (String key: keys) {
			if (key != null && key.startsWith(id) ){
				result.add(modelElementsByPartId.get(key));
			}
		}
		return result;
	}


	/**
	 * Depth-first walk that registers each container before its children. Non-container children
	 * are registered without being descended into. indentation gains ".." per container visited and is
	 * shared across the whole walk, only for the debug log prefix.
	 */
	public void registerRecursiveMUIElement(final MElementContainer<MUIElement> element,final StringBuilder indentation ) {
		LOGGER.debug("{} - {} : {}", indentation, element.getClass() ,element.getElementId());
		indentation.append("..");
		registerMUIElement(element);
		// on parcours les enfants
		final List<MUIElement> children = element.getChildren();
		for (MUIElement child  : children) {
			// Child containers are walked recursively; the cast is unchecked.
			if (MElementContainer.class.isInstance(child)) {
				registerRecursiveMUIElement((MElementContainer<MUIElement>)child, indentation);
			}
			else {
				LOGGER.debug("{} - {} : {}", indentation, child.getClass() ,child.getElementId());
				registerMUIElement(child);
			}
		}
	}


	/**
	 * @return la liste des MUIElement enregistrés dans ESIC.
	 */
	public Collection<MUIElement> getAllMUIElements() {
		// Returns the map's live values view, so later registrations show through it.
		return modelElementsByPartId.values();
	}


	public String serialiserContexteFonction() {
		// Uses each element's current ID rather than its map key, and drops null IDs. An empty
		// registry makes the serialiser return null.
		List<String> listeElementID = FluentIterable.from(modelElementsByPartId.values())
				.transform(FONCTION_ELEMENT_ID)
				.filter(Predicates.notNull())
				.toImmutableList();

		return contexteFonctionSerialiseur.serialiserContexteFonction(listeElementID);
	}

}
