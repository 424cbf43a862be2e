// A stand-in for the portal server's credential vault service, for the tests and the example only.
package standin;

import com.ibm.portal.ObjectID;
import com.ibm.portal.portlet.service.credentialvault.CredentialSlotConfig;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultException;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultService;
import com.ibm.portal.portlet.service.credentialvault.credentials.BinaryPassiveCredential;
import com.ibm.portal.portlet.service.credentialvault.credentials.Credential;
import com.ibm.portal.portlet.service.credentialvault.credentials.LtpaTokenCredential;
import com.ibm.portal.portlet.service.credentialvault.credentials.UserPasswordPassiveCredential;
import com.ibm.portal.um.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.security.auth.Subject;

/**
 * Keeps credential slots in memory, in a default user segment, whose slots keep one secret per user,
 * and a shared segment, whose slots keep one secret for all users.
 */
class CredentialVault implements CredentialVaultService
{

    /**
     * The credential types, each with the credential that it gives.
     */
    private static final Map<String, Class<?>> TYPES = new LinkedHashMap<String, Class<?>>();
    static {
        TYPES.put("UserPasswordPassive", UserPasswordPassiveCredential.class);
        TYPES.put("BinaryPassive", BinaryPassiveCredential.class);
        TYPES.put("LtpaToken", LtpaTokenCredential.class);
    }

    /**
     * The default user segment.
     */
    private final ObjectID userSegment = new ObjectID() {};

    /**
     * The shared segment.
     */
    private final ObjectID sharedSegment = new ObjectID() {};

    /**
     * The slots by name.
     */
    private final Map<String, Slot> slots = new LinkedHashMap<String, Slot>();

    /**
     * The portal whose users these are.
     */
    private final Portal portal;

    /**
     * Makes the vault for the given portal, with the predefined slot.
     */
    CredentialVault(Portal portal)
    {
        this.portal = portal;
        slots.put(PREDEFINED_SLOT_USER_JAAS_SUBJECT, new Slot(PREDEFINED_SLOT_USER_JAAS_SUBJECT, userSegment,
                null, null, SECRET_TYPE_JAAS_SUBJECT, false, false));
    }

    public Iterator getCredentialTypes()
    {
        return TYPES.keySet().iterator();
    }

    public synchronized String getCredentialSlotDescription(String credSlotName, Locale locale) throws CredentialVaultException
    {
        Map descriptions = slot(credSlotName).descriptions;
        Object description = descriptions.get(locale);
        return (String) (description != null ? description : descriptions.get(new Locale(locale.getLanguage())));
    }

    public synchronized Iterator getAccessibleSlots(PortletRequest request)
    {
        List<CredentialSlotConfig> accessible = new ArrayList<CredentialSlotConfig>();
        for (Slot slot : slots.values()) {
            if (slot.reachableBy(request)) {
                accessible.add(slot);
            }
        }
        return accessible.iterator();
    }

    public synchronized void setCredentialSecretBinary(String binaryCredSlotName, byte[] binarySecret, PortletRequest request) throws CredentialVaultException
    {
        byte[] binary = binarySecret.clone();
        store(binaryCredSlotName, SECRET_TYPE_BYTEARRAY, (BinaryPassiveCredential) () -> binary.clone(), request);
    }

    public synchronized void setCredentialSecretUserPassword(String userPassCredSlotName, final String userId, char[] userPassword, PortletRequest request) throws CredentialVaultException
    {
        final char[] password = userPassword.clone();
        store(userPassCredSlotName, SECRET_TYPE_USERID_STRING_PASSWORD_STRING, new UserPasswordPassiveCredential() {
            public String getUserId() { return userId; }
            public char[] getPassword() { return password.clone(); }
        }, request);
    }

    public synchronized CredentialSlotConfig createCredentialSlot(String newCredSlotName, ObjectID segmentOID, Map newDescription, Map editorsGroups, int credentialSecretType, boolean userEditAllowed, boolean allowAnonymousAccess, PortletRequest request) throws CredentialVaultException
    {
        if (slots.containsKey(newCredSlotName)) {
            throw new CredentialVaultException("slot " + newCredSlotName + " exists already");
        }
        if (segmentOID != userSegment && segmentOID != sharedSegment) {
            throw new CredentialVaultException("unknown segment " + segmentOID);
        }
        Slot slot = new Slot(newCredSlotName, segmentOID, newDescription, editorsGroups, credentialSecretType, userEditAllowed, allowAnonymousAccess);
        slots.put(newCredSlotName, slot);
        return slot;
    }

    public synchronized void deleteCredentialSlot(String credSlotName) throws CredentialVaultException
    {
        slots.remove(slot(credSlotName).name);
    }

    public ObjectID getDefaultUserCredentialSegmentId()
    {
        return userSegment;
    }

    public List getAllCredentialSegments()
    {
        return Arrays.asList(userSegment, sharedSegment);
    }

