// A stand-in for the portal server's cached state service, for the tests and the example only.
package standin;

import com.ibm.portal.cache.Cache;
import com.ibm.portal.portlet.service.cachedstate.CachedStatePortletService;

import java.util.HashMap;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;

/**
 * Keeps one cache per portlet window in the request's portlet session.
 */
class CachedState implements CachedStatePortletService
{

    /**
     * Returns the cache of the request's session and window, made on first use.
     */
    public synchronized Cache getCachedStateService(PortletRequest request)
    {
        PortletSession session = request.getPortletSession();
        String name = Cache.class.getName() + "." + request.getWindowID();
        Cache cache = (Cache) session.getAttribute(name);
        if (cache == null) {
            final Map<Object, Object> data = new HashMap<Object, Object>();
            cache = new Cache() {
                public synchronized Object get(Object key) { return data.get(key); }
                public synchronized void put(Object key, Object value) { data.put(key, value); }
            };
            session.setAttribute(name, cache);
        }
        return cache;
    }
}
