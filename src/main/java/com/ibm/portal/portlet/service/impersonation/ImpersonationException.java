package com.ibm.portal.portlet.service.impersonation;

/**
 * This exception is thrown when an error occurs during user impersonation or during processes it depends on.
 *
 */
public abstract class ImpersonationException extends com.ibm.portal.impersonation.exceptions.ImpersonationException {
    /**
     * Constructs an instance of a <code>ImpersonationException</code> with the specified cause.
     *
     * @param cause The reason the exception is being thrown.
     */
    public ImpersonationException(Throwable cause) {
        // The cause goes to the superclass. Because this class is abstract, it is only ever thrown
        // as a concrete subclass.
        super(cause);
    }
        
    /**
     * Default constructor
     */
    public ImpersonationException() {
    }
}
