/*
 * Maps an attribute to Integer; checkValue lets only non-empty digit strings reach
 * Integer.valueOf.
 */
package com.solvevan.bte.fresk.preferences.convertisseur;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Convertisseur Entier.
 */
public class IntegerPrefConvertisseur extends AbstractPrefConvertisseur<Integer> {
    @Override
    public Integer convert(String value) {
        return Integer.valueOf(value);
    }

    @Override
    public boolean checkValue(String value) {
        // isDigits rejects null, empty text and any sign, so "-3" or "+3" logs "un entier est
        // attendu" and the function is dropped.
        return NumberUtils.isDigits(value);
    }

    @Override
    public String getMessage() {
        return "un entier est attendu";
    }

    @Override
    public String unconvert(Object value) {
        return String.valueOf((Integer) value);
    }
}