    public synchronized Credential getCredential(String credSlotName, String requestedType, Map proprietaryParameters, PortletRequest request) throws CredentialVaultException
    {
        Class<?> type = TYPES.get(requestedType);
        if (type == null) {
            throw new CredentialVaultException("unknown credential type " + requestedType);
        }
        if (type == LtpaTokenCredential.class) {
            return getLTPATokenCredential(credSlotName, proprietaryParameters, request);
        }
        Credential secret = secret(credSlotName, request);
        if (!type.isInstance(secret)) {
            throw new CredentialVaultException("slot " + credSlotName + " keeps no " + requestedType + " secret");
        }
        return secret;
    }

    public synchronized Credential getLTPATokenCredential(String credSlotName, Map proprietaryParameters, PortletRequest request) throws CredentialVaultException
    {
        Credential secret = secret(credSlotName, request);
        if (!(secret instanceof UserPasswordPassiveCredential)) {
            throw new CredentialVaultException("slot " + credSlotName + " keeps no user id for an LTPA token");
        }
        // A plain stand-in for a sign-in token: it names the user id and signs nothing.
        String token = "standin-ltpa:" + ((UserPasswordPassiveCredential) secret).getUserId();
        return (LtpaTokenCredential) () -> token;
    }

    public Subject getUserSubject(PortletRequest request) throws CredentialVaultException
    {
        User user = portal.userOf(request);
        if (user == null) {
            throw new CredentialVaultException("the request has no portal user");
        }
        Subject subject = new Subject();
        subject.getPrincipals().add(user);
        return subject;
    }

    /**
     * Returns the slot with the given name, refusing an unknown one.
     */
    private Slot slot(String name) throws CredentialVaultException
    {
        Slot slot = slots.get(name);
        if (slot == null) {
            throw new CredentialVaultException("no slot " + name);
        }
        return slot;
    }

    /**
     * Returns the slot with the given name, refusing it to an anonymous request unless it allows anonymous access.
     */
    private Slot slot(String name, PortletRequest request) throws CredentialVaultException
    {
        Slot slot = slot(name);
        if (!slot.reachableBy(request)) {
            throw new CredentialVaultException("slot " + name + " allows no anonymous access");
        }
        return slot;
    }

    /**
     * Returns the owner of the request's secrets in the slot: the request's user, or null for all in the shared segment.
     */
    private String owner(Slot slot, PortletRequest request)
    {
        return slot.segment == sharedSegment ? null : request.getRemoteUser();
    }

    /**
     * Stores the request's secret of the given type in the named slot, if the slot takes that type and the user may edit it.
     */
    private void store(String name, int secretType, Credential secret, PortletRequest request) throws CredentialVaultException
    {
        Slot slot = slot(name, request);
        if (slot.secretType != secretType && slot.secretType != SECRET_TYPE_UNDEFINED) {
            throw new CredentialVaultException("slot " + name + " keeps secrets of type " + slot.secretType + ", not " + secretType);
        }
        if (!slot.userEditAllowed && !slot.editorsGroups.containsKey(request.getRemoteUser())) {
            throw new CredentialVaultException(request.getRemoteUser() + " may not edit slot " + name);
        }
        slot.secrets.put(owner(slot, request), secret);
    }

    /**
     * Returns the request's secret stored in the named slot, refusing where there is none.
     */
    private Credential secret(String name, PortletRequest request) throws CredentialVaultException
    {
        Slot slot = slot(name, request);
        Credential secret = slot.secrets.get(owner(slot, request));
        if (secret == null) {
            throw new CredentialVaultException("slot " + name + " keeps no secret for " + request.getRemoteUser());
        }
        return secret;
    }

    /**
     * A credential slot, with all it was made with and the secrets it keeps by owner.
     */
    private static class Slot implements CredentialSlotConfig
    {
        final String name;
        final ObjectID segment;
        final Map descriptions;
        final Map editorsGroups;
        final int secretType;
        final boolean userEditAllowed;
        final boolean allowAnonymousAccess;
        final Map<String, Credential> secrets = new HashMap<String, Credential>();

        /**
         * Makes the slot; a missing map of descriptions or editors is taken as empty.
         */
        Slot(String name, ObjectID segment, Map descriptions, Map editorsGroups, int secretType, boolean userEditAllowed, boolean allowAnonymousAccess)
        {
            this.name = name;
            this.segment = segment;
            this.descriptions = descriptions == null ? Collections.emptyMap() : descriptions;
            this.editorsGroups = editorsGroups == null ? Collections.emptyMap() : editorsGroups;
            this.secretType = secretType;
            this.userEditAllowed = userEditAllowed;
            this.allowAnonymousAccess = allowAnonymousAccess;
        }

        /**
         * Returns whether the request may reach the slot: a logged-in one always, an anonymous one if the slot allows anonymous access.
         */
        boolean reachableBy(PortletRequest request)
        {
            return request.getRemoteUser() != null || allowAnonymousAccess;
        }

        public String getSlotName()
        {
            return name;
        }
    }
}
