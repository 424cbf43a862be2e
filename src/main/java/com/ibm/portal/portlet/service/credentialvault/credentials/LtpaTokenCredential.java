package com.ibm.portal.portlet.service.credentialvault.credentials;

/**
 * A credential holding an LTPA token.
 */
public interface LtpaTokenCredential
    extends Credential
{

    /**
     * This method returns the token.
     **/
    public String getToken();
}
