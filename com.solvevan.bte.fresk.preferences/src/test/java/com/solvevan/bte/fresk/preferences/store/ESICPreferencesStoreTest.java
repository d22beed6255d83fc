/*
 * Checks three things about the store. Preference strings built by the two accessors must survive
 * a save to a file and a reload. With no file, loading must give default values, and a reset must
 * write the file. Malformed order entries must be dropped when PreferencesUtils reads them. Every
 * test points the same store instance at a new file in a JUnit temporary directory and puts both
 * keys back to their defaults first, so values left in memory by one test cannot leak into the
 * next.
 */
package com.solvevan.bte.fresk.preferences.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionAndRegroupementBean;
import com.solvevan.bte.fresk.preferences.arbrefonc.ordre.FonctionPrefAccesseur;
import com.solvevan.bte.fresk.preferences.arbrefonc.preferee.FonctionPrefBean;
import com.solvevan.bte.fresk.preferences.arbrefonc.preferee.FonctionPrefereeAccesseur;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Les préférences d'ordre et de fonctions préférées écrites par les accesseurs, enregistrées puis relues par
 * ESICPreferencesStore (surefire s'exécute dans le répertoire de la configuration livrée).
 */
class ESICPreferencesStoreTest {

    /**
     * The two keys under test: the function order and the list of preferred functions.
     */
    private static final String CLE_ORDRE = PreferencesConstantes.FONCTIONS_CLIENTS.getIDPref();
    private static final String CLE_PREFEREES = PreferencesConstantes.FONCTION_PREFEREE_CLIENTS.getIDPref();

    @TempDir
    Path repertoire;

    /**
     * The assertions on PreferencesUtils expect it to read from this same instance, since they
     * check values set only through the store.
     */
    private final ESICPreferencesStore store = ESICPreferencesStore.getInstance();

    private File fichier;

    @BeforeEach
    void fichierTemporaire() {
        fichier = repertoire.resolve("preferences.properties").toFile();
        // The file name must be set before any save or load, so that the delivered preferences
        // file is never touched.
        store.setFilename(fichier.getAbsolutePath());
        store.setToDefault(CLE_ORDRE);
        store.setToDefault(CLE_PREFEREES);
    }

    @Test
    void lesPreferencesEcritesParLesAccesseursSontRelues() throws Exception {
        // The accessor starts from the current value, which is the default after setup, and update
        // replaces it with the two beans given.
        FonctionPrefAccesseur ordre = new FonctionPrefAccesseur(store.getString(CLE_ORDRE));
        ordre.update(Arrays.asList(new FonctionAndRegroupementBean(false, "F0001", "Synthèse", 7, true),
                new FonctionAndRegroupementBean(true, "RGT01", "Contrats", 3, true)));
        store.setValue(CLE_ORDRE, ordre.serialize());

        FonctionPrefereeAccesseur preferees = new FonctionPrefereeAccesseur(store.getString(CLE_PREFEREES));
        // Only the bean marked true is expected back, with both of its ids; the bean marked false
        // must not appear in the preferred list.
        preferees.update(Arrays.asList(new FonctionPrefBean(Arrays.asList("F0002", "F0012"), "Contrat", true),
                new FonctionPrefBean(Arrays.asList("F0003"), "Sinistres", false)));
        store.setValue(CLE_PREFEREES, preferees.serialize());
        // The values are written to disk, then reset in memory, so the assertions can pass only if
        // loadPreferences reads the file back.
        store.save();

        // Oubli en mémoire, puis relecture du fichier.
        store.setToDefault(CLE_ORDRE);
        store.setToDefault(CLE_PREFEREES);
        store.loadPreferences();

        // Entries are joined by '@', and each holds an id and a number separated by ';'.
        assertEquals("F0001;7@RGT01;3", store.getString(CLE_ORDRE));
        assertEquals(ImmutableMap.of("F0001", 7, "RGT01", 3), PreferencesUtils.getFonctionsClients());
        assertEquals(Arrays.asList("F0002", "F0012"), PreferencesUtils.getListeFonctionsPrefereesClients());
    }

    @Test
    void unFichierAbsentDonneLesValeursParDefautEtLaRemiseAZeroLesEnregistre() throws Exception {
        // The temporary directory is new, so no file exists and the preferred list comes from the
        // key's default value.
        store.loadPreferences();
        assertEquals(Collections.singletonList("F0005"), PreferencesUtils.getListeFonctionsPrefereesClients());

        store.setValue(CLE_PREFEREES, "F0002");
        store.setValue(CLE_ORDRE, "F0001;7");
        // After non-default values are set, the reset is expected to restore both defaults and
        // also create the file; the default order parses to an empty map.
        store.resetPreferences();

        assertTrue(fichier.exists());
        assertEquals(Collections.singletonList("F0005"), PreferencesUtils.getListeFonctionsPrefereesClients());
        assertTrue(PreferencesUtils.getFonctionsClients().isEmpty());
    }

    @Test
    void unElementMalFormeEstIgnoreALaRelecture() {
        // "F0001;x" has a number that does not parse and "F0003" has none, so only "F0002;4" is
        // expected to survive; no save is needed, because setValue alone is visible to
        // PreferencesUtils.
        store.setValue(CLE_ORDRE, "F0001;x@F0002;4@F0003");
        assertEquals(ImmutableMap.of("F0002", 4), PreferencesUtils.getFonctionsClients());
    }
}
