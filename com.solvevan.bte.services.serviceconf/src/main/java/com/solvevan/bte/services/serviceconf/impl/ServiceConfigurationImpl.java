package com.solvevan.bte.services.serviceconf.impl;

import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.InitialisationConfigurationException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;
import com.solvevan.bte.services.serviceconf.load.ConfigurationLoader;
import com.solvevan.bte.services.serviceconf.load.ConfigurationService;
import com.solvevan.bte.services.serviceconf.load.ConfigurationServiceLoader;
import com.solvevan.bte.services.serviceconf.load.EnvironnementComparator;
import com.solvevan.bte.services.serviceconf.load.element.Environnement;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Service de configuration : les configurations chargées par {@link ConfigurationLoader}, lues pour
 * l'environnement en cours.
 */
public class ServiceConfigurationImpl implements ServiceConfiguration {

    /** Le nom de la configuration exploitant dans la map d'un environnement. */
    private static final String CONF_EXPLOITANT = "EXPLOIT";

    /** La configuration du service (config.xml). */
    private final ConfigurationService configService;

    /** Les configurations par code d'environnement puis par nom. */
    private final Map<String, Map<String, Configuration>> mapConf;

    /**
     * Charge la configuration du service (./config.xml) puis les configurations de tous les environnements.
     *
     * @throws InitialisationConfigurationException si config.xml ne peut être chargé.
     */
    public ServiceConfigurationImpl() throws InitialisationConfigurationException {
        this.configService = new ConfigurationServiceLoader().load();
        this.mapConf = new ConfigurationLoader(this.configService).loadConfigurations();
    }

    @Override
    public Configuration getConfiguration() {
        return getConfiguration(CONF_EXPLOITANT);
    }

    @Override
    public Configuration getConfiguration(final String nom) {
        // L'environnement est relu à chaque appel : le formulaire de connexion peut changer ENV.
        final Map<String, Configuration> confEnv = this.mapConf.get(getCodeEnvironnement());
        return (confEnv == null) ? null : confEnv.get(nom);
    }

    @Override
    public Configuration getConfiguration(final String nom, final String espace) {
        // La configuration de l'espace est la partie de la configuration nommée sous la clé de l'espace.
        final Configuration config = getConfiguration(nom);
        return (config instanceof ConfigurationInstance) ? ((ConfigurationInstance) config).subset(espace) : config;
    }

    @Override
    public Configuration getConfigurationService() {
        return this.configService.getConfig();
    }

    @Override
    public Iterator<String> getEnvironnements() {
        // Ordre de déclaration dans config.xml.
        final Set<String> codes = new TreeSet<String>(new EnvironnementComparator(this.configService));
        final Iterator<Environnement> iter = this.configService.getEnvironnements();
        while (iter.hasNext()) {
            codes.add(iter.next().getCode());
        }
        return codes.iterator();
    }

    @Override
    public String getCodeEnvironnement() {
        return this.configService.getEnvironnement();
    }

    @Override
    public boolean isUtilisateurModifiable(final String codeEnvironnement) {
        final Environnement env = this.configService.getEnvironnement(codeEnvironnement);
        return (env != null) && env.isUtilModifiable();
    }

    @Override
    public String getRepertoireConfigurationEnvironnement() {
        final Environnement env = this.configService.getEnvironnement(getCodeEnvironnement());
        if ((env == null) || (this.configService.getConfBaseDirectory() == null)) {
            return null;
        }
        return new File(this.configService.getConfBaseDirectory(), env.getRepertoire()).getAbsolutePath();
    }
}
