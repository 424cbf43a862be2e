package com.ibm.portal.portlet.service.credentialvault;

import static com.ibm.portal.portlet.service.credentialvault.CredentialVaultService.SECRET_TYPE_BYTEARRAY;
import static com.ibm.portal.portlet.service.credentialvault.CredentialVaultService.SECRET_TYPE_UNDEFINED;
import static com.ibm.portal.portlet.service.credentialvault.CredentialVaultService.SECRET_TYPE_USERID_STRING_PASSWORD_STRING;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.portal.ObjectID;
import com.ibm.portal.portlet.service.credentialvault.credentials.BinaryPassiveCredential;
import com.ibm.portal.portlet.service.credentialvault.credentials.LtpaTokenCredential;
import com.ibm.portal.portlet.service.credentialvault.credentials.UserPasswordPassiveCredential;
import com.ibm.portal.um.User;
import com.ibm.portal.um.portletservice.PumaHome;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.InitialContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockRenderRequest;

import standin.Portal;

/**
 * The credential vault of the stand-in portal, looked up as a portlet does.
 */
public class CredentialVaultTest
{
    private CredentialVaultService vault;
    private User bob;
    /**
     * These requests differ only in remote user, and null makes an anonymous one. carol is never
     * created through PUMA, yet the vault keeps her secrets, because it keys them by the remote
     * user name.
     */
    private final MockRenderRequest bobs = request("bob");
    private final MockRenderRequest carols = request("carol");
    private final MockRenderRequest anonymous = request(null);
    private ObjectID userSegment;
    private ObjectID sharedSegment;

    @Before
    public void startPortal() throws Exception
    {
        // This Portal gets no third argument and logs to a fixed path under target; no test here
        // reads that log.
        new Portal(new MockPortletContext(), new File("target/siteanalyzer.log"));
        vault = (CredentialVaultService) new InitialContext().lookup(CredentialVaultService.JNDI_NAME);
        bob = ((PumaHome) new InitialContext().lookup(PumaHome.JNDI_NAME)).getController(new MockActionRequest()).createUser("bob");
        userSegment = vault.getDefaultUserCredentialSegmentId();
        // Index 1 is the shared segment, since getAllCredentialSegments lists the user segment
        // first.
        sharedSegment = (ObjectID) vault.getAllCredentialSegments().get(1);
    }

    private static MockRenderRequest request(String user)
    {
        MockRenderRequest request = new MockRenderRequest();
        request.setRemoteUser(user);
        return request;
    }

    private CredentialSlotConfig create(String name, ObjectID segment, int type, boolean userEditAllowed, boolean anonymousAccess) throws Exception
    {
        // admin is the only key in the editors map. The vault checks edit rights by the request
        // user's name among these keys, which is why admin may store a secret where bob may not.
        return vault.createCredentialSlot(name, segment, null, Collections.singletonMap("admin", "editor"), type, userEditAllowed, anonymousAccess, bobs);
    }

    @Test
    public void slotsAreCreatedDescribedAndDeleted() throws Exception
    {
        assertEquals(2, vault.getAllCredentialSegments().size());
        assertEquals(userSegment, vault.getAllCredentialSegments().get(0));
        Map<Locale, String> descriptions = Collections.singletonMap(Locale.ENGLISH, "Mail");
        CredentialSlotConfig slot = vault.createCredentialSlot("mail", userSegment, descriptions, null, SECRET_TYPE_UNDEFINED, true, false, bobs);
        assertEquals("mail", slot.getSlotName());
        assertEquals("Mail", vault.getCredentialSlotDescription("mail", Locale.ENGLISH));
        // Locale.UK has no entry of its own and falls back to its language, English; German has
        // neither, so it gives null.
        assertEquals("Mail", vault.getCredentialSlotDescription("mail", Locale.UK));
        assertNull(vault.getCredentialSlotDescription("mail", Locale.GERMAN));
        vault.deleteCredentialSlot("mail");
        // Once the slot is deleted, any use of its name is refused as an unknown slot.
        assertRefused("no slot mail", () -> vault.getCredentialSlotDescription("mail", Locale.ENGLISH));
    }

    @Test
    public void secretsAreKeptPerUserApartAndSharedForAll() throws Exception
    {
        create("mail", userSegment, SECRET_TYPE_USERID_STRING_PASSWORD_STRING, true, false);
        // mail sits in the user segment, so bob and carol each keep their own secret under one
        // slot name.
        vault.setCredentialSecretUserPassword("mail", "bob-mail", "secret".toCharArray(), bobs);
        vault.setCredentialSecretUserPassword("mail", "carol-mail", "other".toCharArray(), carols);
        UserPasswordPassiveCredential credential = (UserPasswordPassiveCredential) vault.getCredential("mail", "UserPasswordPassive", null, bobs);
        assertEquals("bob-mail", credential.getUserId());
        // The password is compared by content, since the vault hands out a copy of the array.
        assertArrayEquals("secret".toCharArray(), credential.getPassword());
        assertEquals("carol-mail", ((UserPasswordPassiveCredential) vault.getCredential("mail", "UserPasswordPassive", null, carols)).getUserId());

        create("key", sharedSegment, SECRET_TYPE_BYTEARRAY, true, false);
        // key sits in the shared segment, so the secret bob sets is the one carol reads.
        vault.setCredentialSecretBinary("key", new byte[] {1, 2}, bobs);
        assertArrayEquals(new byte[] {1, 2}, ((BinaryPassiveCredential) vault.getCredential("key", "BinaryPassive", null, carols)).getBinary());
    }

