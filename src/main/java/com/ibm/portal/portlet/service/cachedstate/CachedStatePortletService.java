package com.ibm.portal.portlet.service.cachedstate;

import com.ibm.portal.cache.Cache;
import com.ibm.portal.portlet.service.PortletService;

import javax.portlet.PortletRequest;

/**
 * This interface allows Java Portlet developers to obtain a platform-provided cache in which 
 * the portal platform may hold data for an implementing Java portlet.
 * <p>
 * The following code demonstrates obtaining and using a cache instance,</p>
 * <pre>
 * 		CachedStatePortletService csps = (CachedStatePortletService)getPortletContext().getAttribute(
 *			 PortletServiceNames.CACHED_STATE_SERVICE);
 * 
 * 		if (csps != null)
 * 		{
 * 			Cache cachedState = csps.getCachedStateService(request);
 * 
 * 			if (cachedState != null)
 * 			{
 * 				// use the cache
 * 			}
 * 			else
 * 			{	
 * 				// no cache available, use PortletSession instead
 * 			}
 *		}
 * </pre>
 */
public interface CachedStatePortletService
        extends PortletService {

/**
 * As a compile-time constant String, this value is copied into every class that reads it, so a
 * change reaches those classes only when they are recompiled. Every implementing class inherits
 * this field, and a field of the same name declared there hides it.
 */
public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Inc., 5724-E76, 5724-E77, 5724-I29 and 5655-Y16, (C) Copyright Sample Vendor Inc. 2001, 2014 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

    /**
     * The method provides a method to obtain a handle to the cache. 
     * @param request - The request for which to obtain the cache service
     * @return cache instance or null where the existing portal platform provides no caching
     */
	public Cache getCachedStateService(PortletRequest request);


}
