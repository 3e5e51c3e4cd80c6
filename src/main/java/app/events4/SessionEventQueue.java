/*
 * Queues one session's events under a 1000-event cap and turns them into request parameters.
 * addEvent either appends to pendingEvents or counts a skip. Under the object's lock, flushEvents
 * runs EventFilter.process on pendingEvents, moves them into flushingEvents and collects the json
 * of each valid event, leaving out implicit ones unless forImplicitPurchase is set. attachEvents
 * then builds the publish parameters and writes the events' JSON text onto the request. The
 * methods share pendingEvents, flushingEvents and numSkipped, and CrashGuard stops each one once
 * it reports this instance as crashing.
 */
package app.events4;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import filter.EventFilter;
import graph.EventParams;
import shield.CrashGuard;

/**
 * Collects events of a session.
 * use {@link #addEvent(ServiceMappers)} to queue an event, {@link #takePendingEvents()} to take the queued events,
 * and {@link #flushEvents(com.facebook.h_2, Context, boolean, boolean)} to attach the queued events to a request.
 */
public class SessionEventQueue {


    /**
     * Events added since the last take or flush; takePendingEvents replaces the list and
     * flushEvents clears it.
     */
    public List<ServiceMappers> pendingEvents = new ArrayList<>();

    /**
     * Events moved here by flushEvents; they count toward the 1000 cap together with
     * pendingEvents.
     */
    public List<ServiceMappers> flushingEvents = new ArrayList<>();

    public com.facebook.internal.a_2 appInfo;

    public String appId;

    /**
     * Number of events addEvent refused because the cap was reached; flushEvents passes it on to
     * attachEvents.
     */
    public int numSkipped;

    public SessionEventQueue(final com.facebook.internal.a_2 appInfo, final String appId) {
        this.appInfo = appInfo;
        this.appId = appId;
    }

    public synchronized void addEvent(ServiceMappers mapper) {
        if (CrashGuard.isCrashing(this)) {
            return;
        }
        try {
            // at most 1000 events are kept, the rest are counted as skipped
            if (pendingEvents.size() + flushingEvents.size() >= (CrashGuard.isCrashing(this) ? 0 : 1000)) {
                // Example: with 600 pending and 400 flushing the sum is 1000, so the new event is
                // only counted.
                numSkipped++;
            } else {
                pendingEvents.add(mapper);
            }
        } catch (Throwable e) {
            CrashGuard.handle(e, this);
        }

    }

    public synchronized List<ServiceMappers> takePendingEvents() {
        if (CrashGuard.isCrashing(this)) {
            return null;
        }
        try {
            // Hands the caller the current list and swaps in a new empty one, so later addEvent
            // calls do not touch the returned list.
            List<ServiceMappers> result = pendingEvents;
            pendingEvents = new ArrayList<ServiceMappers>();
            return result;
        } catch (Throwable th) {
            CrashGuard.handle(th, this);
            return null;
        }
    }

    public int flushEvents(com.facebook.h_2 request, Context context, boolean forImplicitPurchase, boolean temp) {
        if (CrashGuard.isCrashing(this)) {
            return 0;
        }
        try {
            int numSkipped;
            JSONArray eventsToFlush;
            // Holding the lock keeps addEvent from changing pendingEvents while they are filtered
            // and moved.
            synchronized (this) {
                numSkipped = this.numSkipped;
                EventFilter.process(pendingEvents);
                flushingEvents.addAll(pendingEvents);
                pendingEvents.clear();
                eventsToFlush = new JSONArray();
                for (ServiceMappers mapper : flushingEvents) {
                    if (mapper.isValid()) {
                        // Implicit events are left out unless forImplicitPurchase is true; they
                        // still stay in flushingEvents.
                        if (!forImplicitPurchase && mapper.isImplicit) {
                            continue;
                        }
                        eventsToFlush.put(mapper.json);
                        continue;
                    }
                    mapper.toString();
                    HashSet<com.facebook.m_2> hashSet = com.facebook.f_2.a;
                }
                // Returns 0 without touching the request when no event was collected.
                if (eventsToFlush.length() == 0) {
                    return 0;
                }
            }
            // Runs outside the lock with the skip count read at the start of this flush.
            attachEvents(request, context, numSkipped, eventsToFlush, temp);
            // The result is the number of events attached; for example, 3 valid non-implicit
            // events give 3.
            return eventsToFlush.length();
        } catch (Throwable th) {
            CrashGuard.handle(th, this);
            return 0;
        }
    }

    public final void attachEvents(com.facebook.h_2 postRequest, Context context, int numSkippedEventsFinal, JSONArray events, boolean z) {
        if (CrashGuard.isCrashing(this)) {
            return;
        }
        try {
            JSONObject publishParams;
            try {
                publishParams = EventParams.build(EventParams.ActivityType.CUSTOM_APP_EVENTS, appInfo, this.appId, z, context);
                if (numSkipped > 0) {
                    publishParams.put("num_skipped_events", numSkippedEventsFinal);
                }
            } catch (JSONException e) {
                // A JSONException falls back to an empty object, so the request still receives the
                // events.
                publishParams = new JSONObject();
            }
            postRequest.d = publishParams;
            Bundle requestParameters = postRequest.e;
            // A missing bundle is replaced by a new one; an existing bundle keeps its other
            // entries and gains custom_events.
            if (requestParameters == null) {
                requestParameters = new Bundle();
            }
            String jsonString = events.toString();
            if (jsonString != null) {
                requestParameters.putString("custom_events", jsonString);
                postRequest.g = jsonString;
            }
            postRequest.e = requestParameters;
        } catch (Throwable th) {
            CrashGuard.handle(th, this);
        }
    }
}
