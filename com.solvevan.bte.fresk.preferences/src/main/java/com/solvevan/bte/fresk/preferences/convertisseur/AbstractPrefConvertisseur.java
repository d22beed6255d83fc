/*
 * Default converter behaviour: any string passes checkValue, and getMessage returns empty text for
 * the accessor's warning log.
 */
package com.solvevan.bte.fresk.preferences.convertisseur;

/**
 * Convertisseur Abstrait.
 *
 * @param <T> type.
 */
public abstract class AbstractPrefConvertisseur<T> implements PrefConvertisseur<T> {

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public boolean checkValue(String value) {
        return true;
    }

}
