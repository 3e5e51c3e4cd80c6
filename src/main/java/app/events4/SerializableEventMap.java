/*
 * Groups lists of ServiceMappers by AppIdPair and serializes through a proxy. writeReplace
 * substitutes a SerializationProxy holding the map, and the proxy's readResolve builds a new
 * SerializableEventMap from it, so the proxy is what gets written to the stream. addEvents stores
 * the given list as the first one for a pair, or appends its items to the list already stored for
 * that pair.
 */
package app.events4;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import shield.CrashGuard;

public class SerializableEventMap implements Serializable {

    private static final long serialVersionUID = 20160629001L;

    public HashMap<AppIdPair, List<ServiceMappers>> eventMap;


    public SerializableEventMap() {

        eventMap = new HashMap<AppIdPair, List<ServiceMappers>>();
    }

    /**
     * Copies the entries into a new map; the lists themselves are the same objects as in the
     * caller's map.
     */
    public SerializableEventMap(HashMap<AppIdPair, List<ServiceMappers>> eventMap) {
        this.eventMap = new HashMap<AppIdPair, List<ServiceMappers>>();
        this.eventMap.putAll(eventMap);
    }

    private Object writeReplace() {
        if (CrashGuard.isCrashing(this)) {
            return null;
        }
        try {
            return new SerializationProxy(this.eventMap);
        } catch (Throwable th) {
            CrashGuard.handle(th, this);
            return null;
        }
    }

    public void addEvents(AppIdPair accessTokenAppIdPair, List<ServiceMappers> eventsToPersist) {
        if (CrashGuard.isCrashing(this)) {
            return;
        }
        try {
            if (!this.eventMap.containsKey(accessTokenAppIdPair)) {
                // The caller's list is stored by reference, so later addEvents calls for this pair
                // add to that same list.
                this.eventMap.put(accessTokenAppIdPair, eventsToPersist);
            } else {
                this.eventMap.get(accessTokenAppIdPair).addAll(eventsToPersist);
            }
        } catch (Throwable th) {
            CrashGuard.handle(th, this);
        }
    }

    public static class SerializationProxy implements Serializable {

        private static final long serialVersionUID = 20160629001L;
        public final HashMap<AppIdPair, List<ServiceMappers>> eventMap;

        public SerializationProxy(HashMap<AppIdPair, List<ServiceMappers>> eventMap) {
            this.eventMap = eventMap;
        }

        private Object readResolve() {
            return new SerializableEventMap(this.eventMap);
        }

    }

}
