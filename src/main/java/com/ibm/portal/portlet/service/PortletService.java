package com.ibm.portal.portlet.service;

/**
 * The base interface that every portlet service extends.
 */
public interface PortletService
{
}
