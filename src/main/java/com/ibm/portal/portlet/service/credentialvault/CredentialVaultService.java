package com.ibm.portal.portlet.service.credentialvault;

import com.ibm.portal.ObjectID;
import com.ibm.portal.portlet.service.PortletService;
import com.ibm.portal.portlet.service.credentialvault.credentials.Credential;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.security.auth.Subject;

/**
 * A portlet service implemented by the portal framework that provides portlets with an 
 * interface to the application credentials of the calling portal user 
 * and to the shared credential entries to which the calling portal user has access.
 *
 * A reference to the Credential Vault can be obtained using the name JNDI_NAME.
 * For example:
 * <pre>
 *
 * import javax.naming.*;
 *
 * Context ctx = new InitialContext();
 *
 * CredentialVaultService cvs = (CredentialVaultService) ctx.lookup(CredentialVaultService.JNDI_NAME);
 *
 * </pre>
 *
 */
 
public interface CredentialVaultService extends PortletService {

    /**
     * The JNDI name to access the Credential Vault service.
     */
	public static final String JNDI_NAME = "portletservice/com.ibm.portal.portlet.service.credentialvault.CredentialVaultService";

	/**
	 * A type for the Credential Slot indicating an undefined type, or any type.
	 */
	public static int SECRET_TYPE_UNDEFINED = 0;

	/**
	 * A type for the Credential Slot indicating a default application credential storing a 
	 * user id as a String and a password as a String.
	 */
	public static int SECRET_TYPE_USERID_STRING_PASSWORD_STRING = 1;
	
	/**
	 * A type for the Credential Slot indicating a default application credential storing a 
	 * sequence of bytes in a byte array.
	 */
	public static int SECRET_TYPE_BYTEARRAY = 2;

	/**
	 * A type for the Credential Slot indicating an application credential storing a 
	 * java object.
	 */
	public static int SECRET_TYPE_JAVA_OBJECT = 3;

	/**
	 * A type for the Credential Slot indicating an application credential storing 
	 * no secret data.
	 */
	public static int SECRET_TYPE_NO_SECRET_DATA = 4;

	/**
	 * A type for the Credential Slot indicating an application credential storing a javax.security.auth.Subject.
	 */
	public static int SECRET_TYPE_JAAS_SUBJECT = 5;
	/**
	 * A predefined slot name that entitles portal users to access their own authentication 
	 * information via the portlet service.
	 */
	public static String PREDEFINED_SLOT_USER_JAAS_SUBJECT = com.ibm.wps.portletservice.credentialvault.CredentialVaultService.PREDEFINED_SLOT_USER_JAAS_SUBJECT;

	/**
	 * Returns an iterator containing all the credential types supported by the 
	 * <code>CredentialVaultService</code>.
	 * @return an iterator containing all the supported credential types
	 */
	public Iterator getCredentialTypes();

	/**
	 * Gets a brief description of a credential slot.
	 * @param credSlotName The name of the credential slot whose description is to be retrieved.
	 * @param locale The locale which determines which string to pick from the credential slot's
	 *							localized descriptions.
	 * @return  The description of the credential slot.
	 * @throws CredentialVaultException Gets thrown under binding problems.
	 */
	public String getCredentialSlotDescription(String credSlotName, Locale locale) throws CredentialVaultException;
	/**
	 * Returns the slots that are accessible by this user through this  
	 * portlet service interface.
	 * 
	 * @param request A PortletRequest object representing the active client request.
	 * @return An iterator over the slots accessible to the calling user
	 * @throws CredentialVaultException Gets thrown under binding problems.
	 */
	public Iterator getAccessibleSlots(PortletRequest request) throws CredentialVaultException;

	/**
	 * Sets the value of a binary secret (a sequence of bytes) in the slot named in the supplied binaryCredSlotName.
	 * @param binaryCredSlotName The name of the credential slot to which to set the value.
	 * @param binarySecret The bytes to be set into the credential slot.
	 * @param request A PortletRequest object representing the active client request.
	 * @throws CredentialVaultException Gets thrown under binding problems 
	 */
	public void setCredentialSecretBinary(String binaryCredSlotName, byte[] binarySecret, PortletRequest request) throws CredentialVaultException;

