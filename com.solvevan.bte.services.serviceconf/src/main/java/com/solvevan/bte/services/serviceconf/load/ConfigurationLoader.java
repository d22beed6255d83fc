package com.solvevan.bte.services.serviceconf.load;

import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.impl.ConfigurationInstance;
import com.solvevan.bte.services.serviceconf.load.element.Environnement;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationUtils;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Charge l'ensemble des configurations des services.
 *
 */
public class ConfigurationLoader {

    /**
     * Logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigurationLoader.class);

    /**
     * La configuration du service.
     */
    private ConfigurationService configService = null;

    /**
     * Constructeur.
     *
     * @param _configservice
     *            la configuration du service.
     */
    public ConfigurationLoader(final ConfigurationService _configservice) {
        this.configService = _configservice;
    }

    /**
     * Charge les configurations de tous les environnements.
     *
     * @return la map contenant les différentes configurations.
     */
    public Map<String, Map<String, Configuration>> loadConfigurations() {
        // Keys are environment codes, iterated in declaration order through
        // EnvironnementComparator. Every non-null key put here must be a code registered in
        // configService, because the comparator looks each one up.
        final Map<String, Map<String, Configuration>> mapConf = new TreeMap<String, Map<String, Configuration>>(
                new EnvironnementComparator(this.configService));

        if (this.configService.getConfBaseDirectory() != null) {
            LOGGER.info("Chargement des configurations du répertoire {}", this.configService.getConfBaseDirectory());
            // Filtre garder seulement les répertoires
            final FileFilter filtreRep = new FileFilter() {
                @Override
                public boolean accept(final File pathname) {
                    return pathname.isDirectory();
                }
            };

            // listFiles returns null when the path is not a readable directory. The loop below
            // relies on the base directory having been checked as a directory when it was set.
            final File[] dirConfEnv = new File(this.configService.getConfBaseDirectory()).listFiles(filtreRep);

            for (File dirConf : dirConfEnv) {
                // On ne traite que si il existe des environnements sur ce répertoire.
                final Collection<Environnement> envs = this.configService.getEnvironnementsFromDir(dirConf.getName());
                if ((envs != null) && !envs.isEmpty()) {
                    Map<String, Configuration> mapEnv = null;
                    try {
                        mapEnv = loadConfEnv(dirConf);
                        for (Environnement env : envs) {
                            final String envCode = env.getCode();
                            // A null map means the directory has no exploitant file, so none of
                            // its environments get an entry.
                            if (mapEnv != null) {
                                LOGGER.info("Enregistrement de la configuration pour {}", envCode);
                                mapConf.put(envCode, mapEnv);
                                LOGGER.info("Enregistrement de la configuration [OK]");
                            }
                        }
                    } catch (ConfigurationException ex) {
                        LOGGER.error("Impossible de charger les configurations pour " + dirConf, ex);
                    }
                }
            }
            LOGGER.info("Fin du chargement des configurations du répertoire {}", this.configService.getConfBaseDirectory());
        } else {
            LOGGER.warn("Répertoire de configuration non renseigné.");
        }

        // Si aucun environnement n'est défini on charge le fichier situé dans le classpath.
        if (this.configService.getEnvironnement() == null) {
            try {
                LOGGER.info("Chargement de la configuration dans le classpath");
                final Map<String, Configuration> mapConfDev = new HashMap<String, Configuration>();
                // This is the same "EXPLOIT" key as in loadConfEnv, so callers find the exploitant
                // configuration the same way in both cases.
                mapConfDev.put("EXPLOIT", loadConfExploitantDev());
                mapConf.put(this.configService.getEnvironnementParDefaut(), mapConfDev);
            } catch (ConfigurationException ex) {
                LOGGER.error("Erreur lors du chargement de la configuration par défauts", ex);
            }
        }
        return mapConf;
    }

