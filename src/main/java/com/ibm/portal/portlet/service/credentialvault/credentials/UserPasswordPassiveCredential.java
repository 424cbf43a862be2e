package com.ibm.portal.portlet.service.credentialvault.credentials;

/**
 * A credential holding a user id and a password.
 */
public interface UserPasswordPassiveCredential
    extends Credential
{

    /**
     * This method returns the user id.
     **/
    public String getUserId();

    /**
     * This method returns the password.
     **/
    public char[] getPassword();
}
