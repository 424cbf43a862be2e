// A stand-in for the portal server, which can't be had here: it implements the portlet services
// in memory and binds them where a portlet looks for them. Only for the tests and the example.
package standin;

import com.ibm.portal.portlet.service.PortletServiceNames;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultService;
import com.ibm.portal.portlet.service.impersonation.ImpersonationService;
import com.ibm.portal.portletservice.siteanalyzer.SiteAnalyzerLogStandardPortletService;
import com.ibm.portal.um.User;
import com.ibm.portal.um.portletservice.PumaHome;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NamingException;
import javax.portlet.PortletContext;
import javax.portlet.PortletRequest;

import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * The stand-in portal: it starts the portlet services and holds what they share, the users.
 */
public class Portal
{

    /**
     * The request being served on each thread.
     */
    private static final ThreadLocal<PortletRequest> SERVED = new ThreadLocal<PortletRequest>();

    /**
     * The registered users by name.
     */
    final Map<String, User> users = new ConcurrentHashMap<String, User>();

    /**
     * The user that each impersonating user, by name, acts as.
     */
    final Map<String, User> impersonated = new ConcurrentHashMap<String, User>();

    /**
     * The names of the users who may impersonate.
     */
    final List<String> impersonators;

    /**
     * Starts the portal: binds each service into JNDI under its JNDI_NAME, and sets the cached state
     * service as the context's attribute.
     *
     * @param context the portlet context of the portlet being served
     * @param siteAnalyzerLog the file to which the Site Analyzer log appends
     * @param impersonators the names of the users who may impersonate
     * @throws NamingException if the in-memory JNDI can not be started
     */
    public Portal(PortletContext context, File siteAnalyzerLog, String... impersonators) throws NamingException
    {
        this.impersonators = Arrays.asList(impersonators);
        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        jndi.bind(PumaHome.JNDI_NAME, new Puma(this));
        jndi.bind(CredentialVaultService.JNDI_NAME, new CredentialVault(this));
        jndi.bind(ImpersonationService.JNDI_NAME, new Impersonation(this));
        jndi.bind(SiteAnalyzerLogStandardPortletService.JNDI_NAME, new SiteAnalyzerLog(siteAnalyzerLog));
        context.setAttribute(PortletServiceNames.CACHED_STATE_SERVICE, new CachedState());
    }

    /**
     * Binds the request being served to the current thread, as a portal does while a portlet runs.
     *
     * @param request the request being served
     */
    public static void serve(PortletRequest request)
    {
        SERVED.set(request);
    }

    /**
     * Returns the request being served on the current thread, or null.
     */
    static PortletRequest served()
    {
        return SERVED.get();
    }

    /**
     * Returns the registered user who sent the request, or null when anonymous.
     */
    User userOf(PortletRequest request)
    {
        String name = request == null ? null : request.getRemoteUser();
        return name == null ? null : users.get(name);
    }
}
