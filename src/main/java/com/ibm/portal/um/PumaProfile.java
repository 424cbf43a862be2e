package com.ibm.portal.um;

/**
 * The PUMA object giving the user of the request it was got for.
 */
public interface PumaProfile
{

    /**
     * This method returns the user of the request, or null if there is none.
     **/
    public User getCurrentUser();
}
