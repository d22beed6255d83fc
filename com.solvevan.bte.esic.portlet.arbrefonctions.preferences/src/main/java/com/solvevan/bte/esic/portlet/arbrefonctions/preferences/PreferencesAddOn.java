/*
 * At startup this reads the stored function-order preferences for the actions and clients spaces
 * and pushes them into the shared function loader. It then listens to the preference store, so a
 * later change to either of those two keys updates the loader and sends an UPDATE_ZONE event
 * naming the zone to refresh. Any other property change is only logged.
 */
package com.solvevan.bte.esic.portlet.arbrefonctions.preferences;

import com.google.common.collect.Maps;
import com.solvevan.bte.esic.description.Espace;
import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionPrefAccesseur;
import com.solvevan.bte.fresk.preferences.store.ESICPreferencesStore;
import com.solvevan.bte.fresk.preferences.store.PreferencesConstantes;
import com.solvevan.bte.portlet.common.FournisseurFonctionsLoaderSMO;

import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferencesAddOn {
	private static final Logger LOGGER = LoggerFactory.getLogger(PreferencesAddOn.class);

	/**
	 * Must be injected before a tracked preference change fires, because the listener uses it for
	 * each refresh.
	 */
	@Inject
	protected IEventBroker eventBroker;

	private IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
			String prop = propertyChangeEvent.getProperty();
			Object value = propertyChangeEvent.getNewValue();
			LOGGER.info("Détection evt source={}, prop={}, newValue={}, oldValue={}", propertyChangeEvent.getSource(), prop, value,
					propertyChangeEvent.getOldValue());
			if (PreferencesConstantes.FONCTIONS_CLIENTS.getIDPref().equals(prop)) {
				// The new value is cast to String. The loader is updated before the event is sent,
				// so the refreshed zone reads the new order, and send delivers the event
				// synchronously.
				updateListeFonctions(Espace.ESPACE_CLIENTS, (String) value);
				eventBroker.send("UPDATE_ZONE", "zoneListeFonction");
			} else if (PreferencesConstantes.FONCTIONS_ACTIONS.getIDPref().equals(prop)) {
				updateListeFonctions(Espace.ESPACE_ACTIONS, (String) value);
				eventBroker.send("UPDATE_ZONE", "zoneListeDesFonctionsActions");
			}
		}
	};

	@PostConstruct
	public void init() {
		LOGGER.info("Initialisation des préférences des arbres de fonction");
		// The stored values are applied once before the listener is registered. A blank stored
		// value is skipped at startup, while a blank value arriving through the listener clears
		// the space's order.
		updatePreferences();
		ESICPreferencesStore.getInstance().addPropertyChangeListener(propertyChangeListener);
	}

	private void updatePreferences() {
		String fctPrefSrcActions = ESICPreferencesStore.getInstance().getString(PreferencesConstantes.FONCTIONS_ACTIONS.getIDPref());
		if (StringUtils.isNotBlank(fctPrefSrcActions)) {
			updateListeFonctions(Espace.ESPACE_ACTIONS, fctPrefSrcActions);
		}

		String fctPrefSrcClients = ESICPreferencesStore.getInstance().getString(PreferencesConstantes.FONCTIONS_CLIENTS.getIDPref());
		if (StringUtils.isNotBlank(fctPrefSrcClients)) {
			updateListeFonctions(Espace.ESPACE_CLIENTS, fctPrefSrcClients);
		}
	}

	/**
	 * A non-blank value is parsed by FonctionPrefAccesseur into a map for the space. A blank or
	 * null value installs an empty map, which replaces any earlier alteration.
	 */
	private void updateListeFonctions(Espace espace, String value) {
		LOGGER.info("Mise à jour des préférences des arbres de fonction pour l'espace {}", espace.getIDEspace());
		if (StringUtils.isNotBlank(value)) {
			FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader()
					.setMapAlterOrdre(espace.getIDEspace(), new FonctionPrefAccesseur(value).toMap());
		} else {
			Map<String, Integer> map = Maps.newHashMap();
			FournisseurFonctionsLoaderSMO.getInstance().getFonctionLoader().setMapAlterOrdre(espace.getIDEspace(), map);
		}
	}
}
