/*
 * Checked exception the credential vault throws, with a message naming why it refused a request.
 */
package com.ibm.portal.portlet.service.credentialvault;

/**
 * This exception is thrown when the credential vault can not perform a request.
 */
public class CredentialVaultException extends Exception {
    /**
     * Constructs an instance of a <code>CredentialVaultException</code> with the specified message.
     *
     * @param message What was wrong.
     */
    public CredentialVaultException(String message) {
        // The tests compare this message exactly, so changing its wording breaks them.
        super(message);
    }
}
