package com.ibm.portal.portlet.service;

/**
 * The names of the portlet context attributes under which the portal provides portlet services.
 */
public interface PortletServiceNames
{

    /**
     * The portlet context attribute holding the CachedStatePortletService.
     **/
    public static final String CACHED_STATE_SERVICE = "com.ibm.portal.portlet.service.cachedstate.CachedStatePortletService";
}
