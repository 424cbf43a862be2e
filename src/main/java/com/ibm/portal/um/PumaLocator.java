package com.ibm.portal.um;

/**
 * The PUMA object finding portal users.
 */
public interface PumaLocator
{

    /**
     * This method returns the user with the given name, or null if there is none.
     **/
    public User findUserByName(String userName);
}
