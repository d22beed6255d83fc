package com.solvevan.bte.services.serviceconf.impl;

import com.solvevan.bte.services.serviceconf.Configuration;
import com.solvevan.bte.services.serviceconf.ConversionException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Configuration lue au travers de commons-configuration.
 */
public class ConfigurationInstance implements Configuration {

    /** La configuration sous-jacente. */
    private final org.apache.commons.configuration.Configuration config;

    /** Le chemin du fichier lu (null pour une configuration en mémoire). */
    private final String path;

    /**
     * @param config la configuration sous-jacente.
     * @param path le chemin du fichier lu.
     */
    public ConfigurationInstance(final org.apache.commons.configuration.Configuration config, final String path) {
        this.config = config;
        this.path = path;
    }

    @Override
    public String getString(final String key) throws ConversionException {
        try {
            return config.getString(key);
        } catch (org.apache.commons.configuration.ConversionException e) {
            throw conversion(key, e);
        }
    }

    @Override
    public int getInt(final String key) throws ConversionException {
        try {
            return config.getInt(key);
        } catch (org.apache.commons.configuration.ConversionException e) {
            throw conversion(key, e);
        }
    }

    @Override
    public boolean getBoolean(final String key) throws ConversionException {
        try {
            return config.getBoolean(key);
        } catch (org.apache.commons.configuration.ConversionException e) {
            throw conversion(key, e);
        }
    }

    @Override
    public String[] getStringArray(final String key) throws ConversionException {
        try {
            return config.getStringArray(key);
        } catch (org.apache.commons.configuration.ConversionException e) {
            throw conversion(key, e);
        }
    }

    @Override
    public URL getURL(final String key) throws ConversionException {
        final String valeur = getString(key);
        if (valeur == null) {
            return null;
        }
        try {
            return new URL(valeur);
        } catch (MalformedURLException e) {
            throw conversion(key, e);
        }
    }

    /**
     * @param prefixe le préfixe des clés.
     * @return la partie de cette configuration sous le préfixe, les clés sans le préfixe.
     */
    public Configuration subset(final String prefixe) {
        return new ConfigurationInstance(config.subset(prefixe), path);
    }

    private ConversionException conversion(final String key, final Exception cause) {
        return new ConversionException("Valeur non convertible pour la clé " + key + " (" + path + ")", cause);
    }
}
