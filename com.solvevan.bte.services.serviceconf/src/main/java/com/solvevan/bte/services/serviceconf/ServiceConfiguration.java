package com.solvevan.bte.services.serviceconf;

import java.util.Iterator;

/**
 * Service de configuration : les configurations de l'environnement en cours.
 */
public interface ServiceConfiguration {

    /**
     * @return la configuration exploitant de l'environnement en cours.
     */
    Configuration getConfiguration();

    /**
     * @param nom le nom de la configuration (nom du fichier sans extension).
     * @return la configuration nommée de l'environnement en cours.
     */
    Configuration getConfiguration(String nom);

    /**
     * @param nom le nom de la configuration.
     * @param espace l'espace (Accueil, Clients, Actions...).
     * @return la partie de la configuration nommée sous la clé de l'espace (ex. barreoutils.xml, élément Clients).
     */
    Configuration getConfiguration(String nom, String espace);

    /**
     * @return la configuration du service lui-même (config.xml).
     */
    Configuration getConfigurationService();

    /**
     * @return les codes des environnements, dans l'ordre déclaré.
     */
    Iterator<String> getEnvironnements();

    /**
     * @return le code de l'environnement en cours.
     */
    String getCodeEnvironnement();

    /**
     * @param codeEnvironnement le code d'un environnement.
     * @return vrai si l'utilisateur peut être modifié dans cet environnement.
     */
    boolean isUtilisateurModifiable(String codeEnvironnement);

    /**
     * @return le répertoire de l'environnement en cours, sans séparateur final.
     */
    String getRepertoireConfigurationEnvironnement();
}
