package com.ibm.portal.um;

/**
 * The PUMA object creating portal users.
 */
public interface PumaController
{

    /**
     * This method creates the user with the given name and returns it.
     **/
    public User createUser(String userName);
}
