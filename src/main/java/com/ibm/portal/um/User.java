package com.ibm.portal.um;

import java.security.Principal;

/**
 * A portal user; its name is the portal user name.
 */
public interface User
    extends Principal
{
}
