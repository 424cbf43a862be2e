// A stand-in for the portal server's impersonation service, for the tests and the example only.
package standin;

import com.ibm.portal.portlet.service.impersonation.ImpersonationException;
import com.ibm.portal.portlet.service.impersonation.ImpersonationService;
import com.ibm.portal.um.User;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lets the portal's impersonators act as a registered user until they return.
 */
class Impersonation implements ImpersonationService
{

    /**
     * The portal whose users these are.
     */
    private final Portal portal;

    /**
     * Makes the service for the given portal.
     */
    Impersonation(Portal portal)
    {
        this.portal = portal;
    }

    public void doImpersonate(PortletRequest request, PortletResponse response, String userName) throws ImpersonationException
    {
        User user = portal.userOf(request);
        if (user == null || !portal.impersonators.contains(user.getName())) {
            throw new Refused(new SecurityException((user == null ? "an anonymous user" : user.getName()) + " may not impersonate"));
        }
        User target = portal.users.get(userName);
        if (target == null) {
            throw new Refused(new IllegalArgumentException("no user " + userName));
        }
        // The impersonation is kept in a map shared by the whole portal and keyed by the
        // impersonator's name, and the response is never used. A real portal ties impersonation to
        // the user's session instead, so here it lasts across all of that user's requests until
        // loginOriginalUser.
        portal.impersonated.put(user.getName(), target);
    }

    public void doImpersonate(ActionRequest request, ActionResponse response, String userName) throws ImpersonationException
    {
        doImpersonate((PortletRequest) request, response, userName);
    }

    public void doImpersonate(PortletRequest request, PortletResponse response, User user) throws ImpersonationException
    {
        doImpersonate(request, response, user.getName());
    }

    public void doImpersonate(ActionRequest request, ActionResponse response, User user) throws ImpersonationException
    {
        doImpersonate((PortletRequest) request, response, user.getName());
    }

    public void loginOriginalUser(HttpServletRequest request, HttpServletResponse response)
    {
        end(request.getRemoteUser());
    }

    public void loginOriginalUser(ActionRequest request, ActionResponse response)
    {
        end(request.getRemoteUser());
    }

    public boolean isUserImpersonated()
    {
        return getOriginalUser() != null;
    }

    public User getOriginalUser()
    {
        User user = portal.userOf(Portal.served());
        return user != null && portal.impersonated.containsKey(user.getName()) ? user : null;
    }

    /**
     * Ends the impersonation of the user with the given name, if any.
     */
    private void end(String name)
    {
        if (name != null) {
            portal.impersonated.remove(name);
        }
    }

    /**
     * The refusal of an impersonation, whose cause tells why.
     */
    static class Refused extends ImpersonationException
    {

        /**
         * Makes the refusal with the given cause.
         */
        Refused(Throwable cause)
        {
            super(cause);
        }
    }
}
