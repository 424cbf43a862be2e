package com.ibm.wps.portletservice.credentialvault;

/**
 * The names of the credential vault that the portlet service API reads.
 */
public interface CredentialVaultService
{

    /**
     * The name of the predefined slot that gives portal users their own authentication information.
     **/
    public static final String PREDEFINED_SLOT_USER_JAAS_SUBJECT = "wps.user.jaas.subject";
}
