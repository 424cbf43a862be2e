package com.ibm.portal;

/**
 * Identifies a portal resource, such as a credential segment.
 */
public interface ObjectID
{
}
