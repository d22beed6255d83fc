package com.solvevan.bte.services.serviceconf;

import java.net.URL;

/**
 * Accès en lecture à une configuration.
 */
public interface Configuration {

    /**
     * @param key la clé.
     * @return la valeur de la clé, null si elle est absente.
     * @throws ConversionException si la valeur n'est pas une chaîne.
     */
    String getString(String key) throws ConversionException;

    /**
     * @param key la clé.
     * @return la valeur entière de la clé.
     * @throws ConversionException si la valeur n'est pas un entier.
     * @throws java.util.NoSuchElementException si la clé est absente.
     */
    int getInt(String key) throws ConversionException;

    /**
     * @param key la clé.
     * @return la valeur booléenne de la clé.
     * @throws ConversionException si la valeur n'est pas un booléen.
     * @throws java.util.NoSuchElementException si la clé est absente.
     */
    boolean getBoolean(String key) throws ConversionException;

    /**
     * @param key la clé.
     * @return les valeurs de la clé, un tableau vide si elle est absente.
     * @throws ConversionException si les valeurs ne sont pas des chaînes.
     */
    String[] getStringArray(String key) throws ConversionException;

    /**
     * @param key la clé.
     * @return l'URL de la clé, null si elle est absente.
     * @throws ConversionException si la valeur n'est pas une URL.
     */
    URL getURL(String key) throws ConversionException;
}
