package com.solvevan.bte.esic.portlet.ppg.applicatif;

import com.solvevan.bte.ppg.interne.PPGConfig;
import com.solvevan.bte.ppg.interne.ServiceClientPPG;
import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConfigurationManager;
import com.solvevan.bte.services.serviceconf.ConversionException;
import com.solvevan.bte.services.serviceconf.ServiceConfiguration;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe qui contient les données statiques relative à la configuration
 * du portlet PPG
 */
public class ConfigStatiquePPG {

    /**
     * clé de la propriété qui permet de retrouver la sous clé du PPG
     * correspondant à l'id fonctionnel
     */
    private static final String KEY_ID_FONC = "idFonc";

    /**
     * La clé qui représente le nom de la configuration
     */
    private static final String NOM_CONF = "ppg";

    /**
     * Cle de la configuration du délai avant reload du PPG
     */
    private static final String KEY_DELAI_RELOAD = "delaiReload";

    /**
     *  Le LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigStatiquePPG.class);

    /**
     * ServiceClientPPG
     */
    private ServiceClientPPG serviceClientPPG = null;

    /**
     * Config POJO
     */
    private PPGConfig config = null;

    /**
     * Configuration du PPG
     */
    private Configuration configuration = null;

    /**
     * Configuration de l'exploitant
     */
    private Configuration configurationPrincipale = null;

    /**
     * Holder pour un singleton
     */
    private static final class Holder {
       /**
        * The holder class builds the instance on the first getInstance call, and JVM class
        * initialization makes this lazy and thread-safe. If the constructor throws, the first call
        * gets an ExceptionInInitializerError and later calls get a NoClassDefFoundError.
        */
       static final ConfigStatiquePPG INSTANCE = new ConfigStatiquePPG();
    }

    /**
     * constructeur privé
     */
    private ConfigStatiquePPG() {
        // On instancie le lien vers la configuration
        ServiceConfiguration serviceConf = ConfigurationManager.getInstance().getServiceConfiguration();
        if(serviceConf == null) {
            throw new IllegalStateException("Impossible d'accéder au service de configuration.");
        }

        // On charge la conf principale de l'exploitant
        this.configurationPrincipale = serviceConf.getConfiguration();

        // On récupére la conf associée au PPG
        this.configuration = serviceConf.getConfiguration(NOM_CONF);

        if(this.configuration == null) {
            throw new IllegalStateException("Impossible d'accéder à la configuration PPG.");
        }

        // This is reached only when both the main configuration service and the PPG configuration
        // exist.
        initialiser();

    }

    /**
     * Instance unique
     */
    public static ConfigStatiquePPG getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Chargement de la configuration
     */
    private void initialiser() {
        // The web service is set up first. An IllegalStateException there aborts the constructor
        // before the config object is ever created.
        initialiserWS();
        initialiserConfig();
    }

    /**
     * Chargement des clés de conf du PPG
     */
    private void initialiserConfig() {
        try {
            // The object is created before the key is read, so a ConversionException still leaves
            // a non-null config whose reload delay was never set.
            this.config = new PPGConfig();
            int delaiReload = this.configuration.getInt(KEY_DELAI_RELOAD);
            this.config.setDelaiReload(delaiReload);
        } catch (ConversionException ex) {
            LOGGER.error("Erreur lors de la configuration du PPG : delaiReload", ex);
        }
    }

    /**
     * Chargement du service de consultation du PPG
     */
    private void initialiserWS() {
        // On instancie le client de service
        serviceClientPPG = new ServiceClientPPG();

        // On récupère l'id de l'ensemble de serveur du PPG
        String idFonc;
        try {
            // Only ConversionException is caught below. The IllegalStateExceptions thrown in this
            // block propagate and abort construction.
            idFonc = this.configuration.getString(KEY_ID_FONC);

            if(idFonc == null) {
                throw new IllegalStateException("idFonc non déclaré dans le fichier de configuration PPG.");
            }
            // On charge l'URL qui sera utilisée, à partir de la clé construite avec l'id fonctionnel
            URL urlWs = this.configurationPrincipale.getURL("urlws." +idFonc);

            if(urlWs == null) {
                throw new IllegalStateException("URL PPG non déclaré dans le fichier de configuration exploitant ("+ idFonc + ")");
            }
            serviceClientPPG.setUrlWS(urlWs);

            serviceClientPPG.initialiser();

        } catch (ConversionException ex) {
            LOGGER.error("Erreur lors de la configuration du PPG : idFonc", ex);
        }

    }

    /**
     * @return the serviceClientPPG
     */
    protected ServiceClientPPG getServiceClientPPG() {
        return serviceClientPPG;
    }

    /**
     * @return the config
     */
    protected PPGConfig getConfig() {
        return config;
    }
}
