package com.ibm.portal.portlet.service.credentialvault.credentials;

/**
 * A credential holding a binary secret.
 */
public interface BinaryPassiveCredential
    extends Credential
{

    /**
     * This method returns the binary secret.
     **/
    public byte[] getBinary();
}
