package com.ibm.portal.portlet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.portal.portlet.service.cachedstate.CachedStatePortletService;
import com.ibm.portal.portlet.service.impersonation.ImpersonationException;
import com.ibm.portal.portlet.service.impersonation.ImpersonationService;
import com.ibm.portal.portletservice.siteanalyzer.SiteAnalyzerLogPortletService;
import com.ibm.portal.portletservice.siteanalyzer.SiteAnalyzerLogStandardPortletService;
import com.ibm.portal.um.User;
import com.ibm.portal.um.portletservice.PumaHome;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.naming.InitialContext;
import javax.portlet.PortletSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

import standin.Portal;

/**
 * The portlet services of the stand-in portal, looked up as a portlet does.
 */
public class PortletServicesTest
{
    /**
     * Gives each test a new folder that is deleted afterwards, so the log files of different tests
     * never mix.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit 4 makes a new instance for each test, so every test gets a new context and the cached
     * state service it holds.
     */
    private final MockPortletContext context = new MockPortletContext();
    private File log;
    private PumaHome puma;
    private ImpersonationService impersonation;
    private User bob;

    @Before
    public void startPortal() throws Exception
    {
        // The log file starts empty, which lets the Site Analyzer test expect exactly three lines.
        log = folder.newFile();
        new Portal(context, log, "admin");
        InitialContext jndi = new InitialContext();
        puma = (PumaHome) jndi.lookup(PumaHome.JNDI_NAME);
        impersonation = (ImpersonationService) jndi.lookup(ImpersonationService.JNDI_NAME);
        // admin must exist too, because the impersonation tests expect the original user and the
        // restored profile to name admin.
        puma.getController(new MockActionRequest()).createUser("admin");
        // bob is kept so that later assertions can check, with assertSame, that lookups give back
        // this very object.
        bob = puma.getController(new MockActionRequest()).createUser("bob");
    }

    /**
     * A null user makes an anonymous request; tests that do not use cached state pass a null
     * session.
     */
    private static MockRenderRequest request(String user, PortletSession session, String window)
    {
        MockRenderRequest request = new MockRenderRequest();
        request.setRemoteUser(user);
        request.setSession(session);
        request.setWindowID(window);
        return request;
    }

    @Test
    public void cachedStateIsKeptPerSessionAndWindow()
    {
        CachedStatePortletService service = (CachedStatePortletService) context.getAttribute(PortletServiceNames.CACHED_STATE_SERVICE);
        PortletSession session = new MockPortletSession();
        // Same session and window reach the same cache, while another window or another session
        // gets its own cache, so get returns null there.
        service.getCachedStateService(request("bob", session, "w1")).put("k", "v");
        assertEquals("v", service.getCachedStateService(request("bob", session, "w1")).get("k"));
        assertNull(service.getCachedStateService(request("bob", session, "w2")).get("k"));
        assertNull(service.getCachedStateService(request("bob", new MockPortletSession(), "w1")).get("k"));
    }

