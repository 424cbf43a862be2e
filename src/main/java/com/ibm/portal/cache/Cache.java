package com.ibm.portal.cache;

/**
 * The data that a portlet holds in the cache the portal provides for it.
 */
public interface Cache
{

    /**
     * This method returns the value held under the given key, or null if there is none.
     **/
    public Object get(Object key);

    /**
     * This method holds the given value under the given key.
     **/
    public void put(Object key, Object value);
}
