/*
 * Checked exception signalling a refused impersonation, with or without a wrapped cause.
 */
package com.ibm.portal.impersonation.exceptions;

/**
 * This exception is thrown when a user can not be impersonated.
 */
public class ImpersonationException extends Exception {
    /**
     * Constructs an instance of a <code>ImpersonationException</code> with the specified cause.
     *
     * @param cause The reason the exception is being thrown.
     */
    public ImpersonationException(Throwable cause) {
        // Per Throwable, the message becomes cause.toString() when the cause is not null.
        super(cause);
    }

    /**
     * Default constructor
     */
    public ImpersonationException() {
    }
}
