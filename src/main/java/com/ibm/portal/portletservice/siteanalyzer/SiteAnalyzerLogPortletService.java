package com.ibm.portal.portletservice.siteanalyzer;

import com.ibm.portal.portlet.service.PortletService;

import java.util.Map;

import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

/**
 * This interface enumerates the methods available to a portlet when talking to 
 * the Site Analyzer log portlet service.
 */

public interface SiteAnalyzerLogPortletService
    extends PortletService
{

    /**
     * A constant providing the JNDI name of the Site Analyzer Log
     * Portlet Service.
     * 
     */
    public static final String JNDI_NAME = "portletservice/com.ibm.portal.portletservice.siteanalyzer.SiteAnalyzerLogStandardPortletService";

///////////////// Convenience log instance methods to bracket methods

    /**
     * Log that an entry into a method corresponding to an operation with the 
     * given name corresponding to the method is being performed.
     *
     * @param request The Portlet Request from the Portlet Container.
     * @param response The Portlet Response from the Portlet Container.
     * @param operation The name of the operation entered.
     */
    void logEntry(PortletRequest request, 
		  PortletResponse response, 
		  String operation);

    /**
     * Log that an exit from the a method corresponding to an operation with the 
     * given name after the method has been performed.
     *
     * @param request The Portlet Request from the Portlet Container.
     * @param response The Portlet Response from the Portlet Container.
     * @param operation The name of the operation performed.
     */
    void logExit(PortletRequest request, 
		  PortletResponse response, 
		  String operation);

    /**
     * Log that an operation with the given name failed, with the given 
     * throwable providing details about the failure.
     *
     * @param request The Portlet Request from the Portlet Container.
     * @param response The Portlet Response from the Portlet Container.
     * @param operation The name of the operation that failed.
     * @param throwable The throwable describing the failure of the operation 
     *        that failed.
     */
    void operationFailed(PortletRequest request, 
		  PortletResponse response, 
		  String operation,
		  Throwable throwable);

///////////////// Action /////////////////

    /**
     * Log a portlet action with the given name, with no extra parameter.
     *
     * @param request The Portlet Request from the Portlet Container.
     * @param response The Portlet Response from the Portlet Container.
     * @param processAction The name of the action encountered.
     */
    void logAction(PortletRequest request, 
	    	PortletResponse response, 
	    	String processAction);

    /**
     * Log a portlet action with the given name 
     * involving a specific parameter with the given value.
     *
     * @param request The Portlet Request from the Portlet Container.
     * @param response The Portlet Response from the Portlet Container.
     * @param processAction The name of the action encountered.
     * @param parameterName The name of the parameter.
     * @param value The value of the parameter.
     */
    void logAction(PortletRequest request, 
	    	PortletResponse response, 
	    	String processAction, 
	    	String parameterName, 
	    	String value);

    /**
     * Log a portlet action with the given name 
     * involving the given set of parameters.
     *
     * @param request The Portlet Request from the Portlet Container.
     * @param response The Portlet Response from the Portlet Container.
     * @param processAction The name of the action encountered.
     * @param parameters Map mapping String names to parameter values.
     */

    void logAction(PortletRequest request, 
	    	PortletResponse response, 
	    	String processAction, 
	    	Map parameters);


 }
