/*
 * Loads a per-user INI file once into one flat key-to-value map and answers lookups from it
 * through a single shared instance. Keys from every section go into the same map. Later calls to
 * initialiserConfiguration return the cached map, whatever path or login they pass. get depends on
 * initialiserConfiguration having run first, because the map is null until then.
 */
package com.solvevan.bte.serviceconf.lotusnotesreader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.apache.commons.configuration.SubnodeConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instance de gestion de la configuration du compte Lotus Notes.
 */
public class ConfigLotusNotesReader {
	private final static Logger LOGGER = LoggerFactory
			.getLogger(ConfigLotusNotesReader.class);
	/**
	 * The holder class is initialised only on the first getInstance call, and class initialisation
	 * builds INSTANCE exactly once.
	 */
	private static final class Holder
	{
		final static ConfigLotusNotesReader INSTANCE = new ConfigLotusNotesReader();
	}
	private Map<String, String> configurationLu = null;

	private ConfigLotusNotesReader() {
	}

	public static ConfigLotusNotesReader getInstance() {
		return Holder.INSTANCE;
	}

	public Map<String, String> initialiserConfiguration(String iniFilePath, String login) {
		// premier chargement ?
		if (this.configurationLu != null) {
			return this.configurationLu;
		}
		// The map is assigned before the file is read, so a failed read still caches an empty map
		// and later calls never retry.
		this.configurationLu = new HashMap<String, String>();

		// The path is a format pattern: "/home/%s/notes.ini" with login "user1" gives
		// "/home/user1/notes.ini".
		String iniFile = String.format(iniFilePath, login);
		LOGGER.info(new StringBuilder("dÃ©but de lecture lecture du fichier ini :").append(iniFile).toString());
		HierarchicalINIConfiguration iniConfObj = null;
		try {
			iniConfObj = new HierarchicalINIConfiguration(iniFile);
		} catch (ConfigurationException e) {
			LOGGER.error(new StringBuilder("Anomalie lors de la lecture du fichier ini :")
				.append(iniFile).toString(), e);
			return this.configurationLu;
		}
		
		Set<String> setOfSections = iniConfObj.getSections();
		Iterator<String> sectionNames = setOfSections.iterator();
		while (sectionNames.hasNext()) {
			String sectionName = sectionNames.next().toString();

			SubnodeConfiguration section = iniConfObj.getSection(sectionName);

			Iterator<String> keys = section.getKeys();

			while (keys.hasNext()) {
				Object key = keys.next();
				// All sections share one map, so a key repeated in a later section overwrites the
				// earlier value.
				configurationLu.put(key.toString(), section.getString(key.toString()));
			}

		}
		
		LOGGER.info(new StringBuilder("fin de lecture lecture du fichier ini :").append(iniFile).toString());
		return this.configurationLu;
	}

	/**
	 * Retourne la valeur associée à la clé, ou une chaîne vide si la clé est absente.
	 */
	public String get(String key) {
		if (this.configurationLu.containsKey(key)) {
			LOGGER.info(new StringBuilder("lecture dans le notes.ini sur la clÃ© : ")
				.append(key).append(" de la valeur : ").append(this.configurationLu.get(key)).toString());
			return this.configurationLu.get(key);
		}
		// An absent key yields an empty string rather than null.
		return "";
	}
}
