/*
 * Runs the configuration service against the delivered configuration. The current environment is
 * read from the ENV system property on every call, and falls back to RECETTE when the property is
 * unset. Environments come out in their declared order, named and service configurations can be
 * read, and getInt on a missing key throws. Every test shares the single service held by
 * ConfigurationManager, and ENV is cleared after each test so that one test's environment does not
 * carry over.
 */
package com.solvevan.bte.services.serviceconf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Le service de configuration sur la configuration livrée (surefire s'exécute dans le répertoire configuration).
 */
class ConfigurationManagerTest {

    /**
     * This is null if config.xml cannot be loaded, and the tests would then fail with a
     * NullPointerException.
     */
    private final ServiceConfiguration service = ConfigurationManager.getInstance().getServiceConfiguration();

    @AfterEach
    void oublierEnvironnement() {
        System.clearProperty("ENV");
    }

    @Test
    void lEnvironnementEnCoursSuitLaProprieteEnvEtRetombeSurLeDefaut() throws Exception {
        // Clearing at the start as well guards against an ENV value set before the first test
        // runs.
        System.clearProperty("ENV");
        assertEquals("RECETTE", service.getCodeEnvironnement());
        assertEquals("1.0.0", service.getConfiguration().getString("esic.version"));
        assertEquals(18080, service.getConfiguration().getInt("esic.portEcoute"));
        assertTrue(service.isUtilisateurModifiable("RECETTE"));

        // Le formulaire de connexion positionne ENV.
        System.setProperty("ENV", "PROD");
        // The same service object switches to PROD without reloading, so the port read changes
        // from 18080 to 18090.
        assertEquals("PROD", service.getCodeEnvironnement());
        assertEquals(18090, service.getConfiguration().getInt("esic.portEcoute"));
        // The expected directory is resolved against the working directory, which is the
        // configuration directory.
        assertEquals(new File("environnements", "PROD").getAbsolutePath(), service.getRepertoireConfigurationEnvironnement());
        assertFalse(service.isUtilisateurModifiable("PROD"));
    }

    @Test
    void lesEnvironnementsSontDansLOrdreDeclareEtLesConfigurationsNommeesSontLues() throws Exception {
        final List<String> codes = new ArrayList<String>();
        for (Iterator<String> iter = service.getEnvironnements(); iter.hasNext();) {
            codes.add(iter.next());
        }
        assertEquals(List.of("RECETTE", "PROD"), codes);

        // The value read from the "ppg" configuration forms the key "urlws.<idFonc>" in the
        // default configuration, and getURL parses that key's string.
        final String idFonc = service.getConfiguration("ppg").getString("idFonc");
        assertEquals("http://127.0.0.1:18082/ppg/ServicePPG", service.getConfiguration().getURL("urlws." + idFonc).toString());
        // getStringArray returns every value of the repeated element; only the first one is
        // checked.
        assertEquals("support@LOCAL", service.getConfigurationService().getStringArray("utilisateurs.utilisateur")[0]);
    }

    @Test
    void unEntierAbsentLeveNoSuchElementException() {
        // getString returns null for an absent key, but getInt throws instead.
        assertThrows(NoSuchElementException.class, () -> service.getConfiguration().getInt("cle.absente"));
    }
}