    /**
     * Charge les configurations d'un environnement. <br/>
     * L'environnement correspond à un répertoire du répertoire de base des configurations.
     *
     * @param dirConf
     *            le répertoire de configuration.
     * @return la configuration de l'environnement. La map des configurations est indexée par le nom du fichier.
     * @throws ConfigurationException
     *             si une erreur survient lors du chargement d'une configuration.
     */
    private Map<String, Configuration> loadConfEnv(final File dirConf) throws ConfigurationException {
        LOGGER.info("Traitement de {}", dirConf.getAbsolutePath());
        Map<String, Configuration> mapConf = null;

        // This is null when the exploitant file is absent. The directory is then skipped entirely
        // and this method returns null.
        final Configuration config = loadConfExploitant(dirConf);
        // Seulement si une configuration exploitant existe on poursuit le traitement.
        if (config != null) {
            mapConf = new HashMap<String, Configuration>();
            mapConf.put("EXPLOIT", config);

            // On parcourt les autres fichier de configurations
            final File[] confEntitesProperties = dirConf.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(final File dir, final String name) {
                    // The exploitant file is excluded so it is not loaded a second time without
                    // its reloading strategy. The suffix has no dot, so a file named "xproperties"
                    // also matches.
                    return (!ConfigurationLoader.this.configService.getNomFichierExploit().equals(name)) && name.endsWith("properties");
                }
            });
            final File[] confEntitesXML = dirConf.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(final File dir, final String name) {
                    return name.endsWith("xml");
                }
            });

            // Properties files go in before XML ones, so "a.properties" and "a.xml" leave only the
            // XML entry. A file named EXPLOIT.properties or EXPLOIT.xml replaces the exploitant
            // entry, unless it is the exploitant file itself.
            for (File ficConfEntite : confEntitesProperties) {
                LOGGER.info("Chargement de {}", ficConfEntite.getAbsolutePath());
                final Configuration configEntite = loadConfFournisseurProperties(ficConfEntite);
                // "tarifs.properties" gives the key "tarifs". A name without ".properties", such
                // as "xproperties", is kept whole.
                final String nomEntite = StringUtils.substringBeforeLast(ficConfEntite.getName(), ".properties");
                LOGGER.info("Enregistrement de {}", nomEntite);
                mapConf.put(nomEntite, configEntite);
            }

            for (File ficConfEntite : confEntitesXML) {
                LOGGER.info("Chargement de {}", ficConfEntite.getAbsolutePath());
                final Configuration configEntite = loadConfFournisseurXML(ficConfEntite);
                final String nomEntite = StringUtils.substringBeforeLast(ficConfEntite.getName(), ".xml");
                LOGGER.info("Enregistrement de {}", nomEntite);
                mapConf.put(nomEntite, configEntite);
            }
        } else {
            LOGGER.warn("Pas de configuration exploitant trouvée pour {}", dirConf.getAbsolutePath());
        }

        return mapConf;
    }

    /**
     * Charge la configuration du fournisseur fournie en paramètre.
     *
     * @param confEntite
     *            le fichier de configuration.
     * @return la configuration du fournisseur.
     * @throws ConfigurationException
     *             si une erreur survient lors du chargement de la configuration.
     */
    private Configuration loadConfFournisseurProperties(final File confEntite) throws ConfigurationException {
        // Entity files are read once: unlike the exploitant file, they get no reloading strategy.
        final PropertiesConfiguration propConf = new PropertiesConfiguration(confEntite);

        // The guard avoids building a dump of every key and value when INFO is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(ConfigurationUtils.toString(propConf));
        }

        return new ConfigurationInstance(propConf, confEntite.getAbsolutePath());
    }

    /**
     * Charge la configuration du fournisseur fournie en paramètre.
     *
     * @param confEntite
     *            le fichier de configuration.
     * @return la configuration du fournisseur.
     * @throws ConfigurationException
     *             si une erreur survient lors du chargement de la configuration.
     */
    private Configuration loadConfFournisseurXML(final File confEntite) throws ConfigurationException {
        final XMLConfiguration xmlConf = new XMLConfiguration(confEntite);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(ConfigurationUtils.toString(xmlConf));
        }

        return new ConfigurationInstance(xmlConf, confEntite.getAbsolutePath());
    }

    /**
     * Charge la configuration exploitant pour le répertoire de configuration fourni en paramètre.
     *
     * @param dirConf
     *            le répertoire de configuration.
     * @return la configuration exploitant.
     * @throws ConfigurationException
     *             si une erreur survient lors du chargement de la configuration.
     */
    private Configuration loadConfExploitant(final File dirConf) throws ConfigurationException {
        final File confExploitant = new File(dirConf, this.configService.getNomFichierExploit());

        if (confExploitant.exists()) {
            LOGGER.info("Chargement de la configuration exploitant {}", confExploitant.getAbsolutePath());
            final PropertiesConfiguration propConf = new PropertiesConfiguration(confExploitant);

            // On access, the file's modification time is checked at most once per refresh delay
            // (in milliseconds), and the properties are reloaded if it changed.
            final FileChangedReloadingStrategy strategy = new FileChangedReloadingStrategy();
            strategy.setRefreshDelay(this.configService.getRefreshDelay());
            propConf.setReloadingStrategy(strategy);

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(ConfigurationUtils.toString(propConf));
            }

            return new ConfigurationInstance(propConf, confExploitant.getAbsolutePath());
        } else {
            // Null is returned rather than an exception, so a directory without an exploitant file
            // is skipped, not treated as an error.
            return null;
        }
    }

    /**
     * Charge la configuration par défaut.
     *
     * @return la configuration par défaut.
     * @throws ConfigurationException
     *             si une erreur survient lors du chargement de la configuration.
     */
    private Configuration loadConfExploitantDev() throws ConfigurationException {
        // This is a bare file name, located by commons-configuration rather than under a
        // configuration directory.
        final PropertiesConfiguration propConf = new PropertiesConfiguration(this.configService.getNomFichierExploit());
        LOGGER.info("Chargement de la configuration exploitant {}{}", propConf.getBasePath(), propConf.getFileName());

        final FileChangedReloadingStrategy strategy = new FileChangedReloadingStrategy();
        strategy.setRefreshDelay(this.configService.getRefreshDelay());
        propConf.setReloadingStrategy(strategy);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(ConfigurationUtils.toString(propConf));
        }

        return new ConfigurationInstance(propConf, propConf.getBasePath() + propConf.getFileName());
    }
}
