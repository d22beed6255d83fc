/*
 * Passes text through unchanged both ways; it keeps the inherited checkValue, which accepts any
 * value, so its message is never logged.
 */
package com.solvevan.bte.fresk.preferences.convertisseur;

/**
 * Convertisseur String.
 */
public class StringPrefConvertisseur extends AbstractPrefConvertisseur<String> {

    @Override
    public String convert(String value) {
        return value;
    }

    @Override
    public String getMessage() {
        return "Une chaîne est attendue";
    }

    @Override
    public String unconvert(Object value) {
        return (String) value;
    }

}
