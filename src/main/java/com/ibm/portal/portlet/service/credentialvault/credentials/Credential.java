package com.ibm.portal.portlet.service.credentialvault.credentials;

/**
 * A credential retrieved from the credential vault.
 */
public interface Credential
{
}
