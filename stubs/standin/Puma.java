// A stand-in for the portal server's PUMA service, for the tests and the example only.
package standin;

import com.ibm.portal.um.PumaController;
import com.ibm.portal.um.PumaEnvironment;
import com.ibm.portal.um.PumaLocator;
import com.ibm.portal.um.PumaProfile;
import com.ibm.portal.um.User;
import com.ibm.portal.um.portletservice.PumaHome;

import javax.portlet.ActionRequest;
import javax.portlet.PortletRequest;

/**
 * Gives the PUMA objects over the portal's one user registry.
 */
class Puma implements PumaHome
{

    /**
     * The portal whose users these are.
     */
    private final Portal portal;

    /**
     * Makes the service for the given portal.
     */
    Puma(Portal portal)
    {
        this.portal = portal;
    }

    public PumaController getController(ActionRequest request)
    {
        return userName -> {
            User user = () -> userName;
            portal.users.put(userName, user);
            return user;
        };
    }

    public PumaLocator getLocator(PortletRequest request)
    {
        return portal.users::get;
    }

    public PumaProfile getProfile(PortletRequest request)
    {
        return () -> {
            User user = portal.userOf(request);
            return user == null ? null : portal.impersonated.getOrDefault(user.getName(), user);
        };
    }

    public PumaEnvironment getEnvironment()
    {
        return () -> portal.userOf(Portal.served()) == null;
    }

    public PumaLocator getLocator(PortletRequest request, int locatorType)
    {
        return getLocator(request);
    }
}
