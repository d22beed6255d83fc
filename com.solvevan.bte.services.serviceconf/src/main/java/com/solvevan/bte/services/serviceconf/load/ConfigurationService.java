package com.solvevan.bte.services.serviceconf.load;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.impl.ConfigurationInstance;
import com.solvevan.bte.services.serviceconf.load.element.Environnement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Configuration du service.
 *
 */
public class ConfigurationService {

    /**
     * La map des environnements.
     */
    private Map<String, Environnement> mapEnvironnement = new HashMap<String, Environnement>();
    /**
     * La clé pour récupérer l'environnement en cours.
     */
    private String cleEnv = null;
    /**
     * La configuration.
     */
    private Configuration config = null;
    /**
     * Le répertoire de base des configurations.
     */
    private String confBaseDirectory = null;
    /**
     * L'environnement par défaut.
     */
    private String environnementParDefaut;
    /**
     * Le délai de rafraissement des configurations d'exploitation en ms.
     */
    private long refreshDelay;
    /**
     * Le nom du fichier de configuration exploitant.
     */
    private String ficConfName;

    /**
     * Récupère l'ensemble des environnements.
     *
     * @return un itérateur sur les environnements.
     */
    public Iterator<Environnement> getEnvironnements() {
        // This follows HashMap order, not declaration order; sort on getOrder() when the order
        // matters.
        return this.mapEnvironnement.values().iterator();
    }

    /**
     * Récupère un environnement à partir de son code.
     *
     * @param environnement
     *            le code de l'environnement
     * @return l'environnement ou null si l'environnement n'est pas trouvé.
     */
    public Environnement getEnvironnement(final String environnement) {
        return this.mapEnvironnement.get(environnement);
    }

    /**
     * Récupère les environnements définis sur un répertoire.
     *
     * @param envDir
     *            le nom du répertoire d'environnement.
     *
     * @return la collection des environnements définis pour le répertoire.
     */
    public Collection<Environnement> getEnvironnementsFromDir(final String envDir) {
        final Predicate<Environnement> isEnvPredicate = new Predicate<Environnement>() {
            @Override
            public boolean apply(final Environnement env) {
                // Environments without a directory never match, and envDir itself must not be
                // null.
                return (env != null) && envDir.equals(env.getRepertoire());
            }
        };

        // Collections2.filter returns a live view, never null, so environments added later appear
        // in it.
        return Collections2.filter(this.mapEnvironnement.values(), isEnvPredicate);
    }

    /**
     * Récupère l'environnement en cours.
     *
     * @return le code de l'environnement en cours.
     */
    public String getEnvironnement() {
        // The system property named by cleEnv overrides the configured default. cleEnv must be set
        // first, as System.getProperty rejects a null key.
        return System.getProperty(this.cleEnv, this.environnementParDefaut);
    }

    /**
     * @return la variable confBaseDirectory.
     */
    public String getConfBaseDirectory() {
        return this.confBaseDirectory;
    }

    /**
     * Ajoute un environnement.
     *
     * @param environnement
     *            l'environnement à ajouter.
     */
    public void addEnvironnement(final Environnement environnement) {
        // Codes are unique keys: adding a second environment with the same code replaces the
        // first, and the newer one's order is kept.
        this.mapEnvironnement.put(environnement.getCode(), environnement);
    }

    /**
     * @param environnementParDefaut
     *            la variable à positionner.
     */
    public void setEnvironnementParDefaut(final String environnementParDefaut) {
        this.environnementParDefaut = environnementParDefaut;
    }

    /**
     * @param confBaseDirectory
     *            la variable à positionner.
     */
    public void setConfBaseDirectory(final String confBaseDirectory) {
        this.confBaseDirectory = confBaseDirectory;
    }

    /**
     * @return la variable refreshDelay.
     */
    public long getRefreshDelay() {
        return this.refreshDelay;
    }

    /**
     * @param refreshDelay
     *            la variable à positionner.
     */
    public void setRefreshDelay(final long refreshDelay) {
        this.refreshDelay = refreshDelay;
    }

    /**
     * @param ficConfName
     *            la variable à positionner.
     */
    public void setNomFichierExploit(final String ficConfName) {
        this.ficConfName = ficConfName;
    }

    /**
     * @return la variable ficConfName.
     */
    public String getNomFichierExploit() {
        return this.ficConfName;
    }

    /**
     * @param _config
     *            la variable à positionner.
     */
    public void setConfig(final org.apache.commons.configuration.Configuration _config) {
        // There is no file path: this configuration comes from the combined service configuration,
        // not a single file.
        this.config = new ConfigurationInstance(_config, null);
    }

    /**
     * @param _cleEnv
     *            la variable cleEnv à positionner.
     */
    public void setCleEnvironnement(final String _cleEnv) {
        this.cleEnv = _cleEnv;
    }

    /**
     * @return la variable environnementParDefaut.
     */
    public String getEnvironnementParDefaut() {
        return this.environnementParDefaut;
    }

    /**
     * @return la variable config.
     */
    public Configuration getConfig() {
        return this.config;
    }
}
