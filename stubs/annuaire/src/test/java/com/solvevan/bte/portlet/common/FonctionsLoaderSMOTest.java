package com.solvevan.bte.portlet.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvevan.bte.esic.fonctions.Fonction;
import com.solvevan.bte.esic.fonctions.TechnologieCmd;
import com.solvevan.bte.esic.fonctions.TechnologieWeb;
import com.solvevan.bte.esic.parseur.ESICDescriptionException;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Le chargeur de fonctions sur le catalogue livré, la configuration livrée (surefire s'exécute dans
 * le répertoire configuration) et l'annuaire trouvé hors OSGi.
 */
class FonctionsLoaderSMOTest {

    private final FonctionsLoaderSMO loader = new FonctionsLoaderSMO();

    @Test
    void lesFonctionsDunEspaceSontCellesDeLUtilisateurDansLOrdreDesPreferences() throws Exception {
        List<Fonction> clients = loader.load("mmartin@LOCAL", "Clients");
        assertEquals(List.of("F0001", "F0002", "F0004", "F0005", "F0006", "F0008", "F0012", "F0018", "F1003"), ids(clients));
        // Le même utilisateur désigné par son identifiant de groupe (contexte des fonctions locales).
        assertEquals(ids(clients), ids(loader.load("U000202", "Clients")));
        // Toutes les fonctions pour un utilisateur habilité à tout le catalogue.
        assertTrue(loader.load("jdupont").size() > loader.load("mmartin").size());

        Map<String, Integer> ordre = new HashMap<String, Integer>();
        ordre.put("F0006", 99);
        ordre.put("RGT_RECHERCHE", 42);
        loader.setMapAlterOrdre("Clients", ordre);
        assertEquals(Integer.valueOf(99), trouver(loader.load("mmartin", "Clients"), "F0006").getNumOrdre());
        assertEquals(Integer.valueOf(90), trouver(loader.loadDefault("mmartin", "Clients"), "F0006").getNumOrdre());
        assertEquals(Integer.valueOf(42), loader.findRgtFromId("Clients", "RGT_RECHERCHE").getNumOrdre());
        assertEquals(Integer.valueOf(99), loader.findRgtFromId("RGT_RECHERCHE").getNumOrdre());
    }

    @Test
    void lesUrlsDeLaConfigurationSontInjectees() throws Exception {
        List<Fonction> fonctions = loader.load("jdupont@LOCAL");
        Configuration configuration = ConfigurationManager.getInstance().getServiceConfiguration().getConfiguration();
        assertEquals(configuration.getString("url.F0001"),
                ((TechnologieWeb) trouver(fonctions, "F0001").getTechnologie()).getUrl());
        // Fonction commande : l'URL passe en premier paramètre, devant celui du catalogue.
        List<String> params = ((TechnologieCmd) trouver(fonctions, "F1004").getTechnologie()).getParam();
        assertEquals(configuration.getString("urlws.PPG") + "?wsdl", params.get(0));
        assertEquals(2, params.size());
        // Le formulaire de connexion change d'environnement : le catalogue est relu avec ses URLs.
        System.setProperty("ENV", "PROD");
        try {
            String urlProd = ConfigurationManager.getInstance().getServiceConfiguration().getConfiguration().getString("url.F0001");
            assertNotEquals(configuration.getString("url.F0001"), urlProd);
            assertEquals(urlProd, ((TechnologieWeb) trouver(loader.load("jdupont"), "F0001").getTechnologie()).getUrl());
        } finally {
            System.clearProperty("ENV");
        }
        // Le type de client filtre les fonctions réservées à d'autres types.
        assertTrue(ids(loader.load("jdupont", "P", "Clients")).contains("F0010"));
        assertTrue(!ids(loader.load("jdupont", "E", "Clients")).contains("F0010"));
    }

    @Test
    void unUtilisateurInconnuDeLAnnuaireNaAucuneFonction() {
        assertThrows(ESICDescriptionException.class, () -> loader.load("inconnu@LOCAL", "Clients"));
    }

    private static List<String> ids(List<Fonction> fonctions) {
        List<String> ids = new ArrayList<String>();
        for (Fonction fonction : fonctions) {
            ids.add(fonction.getId());
        }
        return ids;
    }

    private static Fonction trouver(List<Fonction> fonctions, String id) {
        for (Fonction fonction : fonctions) {
            if (fonction.getId().equals(id)) {
                return fonction;
            }
        }
        throw new AssertionError(id + " absente");
    }
}