    @Test
    public void anonymousRequestsReachOnlyAnonymousSlots() throws Exception
    {
        create("private", userSegment, SECRET_TYPE_UNDEFINED, true, false);
        create("public", sharedSegment, SECRET_TYPE_UNDEFINED, true, true);
        // bob sees the predefined JAAS subject slot, which the vault makes at start, followed by
        // the two new slots in the order they were created.
        assertEquals(Arrays.asList(CredentialVaultService.PREDEFINED_SLOT_USER_JAAS_SUBJECT, "private", "public"), slotNames(bobs));
        // An anonymous request reaches only the slot that allows anonymous access.
        assertEquals(Arrays.asList("public"), slotNames(anonymous));
        assertRefused("slot private allows no anonymous access", () -> vault.setCredentialSecretBinary("private", new byte[] {3}, anonymous));
    }

    private List<String> slotNames(MockRenderRequest request) throws Exception
    {
        List<String> names = new ArrayList<String>();
        // getAccessibleSlots returns a raw Iterator, so each element is cast.
        for (Iterator slots = vault.getAccessibleSlots(request); slots.hasNext(); ) {
            names.add(((CredentialSlotConfig) slots.next()).getSlotName());
        }
        return names;
    }

    @Test
    public void ltpaTokenIsMadeFromTheStoredUserId() throws Exception
    {
        create("sso", userSegment, SECRET_TYPE_USERID_STRING_PASSWORD_STRING, true, false);
        // An empty password is enough, because the token depends only on the user id.
        vault.setCredentialSecretUserPassword("sso", "bob-sso", new char[0], bobs);
        // The dedicated method and getCredential with the LtpaToken type must both give a token
        // naming bob-sso.
        assertTrue(((LtpaTokenCredential) vault.getLTPATokenCredential("sso", null, bobs)).getToken().contains("bob-sso"));
        assertTrue(((LtpaTokenCredential) vault.getCredential("sso", "LtpaToken", null, bobs)).getToken().contains("bob-sso"));
    }

    @Test
    public void userSubjectHoldsTheRequestsUser() throws Exception
    {
        // The subject holds exactly one principal: the User object that createUser returned for
        // bob.
        assertEquals(Collections.singleton(bob), vault.getUserSubject(bobs).getPrincipals());
        assertRefused("the request has no portal user", () -> vault.getUserSubject(anonymous));
    }

    @Test
    public void wrongRequestsAreRefused() throws Exception
    {
        // userEditAllowed is false, so only names listed as editors may store secrets in mail.
        create("mail", userSegment, SECRET_TYPE_USERID_STRING_PASSWORD_STRING, false, false);
        assertRefused("slot mail exists already", () -> create("mail", userSegment, SECRET_TYPE_UNDEFINED, true, false));
        assertRefused("unknown segment null", () -> create("other", null, SECRET_TYPE_UNDEFINED, true, false));
        assertRefused("no slot other", () -> vault.deleteCredentialSlot("other"));
        // The message gives both secret types as raw numbers, the slot's type first and the
        // offered type second.
        assertRefused("slot mail keeps secrets of type 1, not 2", () -> vault.setCredentialSecretBinary("mail", new byte[0], bobs));
        assertRefused("bob may not edit slot mail", () -> vault.setCredentialSecretUserPassword("mail", "bob", new char[0], bobs));
        // admin has stored nothing yet, so reading fails. admin then stores a secret as an editor,
        // which the following checks need in order to get past the missing-secret refusal.
        assertRefused("slot mail keeps no secret for admin", () -> vault.getCredential("mail", "UserPasswordPassive", null, request("admin")));
        vault.setCredentialSecretUserPassword("mail", "admin", new char[0], request("admin"));
        // The type name is checked before the slot is looked at, so an unknown type fails even
        // where a secret exists.
        assertRefused("unknown credential type Kerberos", () -> vault.getCredential("mail", "Kerberos", null, request("admin")));
        assertRefused("slot mail keeps no BinaryPassive secret", () -> vault.getCredential("mail", "BinaryPassive", null, request("admin")));
        // The anonymous check comes before any secret is looked up.
        assertRefused("slot mail allows no anonymous access", () -> vault.getCredential("mail", "UserPasswordPassive", null, anonymous));
    }

    /**
     * A call to the vault that may be refused.
     */
    private interface VaultCall
    {
        void run() throws Exception;
    }

    /**
     * Only a CredentialVaultException counts as a refusal; any other exception escapes and the
     * test ends in an error.
     */
    private static void assertRefused(String message, VaultCall call) throws Exception
    {
        try {
            call.run();
            fail("not refused: " + message);
        } catch (CredentialVaultException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
