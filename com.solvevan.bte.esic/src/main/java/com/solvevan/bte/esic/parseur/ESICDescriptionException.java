/*
 * Checked exception that the ESIC parsing classes raise to wrap JAXB setup or unmarshalling
 * failures and function catalogue configuration errors, optionally with a cause.
 */
package com.solvevan.bte.esic.parseur;

public class ESICDescriptionException extends Exception {

    private static final long serialVersionUID = 4932359192727193286L;

    public ESICDescriptionException() {
        super();
    }

    public ESICDescriptionException(String message) {
        super(message);
    }

    public ESICDescriptionException(Throwable cause) {
        super(cause);
    }

    public ESICDescriptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
