package com.ibm.portal.um;

/**
 * The PUMA object describing the request being served.
 */
public interface PumaEnvironment
{

    /**
     * This method returns whether the request being served has no logged-in user.
     **/
    public boolean isUserAnonymous();
}
