package com.ibm.portal.um.portletservice;

import com.ibm.portal.portlet.service.PortletService;
import com.ibm.portal.um.PumaController;
import com.ibm.portal.um.PumaEnvironment;
import com.ibm.portal.um.PumaLocator;
import com.ibm.portal.um.PumaProfile;

import javax.portlet.ActionRequest;
import javax.portlet.PortletRequest;

/**
 * Portlet service giving access to the PUMA objects.
 */
public interface PumaHome
    extends  PortletService
{

    /**
     * The JNDI name to access the PUMA Home service.
     **/  
    public static final String JNDI_NAME = "portletservice/com.ibm.portal.um.portletservice.PumaHome";

    /**
     * This method returns the PUMA Controller object.
     **/  
    public PumaController getController(ActionRequest request);

    /**
     * This method returns the PUMA Locator object.
     **/  
    public PumaLocator getLocator(PortletRequest request);

    /**
     * This method returns the PUMA Profile object.
     **/  
    public PumaProfile getProfile(PortletRequest request);

    /**
     * This method returns the PUMA Environment object.
     **/    
    public PumaEnvironment getEnvironment();

    /**
     * This method returns a PUMA Locator object of the given type.
     *
     * @param request the current portlet request
     * @param locatorType the type of locator to return
     */
    public PumaLocator getLocator(PortletRequest request, int locatorType);
}
