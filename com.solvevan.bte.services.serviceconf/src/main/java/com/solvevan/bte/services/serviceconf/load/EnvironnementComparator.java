/*
 * Orders environment codes by the rank set at load time, which follows declaration order in
 * config.xml. ConfigurationLoader uses it as its TreeMap comparator, so configurations iterate in
 * declared environment order.
 */
package com.solvevan.bte.services.serviceconf.load;

import com.solvevan.bte.services.serviceconf.load.element.Environnement;

import java.util.Comparator;

/**
 * Comparator pour les environnements.
 *
 */
public class EnvironnementComparator implements Comparator<String> {

    /**
     * La configuration du service.
     */
    private ConfigurationService configService = null;

    /**
     * Constructeur.
     * @param configService la configuration du service.
     */
    public EnvironnementComparator(final ConfigurationService configService) {
        this.configService = configService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(final String o1, final String o2) {
        // A null code sorts before any non-null code.
        if (o2 == null) {
            return 1;
        } else if (o1 == null) {
            return -1;
        }
        Environnement env1 = configService.getEnvironnement(o1);
        Environnement env2 = configService.getEnvironnement(o2);
        // Both codes must be registered in configService; ranks 2 and 1 compare as 1, equal ranks
        // as 0.
        return (env1.getOrder() > env2.getOrder() ? 1 : (env1.getOrder() == env2.getOrder() ? 0 : -1));
    }

}
