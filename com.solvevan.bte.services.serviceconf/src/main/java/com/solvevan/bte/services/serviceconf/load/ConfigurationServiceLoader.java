/*
 * Builds a ConfigurationService from the combined configuration described by config.xml. load()
 * runs the commons-configuration builder and hands the result to instancierConfiguration, which
 * copies each service setting into the new object. It then registers one Environnement per
 * environnements.environnement entry. A ConfigurationException from the builder is rethrown as
 * InitialisationConfigurationException, so callers handle a single checked exception type.
 */
package com.solvevan.bte.services.serviceconf.load;

import com.solvevan.bte.services.serviceconf.InitialisationConfigurationException;
import com.solvevan.bte.services.serviceconf.load.element.Environnement;

import java.io.File;
import java.util.List;

import org.apache.commons.configuration.CombinedConfiguration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.DefaultConfigurationBuilder;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Charge la configuration pour le service.
 *
 */
public class ConfigurationServiceLoader {

    /**
     * Le nom du fichier de configuration.
     */
    private static final String CONFIG_XML = "config.xml";

    /**
     * Le logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigurationServiceLoader.class);

    /**
     * Charge la configuration du service.
     *
     * @return l'instance de configuration du service.
     * @throws InitialisationConfigurationException
     *             si une erreur survient lors du chargement de la configuration.
     */
    public ConfigurationService load() throws InitialisationConfigurationException {
        LOGGER.info("Chargement de la configuration du service...");
        final DefaultConfigurationBuilder builder = new DefaultConfigurationBuilder();
        // The name is relative, so config.xml is resolved against the process working directory,
        // not the classpath.
        builder.setFile(new File(CONFIG_XML));

        try {
            // With true, the builder loads the definition file before assembling the combined
            // configuration from the sources it declares.
            final CombinedConfiguration config = builder.getConfiguration(true);

            ConfigurationService confService = instancierConfiguration(config);

            LOGGER.info("Chargement de la configuration du service [OK]");
            return confService;
        } catch (ConfigurationException ex) {
            throw new InitialisationConfigurationException("Impossible de charger la configuration du service.", ex);
        }
    }

    /**
     * Charge la configuration du service à partir de la configuration Apache.
     *
     * @param config
     *            la configuration de l'application.
     * @return la configuration du service.
     */
    private ConfigurationService instancierConfiguration(final CombinedConfiguration config) {
        ConfigurationService configService = new ConfigurationService();

        // env-cle holds the name of a key, not an environment code; ConfigurationService later
        // uses that name as the system property consulted by getEnvironnement().
        final String cleEnv = config.getString("env-cle");
        LOGGER.info("Recherche de l'environnement en cours avec la clé {}", cleEnv);

        configService.setConfig(config);
        configService.setCleEnvironnement(cleEnv);

        // The value read here under that key is only logged; the running environment is resolved
        // later from system properties with environnements.defaut as fallback.
        final String environnementEnCours = config.getString(cleEnv);

        LOGGER.info("Environnement en cours : {}", environnementEnCours);

        final String baseConfDirectory = config.getString("REPCONF");
        // The directory is stored only if it exists as a directory; otherwise it stays null and
        // ConfigurationLoader skips the directory scan and only warns.
        if ((baseConfDirectory != null) && new File(baseConfDirectory).isDirectory()) {
            LOGGER.info("Répertoire de configuration : {}", baseConfDirectory);
            configService.setConfBaseDirectory(baseConfDirectory);
        } else {
            LOGGER.warn("Répertoire de configuration non défini correctement : {}", baseConfDirectory);
        }

        final String ficConfName = config.getString("referentiel.fichier");
        LOGGER.info("Fichier de configuration exploitant : {}", ficConfName);
        configService.setNomFichierExploit(ficConfName);

        // Defaults to 60000 ms, the refresh delay of the FileChangedReloadingStrategy applied to
        // each exploitant file.
        final long refreshDelay = config.getLong("refresh-delay", 60000L);
        LOGGER.info("Délai de rafraichissement des configurations d'exploitation : {}", refreshDelay);
        configService.setRefreshDelay(refreshDelay);

        final String envDefaut = config.getString("environnements.defaut");
        LOGGER.info("Environnement par défaut : {}", envDefaut);
        configService.setEnvironnementParDefaut(envDefaut);

        // Each environnements.environnement element becomes its own HierarchicalConfiguration,
        // read in document order.
        final List<HierarchicalConfiguration> envs = config.configurationsAt("environnements.environnement");

        Environnement environnement;
        String code;
        String libelle;
        String repertoire;
        boolean isUtilModifiable;
        int order = 0;
        for (HierarchicalConfiguration hierarchicalConfiguration : envs) {
            code = hierarchicalConfiguration.getString("code");
            libelle = hierarchicalConfiguration.getString("libelle");
            repertoire = hierarchicalConfiguration.getString("repertoire");

            environnement = new Environnement(code, libelle, repertoire);

            // An environment without util-modifiable is treated as modifiable.
            isUtilModifiable = hierarchicalConfiguration.getBoolean("util-modifiable", true);
            environnement.setUtilModifiable(isUtilModifiable);

            // Pre-increment numbers environments from 1 in declaration order; three entries get 1,
            // 2 and 3, the ranks EnvironnementComparator sorts by.
            environnement.setOrder(++order);

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("{} - {} - {} - {}", new Object[] {code, libelle, repertoire, isUtilModifiable});
            }
            // Environments are keyed by code, so a repeated code replaces the earlier entry while
            // the counter still advances.
            configService.addEnvironnement(environnement);
        }
        return configService;
    }
}
