/*
 * Builds a mock portlet context and a temporary log file and hands both to standin.Portal. It then
 * reaches PUMA, impersonation, Site Analyzer and the credential vault through JNDI, and the cached
 * state service through a context attribute. One render request, with user admin and window
 * window1, is reused for every call, so each service sees the same user and window. The users must
 * exist through PUMA before impersonation can name bob. The vault slot must be created before a
 * secret is stored in it or read back.
 */
import com.ibm.portal.portlet.service.PortletServiceNames;
import com.ibm.portal.portlet.service.cachedstate.CachedStatePortletService;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultService;
import com.ibm.portal.portlet.service.credentialvault.credentials.UserPasswordPassiveCredential;
import com.ibm.portal.portlet.service.impersonation.ImpersonationService;
import com.ibm.portal.portletservice.siteanalyzer.SiteAnalyzerLogStandardPortletService;
import com.ibm.portal.um.portletservice.PumaHome;

import java.io.File;
import java.nio.file.Files;

import javax.naming.InitialContext;

import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

import standin.Portal;

/**
 * Starts the stand-in portal and uses each portlet service once, as a portlet does.
 */
public class Example
{
    /**
     * Runs the example.
     *
     * @param args not used
     * @throws Exception if a service fails
     */
    public static void main(String[] args) throws Exception
    {
        MockPortletContext context = new MockPortletContext();
        // The log goes to a temporary file so that the Site Analyzer step can read its first line
        // back; deleteOnExit removes the file when the JVM ends.
        File log = File.createTempFile("siteanalyzer", ".log");
        log.deleteOnExit();
        // The services are looked up only afterwards, through JNDI and the context, so the portal
        // must be made before any lookup.
        new Portal(context, log, "admin");
        InitialContext jndi = new InitialContext();
        MockRenderRequest request = new MockRenderRequest();
        request.setRemoteUser("admin");
        request.setWindowID("window1");
        MockRenderResponse response = new MockRenderResponse();

        PumaHome puma = (PumaHome) jndi.lookup(PumaHome.JNDI_NAME);
        puma.getController(new MockActionRequest()).createUser("admin");
        puma.getController(new MockActionRequest()).createUser("bob");
        System.out.println("PUMA found: " + puma.getLocator(request).findUserByName("bob").getName());

        ImpersonationService impersonation = (ImpersonationService) jndi.lookup(ImpersonationService.JNDI_NAME);
        // From here on, getProfile on this same request gives bob rather than admin, which the
        // next line prints.
        impersonation.doImpersonate(request, response, "bob");
        System.out.println("Impersonating, the current user is: " + puma.getProfile(request).getCurrentUser().getName());

        CachedStatePortletService cachedState = (CachedStatePortletService) context.getAttribute(PortletServiceNames.CACHED_STATE_SERVICE);
        // The cache belongs to the request's session and window, so the second call with the same
        // request finds the value just put.
        cachedState.getCachedStateService(request).put("greeting", "hello");
        System.out.println("Cached state holds: " + cachedState.getCachedStateService(request).get("greeting"));

        SiteAnalyzerLogStandardPortletService siteAnalyzer = (SiteAnalyzerLogStandardPortletService) jndi.lookup(SiteAnalyzerLogStandardPortletService.JNDI_NAME);
        siteAnalyzer.logAction(request, response, "save", "id", "7");
        // get(0) needs logAction to have written at least one line to the file, which was empty
        // when created.
        System.out.println("Site Analyzer wrote: " + Files.readAllLines(log.toPath()).get(0));

        CredentialVaultService vault = (CredentialVaultService) jndi.lookup(CredentialVaultService.JNDI_NAME);
        // The slot sits in the default user segment and has no descriptions or editors; users may
        // edit it, and anonymous requests may not reach it.
        vault.createCredentialSlot("mail", vault.getDefaultUserCredentialSegmentId(), null, null,
                CredentialVaultService.SECRET_TYPE_USERID_STRING_PASSWORD_STRING, true, false, request);
        vault.setCredentialSecretUserPassword("mail", "admin-mail", "secret".toCharArray(), request);
        // The type name must be one the vault knows, and the cast holds because the slot keeps a
        // user id and password.
        UserPasswordPassiveCredential credential = (UserPasswordPassiveCredential) vault.getCredential("mail", "UserPasswordPassive", null, request);
        System.out.println("Credential vault read back the user id: " + credential.getUserId());
    }
}
