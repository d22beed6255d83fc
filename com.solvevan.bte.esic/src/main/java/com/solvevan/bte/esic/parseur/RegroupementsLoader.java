package com.solvevan.bte.esic.parseur;

import com.solvevan.bte.esic.regroupements.Regroupements;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Assure le chargement du catalogue de regroupements.
 *
 */
public final class RegroupementsLoader {

    /** Logger SLF4J. */
    private static final Logger LOGGER = LoggerFactory.getLogger(RegroupementsLoader.class);

    /** Le nom du FicName permettant de lire le catalogue de RGT si celui-ci existe dans le répertoire de configuration d'environnement. */
    private static final String FICNAME_CATALOGUE_RGT = "/Catalogue_Regroupements.xml";

    /**
     * Captured at construction. When null or without an environment directory, only the classpath
     * catalogue is read.
     */
    private ServiceConfiguration serviceConfiguration = null; 

    public RegroupementsLoader() {
        serviceConfiguration = ConfigurationManager.getInstance().getServiceConfiguration();
    }

    /**
     * Charge le catalogue de regroupements.
     *
     * @return le catalogue de regroupements.
     * @throws ESICDescriptionException exception.
     */
    public Regroupements load() throws ESICDescriptionException {
        // Environment-directory file first, classpath second. Unlike the functions catalogue, no
        // configuration-based rework follows.
        ESICMarshaller marshaller = new ESICMarshaller();

        // Lecture prioritaire dans le repertoire de configuration d'environnement
        if (serviceConfiguration != null && serviceConfiguration.getRepertoireConfigurationEnvironnement() != null) {
            // The file name starts with '/', so the directory value is joined without a trailing
            // separator.
            File ficCatalogueRgt = new File(serviceConfiguration.getRepertoireConfigurationEnvironnement() + FICNAME_CATALOGUE_RGT); 
            if (ficCatalogueRgt.exists() && ficCatalogueRgt.isFile()) {
                LOGGER.info("Lecture du catalogue de regroupements {}", ficCatalogueRgt.getAbsolutePath());
                FileInputStream fileInputStream;
                try {
                    fileInputStream = new FileInputStream(ficCatalogueRgt);
                    // Once the file opens, parse and validation errors propagate; only a missing
                    // file falls back to the classpath.
                    return marshaller.unmarshallRegroupements(fileInputStream);
                } catch (FileNotFoundException ex) {
                    LOGGER.error("Erreur lors la lecture du catalogue de regroupements " + ficCatalogueRgt.getAbsolutePath(), ex);
                }

            }
        }

        LOGGER.info("Lecture du catalogue de regroupements dans le classpath");
        // Absolute classpath path; getResourceAsStream yields null when the resource is missing.
        InputStream inputStreamRegroupements = RegroupementsLoader.class.getResourceAsStream(FICNAME_CATALOGUE_RGT);
        return marshaller.unmarshallRegroupements(inputStreamRegroupements);
    }
}
