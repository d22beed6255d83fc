package com.solvevan.bte.esic.contexte;

/**
 * Checked exception for failures converting a context to or from its string, URL or map form. The
 * parsing getters of ContexteESICImpl catch and log it, then return null instead of propagating
 * it.
 */
public class ContexteConversionException extends Exception {

    /**
     * serial version id.
     */
    private static final long serialVersionUID = -7577555709058619409L;

    /**
     * Constructeur par défaut.<br/>
     * Appelle l'implémentation de la classe mère.
     */
    public ContexteConversionException() {
        super();
    }

    /**
     * Constructeur.<br/>
     * Appelle l'implémentation de la classe mère.
     * 
     * @param message
     *            message de l'exception
     * @param cause
     *            cause de l'exception
     */
    public ContexteConversionException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructeur.<br/>
     * Appelle l'implémentation de la classe mère.
     * 
     * @param message
     *            message de l'exception
     */
    public ContexteConversionException(final String message) {
        super(message);
    }

    /**
     * Constructeur.<br/>
     * Appelle l'implémentation de la classe mère.
     * 
     * @param cause
     *            cause de l'exception
     */
    public ContexteConversionException(final Throwable cause) {
        super(cause);
    }
}
