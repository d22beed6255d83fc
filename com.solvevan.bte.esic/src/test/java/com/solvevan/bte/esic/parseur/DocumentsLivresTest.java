/*
 * Reads the delivered XML documents through ESICMarshaller and checks that they agree with each
 * other. The portal description must yield the expected spaces and zones. Every default function a
 * zone names must exist in the function catalogue, and every grouping level a function names must
 * exist in the grouping catalogue. A second test writes the function catalogue out through
 * JAXBMarshaller and reads it back, so a mapping that loses functions on output fails there.
 */
package com.solvevan.bte.esic.parseur;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.esic.espaces.Espace;
import com.solvevan.bte.esic.espaces.Espaces;
import com.solvevan.bte.esic.espaces.Zone;
import com.solvevan.bte.esic.espaces.ZoneComposite;
import com.solvevan.bte.esic.espaces.ZoneFonction;
import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.fonctions.Fonctions;
import com.solvevan.bte.esic.regroupements.Regroupement;
import com.solvevan.bte.esic.regroupements.Regroupements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Les documents livrés (description du portail du bundle com.solvevan.bte.esic.services, catalogues de com.solvevan.bte.esic) se lisent par
 * ESICMarshaller et se tiennent entre eux.
 */
class DocumentsLivresTest {

    @Test
    void laDescriptionDuPortailDonneLesEspacesEtLesZonesAttendus() throws Exception {
        Espaces espaces;
        // The portal description is opened by a path relative to the working directory, in the
        // services bundle's source tree, so it is only found when the test runs from a directory
        // next to that bundle; the two catalogues further down come from the classpath instead.
        try (InputStream in = new FileInputStream("../com.solvevan.bte.esic.services/src/main/resources/Espace_Client.xml")) {
            espaces = new ESICMarshaller().unmarshallEspaces(in);
        }
        // Zones from every space go into one map by id, so later assertions can reach any zone
        // directly; if two spaces used the same zone id, only the last one read would stay in the
        // map.
        Map<String, Zone> zones = new HashMap<String, Zone>();
        // Each space id is followed by one space, so the expected string below fixes both the
        // order and the count: exactly three spaces, Accueil, then Clients, then Actions.
        StringBuilder ids = new StringBuilder();
        for (Espace espace : espaces.getEspace()) {
            ids.append(espace.getId()).append(' ');
            for (Zone zone : espace.getZone()) {
                zones.put(zone.getId(), zone);
                assertNotNull(zone.getEtatInitial(), zone.getId());
                assertNotNull(zone.getGeographie().getRelation(), zone.getId());
            }
        }
        assertEquals("Accueil Clients Actions ", ids.toString());

        // The cast requires the description to declare this zone as a composite; if its type
        // changes, the test stops with a ClassCastException rather than an assertion message.
        ZoneComposite composite = (ZoneComposite) zones.get("zoneFonctionEtEditionClient");
        assertEquals(List.of("zoneListeFonction", "zoneEditionClient"), composite.getZonesIncluses().getZoneIncluseId());
        assertTrue(((ZoneFonction) zones.get("zoneEditionClient")).isEstMultiFonction());
        assertTrue(((ZoneFonction) zones.get("zoneEditionActions")).isEstMultiFonction());
        assertEquals("FAST", zones.get("zoneRechercheClient").getGeographie().getRelation());
        // Only the first behaviour of the search zone is checked, and it must target the composite
        // zone checked above.
        assertEquals("zoneFonctionEtEditionClient",
                ((ZoneFonction) zones.get("zoneRechercheClient")).getComportements().getComportement().get(0).getZoneCible());
        // Each of these zones must name a default function; whether that function exists is
        // checked against the catalogue further down.
        for (String id : new String[] {"zoneBarreOutils", "zoneBarreOutilsActions", "zoneListeFonction",
            "zoneListeDesFonctionsActions", "zoneCTI", "zoneGestionMsgUtilisateur"}) {
            assertNotNull(((ZoneFonction) zones.get(id)).getFonctionParDefaut(), id);
        }

        // Les fonctions par défaut des zones et les regroupements des fonctions sont au catalogue.
        Fonctions fonctions = new ESICMarshaller().unmarshallFonctions(getClass().getResourceAsStream("/Catalogue_Fonctions.xml"));
        Regroupements regroupements = new ESICMarshaller().unmarshallRegroupements(getClass().getResourceAsStream("/Catalogue_Regroupements.xml"));
        Set<String> idsFonctions = new HashSet<String>();
        Set<String> idsRgt = new HashSet<String>();
        // Grouping ids are gathered before the functions are read, because each function's
        // grouping level is checked against this set.
        for (Regroupement rgt : regroupements.getRegroupement()) {
            idsRgt.add(rgt.getId());
        }
        for (Fonction fonction : fonctions.getFonction()) {
            idsFonctions.add(fonction.getId());
            assertNotNull(fonction.getTechnologie(), fonction.getId());
            assertNotNull(fonction.getNumOrdre(), fonction.getId());
            assertFalse(fonction.getEspacePrevu().isEmpty(), fonction.getId());
            // A function may have no grouping level at all (null), but a level it does name must
            // be a known grouping id.
            assertTrue(fonction.getNivRgp() == null || idsRgt.contains(fonction.getNivRgp()), fonction.getId());
        }
        // Only function zones that declare a default function are checked, so zones without one
        // pass this loop.
        for (Zone zone : zones.values()) {
            if (zone instanceof ZoneFonction && ((ZoneFonction) zone).getFonctionParDefaut() != null) {
                assertTrue(idsFonctions.contains(((ZoneFonction) zone).getFonctionParDefaut()), zone.getId());
            }
        }
    }

    @Test
    void leCatalogueDeFonctionsEcritSeRelit() throws Exception {
        JAXBMarshaller<Fonctions> marshaller = new JAXBMarshaller<Fonctions>(Fonctions.class, null);
        Fonctions fonctions = marshaller.unmarshal(getClass().getResourceAsStream("/Catalogue_Fonctions.xml"));
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        marshaller.marshal(fonctions, sortie);
        // The round trip compares only the number of functions and the id of the first one, so a
        // change to any other field would not be caught here.
        Fonctions relues = marshaller.unmarshal(new ByteArrayInputStream(sortie.toByteArray()));
        assertEquals(fonctions.getFonction().size(), relues.getFonction().size());
        assertEquals(fonctions.getFonction().get(0).getId(), relues.getFonction().get(0).getId());
    }
}
