/*
 * Checks ContexteManager.newContexteForZone against the spaces described in Espace_Client.xml. The
 * test first installs a fresh UIModelBuilder as the singleton and fills its zone-to-space map
 * itself, standing in for the lifecycle step. It then expects a context for a single-function zone
 * to carry its space, the calling zone and a default function, and a multi-function zone to give
 * no function.
 */
package com.solvevan.bte.esic.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solvevan.bte.esic.contexte.ContexteESIC;
import com.solvevan.bte.esic.espaces.Espace;
import com.solvevan.bte.esic.espaces.Espaces;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.parseur.ESICMarshaller;
import com.solvevan.bte.esic.services.ui.modele.UIModelBuilder;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class ContexteManagerTest {

	@Test
	void leContexteDUneZoneMonoFonctionPorteSaFonctionParDefaut() throws Exception {
		Espaces espaces;
		// The resource is read from the test classpath and closed once unmarshalled.
		try (InputStream in = getClass().getResourceAsStream("/Espace_Client.xml")) {
			espaces = new ESICMarshaller().unmarshallEspaces(in);
		}
		// Le modèle construit par le cycle de vie associe chaque zone à son espace
		UIModelBuilder builder = new UIModelBuilder();
		// Replaces the private static singleton so that ContexteManager reads the map filled just
		// below.
		Field instance = UIModelBuilder.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, builder);
		for (Espace espace : espaces.getEspace()) {
			for (Zone zone : espace.getZone()) {
				// Every zone id of every space is mapped to its space id; a zone id that appears
				// in two spaces keeps the last space.
				builder.espaceIdByZoneId.put(zone.getId(), espace.getId());
			}
		}

		// zoneBarreOutils is expected to give space Clients and function F1001 from the
		// description.
		ContexteESIC contexte = ContexteManager.getInstance().newContexteForZone(zone(espaces, "zoneBarreOutils"));
		assertEquals("Clients", contexte.getEspaceCourant());
		assertEquals("zoneBarreOutils", contexte.getIdZoneAppelante());
		assertEquals("F1001", contexte.getIdFonction());

		// Une zone multi-fonctions ne donne pas de fonction
		assertNull(ContexteManager.getInstance().newContexteForZone(zone(espaces, "zoneEditionClient")).getIdFonction());
	}

	/**
	 * Linear search through all zones of all spaces; the first zone with the id wins, and an
	 * unknown id throws IllegalArgumentException carrying that id.
	 */
	private Zone zone(Espaces espaces, String id) {
		for (Espace espace : espaces.getEspace()) {
			for (Zone zone : espace.getZone()) {
				if (id.equals(zone.getId())) {
					return zone;
				}
			}
		}
		throw new IllegalArgumentException(id);
	}
}
