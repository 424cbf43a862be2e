package com.ibm.portal.portlet.service.credentialvault;

/**
 * A credential slot of the credential vault.
 */
public interface CredentialSlotConfig
{

    /**
     * This method returns the name of the credential slot.
     **/
    public String getSlotName();
}