	/**
	 * Sets the values for a userid and a password in the slot named in the supplied userPassCredSlotName.
	 * @param userPassCredSlotName The name of the credential slot to which to set the user id and password.
	 * @param userId The userid to store in the credential slot.
	 * @param userPassword The password to store in the credential slot.
	 * @param request A PortletRequest object representing the active client request.
	 * @throws CredentialVaultException Gets thrown under binding problems
	 */
	public void setCredentialSecretUserPassword(String userPassCredSlotName, String userId, char[] userPassword, PortletRequest request) throws CredentialVaultException;
	
	/**
	 * Create a new credential slot with the given slotName and segment id and optional description.
	 * @param newCredSlotName The name to be given to the new credential slot to be created.
	 * @param segmentOID ObjectID of the segment that owns the slot, e.g. as returned by 
	 *        <code>getDefaultUserCredentialSegmentId</code>.
	 * @param newDescription The description to associate with the credential slot supplied as a Map mapping locales to strings.
	 * @param editorsGroups Users/groups entitled to modify the slot.
	 * @param credentialSecretType The type of secret to be stored in this credential slot.
	 * @param userEditAllowed Whether the user is allowed to edit this credential slot.
	 * @param allowAnonymousAccess Specifies whether access to credential is allowed anonymously.
	 * @param request A PortletRequest object representing the active client request.
	 * @return A representation of the created credential slot.
	 * @throws CredentialVaultException Gets thrown under binding problems.
	 */
	public CredentialSlotConfig createCredentialSlot(String newCredSlotName, ObjectID segmentOID, Map newDescription, Map editorsGroups, int credentialSecretType, boolean userEditAllowed, boolean allowAnonymousAccess, PortletRequest request) throws CredentialVaultException;
    
	/**
	 * Deletes the credential slot with the specified slot name.
	 * @param credSlotName The name of the credential slot to be deleted.
	 * @throws CredentialVaultException Gets thrown under binding problems. 
	 */
	public void deleteCredentialSlot(String credSlotName) throws CredentialVaultException;

	/**
	 * Returns the ObjectID of the default user credential segment, mainly to be used to call createCredentialSlot.
	 * @return The <code>ObjectID</code> of the default user credential segment
	 * @throws CredentialVaultException Gets thrown under binding problems.
	 */
	public ObjectID getDefaultUserCredentialSegmentId() throws CredentialVaultException;

	/**
	 * Returns a list of all the credential segments.
	 *
	 * @return The list of credential segments.
	 * @throws CredentialVaultException Gets thrown under binding problems.
	 */
	public List getAllCredentialSegments() throws CredentialVaultException;

	/**
	 * Attempts to retrieve the <code>Credential</code> for the credential slot with the specified slot name.
	 * @param credSlotName The name of the credential slot from which to retrieve the credential.
	 * @param requestedType the type of credential requested.
	 * @param proprietaryParameters Optional mapping of property names to property values.
	 * @param request A PortletRequest object representing the active client request.
	 * @return the credential.
	 * @throws CredentialVaultException Gets thrown under binding problems.
	 */	
	public Credential getCredential(String credSlotName, String requestedType, Map proprietaryParameters, PortletRequest request) throws CredentialVaultException;

	/**
	 * Attempts to retrieve the LTPA token credential for the credential slot with the specified slot name.
	 *
	 * @param credSlotName The name of the credential slot from which to retrieve the credential.
	 * @param proprietaryParameters Optional mapping of property names to property values.
	 * @param request A PortletRequest object representing the active client request.
	 * @return the retrieved credential.
	 * @throws CredentialVaultException e.g. gets thrown under binding problems.
	 */	
	public Credential getLTPATokenCredential(String credSlotName, Map proprietaryParameters, PortletRequest request) throws CredentialVaultException;
	/**
	 * Returns the JAAS Subject of the current user.
	 * @param request - This must be the current portletRequest
	 * @return The JAAS Subject of the user
	 * @throws CredentialVaultException
	 */
	public Subject getUserSubject(PortletRequest request) throws CredentialVaultException;	
}