    @Test
    public void siteAnalyzerLogServesAllThreeInterfaces() throws Exception
    {
        // One looked-up object is cast to three interfaces, so it must implement all of them; the
        // third is named in full because its simple name matches the imported
        // SiteAnalyzerLogPortletService.
        Object service = new InitialContext().lookup(SiteAnalyzerLogStandardPortletService.JNDI_NAME);
        MockRenderRequest request = request("bob", null, "w1");
        MockRenderResponse response = new MockRenderResponse();
        ((SiteAnalyzerLogStandardPortletService) service).logEntry(request, response, "render");
        ((SiteAnalyzerLogPortletService) service).operationFailed(request(null, null, "w2"), response, "render", new IllegalStateException("down"));
        ((com.ibm.portal.portlet.service.siteanalyzer.SiteAnalyzerLogPortletService) service).logAction(request, response, "save", "id", "7");
        List<String> lines = Files.readAllLines(log.toPath());
        // Only the ends of the lines are checked, since what comes before the user is not fixed by
        // the test. An anonymous request shows as a dash, and an exception appears as its
        // toString.
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" bob w1 ENTRY render"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" - w2 FAILED render java.lang.IllegalStateException: down"));
        assertTrue(lines.get(2), lines.get(2).endsWith(" bob w1 ACTION save id=7"));
    }

    @Test
    public void pumaCreatesFindsAndTellsTheCurrentUser()
    {
        MockRenderRequest request = request("bob", null, "w1");
        // The locator must return the very User that createUser gave, whichever getLocator
        // overload is used.
        assertSame(bob, puma.getLocator(request).findUserByName("bob"));
        assertSame(bob, puma.getLocator(request, 1).findUserByName("bob"));
        // An unknown name gives null rather than an exception.
        assertNull(puma.getLocator(request).findUserByName("carol"));
        assertSame(bob, puma.getProfile(request).getCurrentUser());
        // getEnvironment takes no request, so each request is served before the environment is
        // asked about it.
        Portal.serve(request);
        assertFalse(puma.getEnvironment().isUserAnonymous());

        MockRenderRequest anonymous = request(null, null, "w1");
        assertNull(puma.getProfile(anonymous).getCurrentUser());
        Portal.serve(anonymous);
        assertTrue(puma.getEnvironment().isUserAnonymous());
    }

    @Test
    public void impersonationByNameEndsThroughTheServletRequest() throws Exception
    {
        MockRenderRequest request = request("admin", null, "w1");
        // isUserImpersonated and getOriginalUser take no request, so the request is served first
        // for them to report on.
        Portal.serve(request);
        impersonation.doImpersonate(request, new MockRenderResponse(), "bob");
        assertSame(bob, puma.getProfile(request).getCurrentUser());
        assertTrue(impersonation.isUserImpersonated());
        assertEquals("admin", impersonation.getOriginalUser().getName());

        // The impersonation ends through a separate servlet request whose remote user is admin.
        // After that, the portlet request's profile gives admin again and no original user
        // remains.
        MockHttpServletRequest servletRequest = new MockHttpServletRequest();
        servletRequest.setRemoteUser("admin");
        impersonation.loginOriginalUser(servletRequest, new MockHttpServletResponse());
        assertEquals("admin", puma.getProfile(request).getCurrentUser().getName());
        assertFalse(impersonation.isUserImpersonated());
        assertNull(impersonation.getOriginalUser());
    }

    @Test
    public void impersonationByUserEndsThroughTheActionRequest() throws Exception
    {
        MockActionRequest request = new MockActionRequest();
        request.setRemoteUser("admin");
        Portal.serve(request);
        // This overload takes the User object rather than a name.
        impersonation.doImpersonate(request, new MockActionResponse(), bob);
        assertSame(bob, puma.getProfile(request).getCurrentUser());
        // Here the impersonation ends through the portlet action request and response instead of
        // servlet ones.
        impersonation.loginOriginalUser(request, new MockActionResponse());
        assertEquals("admin", puma.getProfile(request).getCurrentUser().getName());
    }

    @Test
    public void impersonationIsRefusedToTheUnprivilegedAndForUnknownUsers() throws Exception
    {
        // The three refusals: a user without the right, an anonymous request, and a target who
        // does not exist.
        assertRefused("bob", "bob", "bob may not impersonate");
        assertRefused(null, "bob", "an anonymous user may not impersonate");
        assertRefused("admin", "carol", "no user carol");
    }

    private void assertRefused(String user, String target, String why) throws Exception
    {
        MockRenderRequest request = request(user, null, "w1");
        try {
            impersonation.doImpersonate(request, new MockRenderResponse(), target);
            fail("impersonated " + target);
        } catch (ImpersonationException e) {
            // The reason is read from the exception's cause, whose message must equal why exactly.
            assertEquals(why, e.getCause().getMessage());
        }
        // Even after a refusal, serving the request must show no impersonation in effect.
        Portal.serve(request);
        assertFalse(impersonation.isUserImpersonated());
    }
}
