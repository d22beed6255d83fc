package com.solvevan.bte.services.serviceconf;

/**
 * La configuration du service ne peut être chargée.
 */
public class InitialisationConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message le message.
     * @param cause la cause.
     */
    public InitialisationConfigurationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
