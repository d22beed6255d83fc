/*
 * Checks that one start and one stop of a timing measurement post exactly one message on the BAM
 * topic. The message must carry an id, the URL given at start and a non-negative elapsed time, but
 * no login. Stopping without a start must throw and post nothing.
 */
package com.solvevan.bte.fresk.gui.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * La mesure du temps d'ouverture d'une fonction, publiée sur le bus d'événements.
 */
class ChronoEmissionTest {

    private final BrokerEnregistreur broker = new BrokerEnregistreur();

    /**
     * Aliasing the broker's list lets the assertions read the recorded events directly.
     */
    private final List<Object[]> postes = broker.postes;

    @Test
    void laMesureEstPublieeAvecLaFonctionDeLArbreEtSansLeLogin() {
        ChronoEmission chrono = new ChronoEmission(broker);
        chrono.topDebut("http://localhost/arbrefonctions/index", null);
        chrono.topFin();

        assertEquals(1, postes.size());
        assertEquals(FreskEvent.MESSAGE_BAM, postes.get(0)[0]);
        @SuppressWarnings("unchecked")
        Map<String, Object> message = (Map<String, Object>) postes.get(0)[1];
        assertEquals("F1000", message.get("id"));
        assertEquals("http://localhost/arbrefonctions/index", message.get("databaseUrl"));
        // Only a lower bound on the elapsed time is checked, because the delay between the two
        // calls varies; zero passes when both calls fall in the same clock tick.
        assertTrue((Long) message.get("elapse") >= 0);
        assertFalse(message.containsKey("login"));
    }

    @Test
    void uneFinSansDebutEstRefuseeEtRienNEstPublie() {
        ChronoEmission chrono = new ChronoEmission(broker);
        assertThrows(IllegalStateException.class, chrono::topFin);
        assertTrue(postes.isEmpty());
    }
}
