package com.ibm.portal.portlet.service.impersonation;

import com.ibm.portal.portlet.service.PortletService;
import com.ibm.portal.um.User;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Service exposed by the portal allowing a portal user with impersonate privileges to impersonate a portal user without the need to provide the impersonated users credentials.
 * This service can be obtained by a JNDI lookup:
 * 
* <pre>
 * 
 * Context ctx = new InitialContext();
 * ImpersonationService service = (ImpersonationService) ctx.lookup(ImpersonationService.JNDI_NAME);
 * 
 * </pre>
 * 
 */
public interface ImpersonationService extends PortletService
{
	/**
	* The JNDI name to access the impersonation service.
	*/
	public static final String JNDI_NAME = "portletservice/com.ibm.portal.portlet.service.impersonation.ImpersonationService";
	
   /**
	* Allows a user with impersonate privileges to impersonate a portal user by specifying a portal user name
	* 
	* @param request The current PortletRequest
	* @param response The current PortletResponse
	* @param userName Portal user name for user to impersonate
	* @throws ImpersonationException Thrown if the impersonation could not be performed.
	*/
	public void doImpersonate(PortletRequest request, PortletResponse response, String userName) throws ImpersonationException;

	/**
	* Version of doImpersonate to be used within processAction()
	* <br/>
	* 
	* @param request The current ActionRequest
	* @param response The current ActionResponse
	* @param userName Portal user name for user to impersonate
	* @throws ImpersonationException Thrown if the impersonation could not be performed.
	* @see #doImpersonate(PortletRequest, PortletResponse, String)
	*/
	public void doImpersonate(ActionRequest request, ActionResponse response, String userName) throws ImpersonationException;

	/**
	* Allows a user with impersonate privileges to impersonate a portal user by specifying a portal User
	* 
	* @param request The current PortletRequest
	* @param response The current PortletResponse
	* @param user Portal user to impersonate
	* @throws ImpersonationException Thrown if the impersonation could not be performed.
	*/
	public void doImpersonate(PortletRequest request, PortletResponse response, User user) throws ImpersonationException;

	/**
	* Version of doImpersonate to be used within processAction()
	* <br/>
	* 
	* @param request The current ActionRequest
	* @param response The current ActionResponse
	* @param user Portal user to impersonate
	* @throws ImpersonationException Thrown if the impersonation could not be performed.
	* @see #doImpersonate(PortletRequest, PortletResponse, User)
	*/
	public void doImpersonate(ActionRequest request, ActionResponse response, User user) throws ImpersonationException;

	/**
	* Returns to the original logged on user if impersonating.
	* 
	* @param request The current HttpServletRequest
	* @param response The current HttpServletResponse
	* @throws ImpersonationException Thrown if the original user could not be restored.
	*/
	public void loginOriginalUser(HttpServletRequest request, HttpServletResponse response) throws ImpersonationException;

	/**
	* Returns to the original logged on user if impersonating.
	* 
	* @param request The current ActionRequest
	* @param response The current ActionResponse
	* @throws ImpersonationException Thrown if the original user could not be restored.
	*/
	public void loginOriginalUser(ActionRequest request, ActionResponse response) throws ImpersonationException;

	/**
	* Convenience method to determine whether the session is being impersonated
	* 
	* @return true if the session is being impersonated
	* @throws ImpersonationException Could not determine impersonation status.
	*/
	public boolean isUserImpersonated() throws ImpersonationException;

	/**
	* Get the original User who started impersonating.
	* 
	* @return The original user
	* @throws ImpersonationException Could not determine impersonation status.
	*/
	public User getOriginalUser() throws ImpersonationException;
}
