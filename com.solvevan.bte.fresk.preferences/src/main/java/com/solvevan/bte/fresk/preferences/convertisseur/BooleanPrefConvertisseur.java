/*
 * Maps an attribute to Boolean: checkValue admits only "true" or "false", ignoring case, and
 * unconvert writes them back in lowercase.
 */
package com.solvevan.bte.fresk.preferences.convertisseur;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Convertisseur Boolean.
 */
public class BooleanPrefConvertisseur extends AbstractPrefConvertisseur<Boolean> {
    @Override
    public Boolean convert(String value) {
        return BooleanUtils.toBooleanObject(value);
    }

    @Override
    public boolean checkValue(String value) {
        // Null fails here too, and so do "yes" or "on", which toBooleanObject alone would accept.
        if (!(StringUtils.equalsIgnoreCase("true", value) || StringUtils.equalsIgnoreCase("false", value))) {
            return false;
        }
        return true;
    }

    @Override
    public String getMessage() {
        return "un booléen est attendu";
    }

    @Override
    public String unconvert(Object value) {
        return BooleanUtils.toStringTrueFalse((Boolean) value);
    }

}
