package com.solvevan.bte.services.serviceconf;

/**
 * Une valeur de la configuration ne peut être convertie dans le type demandé.
 */
public class ConversionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message le message.
     * @param cause la cause.
     */
    public ConversionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
