/*
 * Holds an event logger bound to a context and an optional application ID, and keeps a static
 * store of processed user data values per key. updateUserData passes each entry's trimmed value
 * through UserDataCache.normalize and k_2.J. It merges the result into
 * UserDataCache.hashedUserData as a comma-separated list of at most five values, then serializes
 * the whole map with k_2.B and hands it to a UserDataPersister. logEvent forwards to the
 * EventLoggerImpl only when p_2.c() returns true. All static work is skipped once CrashGuard
 * reports UserDataCache as crashing, and any throwable goes to CrashGuard.handle.
 */
package app.events4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shield.CrashGuard;

/**
 * Logs app events and stores hashed user data.
 * use {@link #logEvent} to log an event.
 * use {@link #updateUserData} to store the user's hashed details.
 */
public class AppEventLogger {

    /**
     * Set by either constructor; logEvent delegates to it.
     */
    public EventLoggerImpl logger;

    public AppEventLogger(Context context, String applicationID) {
        logger = new EventLoggerImpl(context, applicationID, null);
    }

    public AppEventLogger(Context context) {
        // Passes a null application ID, unlike the two-argument constructor.
        logger = new EventLoggerImpl(context, null, null);
    }

    /**
     * Hashes the given user data, keeps at most five values per key and persists the result.
     *
     * @param userData
     */
    public static void updateUserData(Map<String, String> userData) {
        SharedPreferences prefs = UserDataCache.prefs;
        if (!CrashGuard.isCrashing(UserDataCache.class)) {
            try {
                // Initializes the cache on first use, so hashedUserData is set up before the loop
                // reads it.
                if (!UserDataCache.initialized.get()) {
                    UserDataCache.init();
                }
                for (Map.Entry<String, String> entry : userData.entrySet()) {
                    String key = entry.getKey();
                    // A null value for a key throws on trim, which the outer catch hands to
                    // CrashGuard; the remaining entries are skipped and nothing is persisted.
                    String hashed = com.facebook.internal.k_2.J(UserDataCache.normalize(key, userData.get(key).trim()));
                    ConcurrentHashMap<String, String> hashedData = UserDataCache.hashedUserData;
                    if (hashedData.containsKey(key)) {
                        String existing = hashedData.get(key);
                        String[] values;
                        if (existing != null) {
                            values = existing.split(",");
                        } else {
                            values = new String[0];
                        }
                        HashSet<String> set = new HashSet<>(Arrays.asList(values));
                        // A value already in the list leaves the entry unchanged, so duplicates
                        // are never appended.
                        if (set.contains(hashed)) {
                            continue;
                        }
                        StringBuilder builder = new StringBuilder();
                        if (values.length == 0) {
                            builder.append(hashed);
                        } else if (values.length < 5) {
                            // Example: existing "a,b" and new "c" give "a,b,c".
                            builder.append(existing);
                            builder.append(",");
                            builder.append(hashed);
                        } else {
                            // drop the oldest value
                            for (int i = 1; i < 5; i++) {
                                builder.append(values[i]);
                                builder.append(",");
                            }
                            // Example: with "a,b,c,d,e" and new "f", indexes 1 to 4 give
                            // "b,c,d,e," and then "f" is added, so the list stays at five.
                            builder.append(hashed);
                            set.remove(values[0]);
                        }
                        UserDataCache.hashedUserData.put(key, builder.toString());
                    } else {
                        // The first value for a key is stored as is, with no separator.
                        hashedData.put(key, hashed);
                    }
                }
                // The whole map is serialized, including keys not in this call, and stored under
                // one preference key.
                String json = com.facebook.internal.k_2.B(UserDataCache.hashedUserData);
                if (CrashGuard.isCrashing(UserDataCache.class)) {
                    return;
                }
                try {
                    // The write is handed to execute on the object returned by f_2.a(), with the
                    // fixed key UserDataPersister stores under.
                    com.facebook.f_2.a().execute(new UserDataPersister("com.facebook.appevents.UserDataStore.internalUserData", json));
                    return;
                } catch (Throwable e) {
                    CrashGuard.handle(e, UserDataCache.class);
                    return;
                }
            } catch (Throwable e) {
                CrashGuard.handle(e, UserDataCache.class);
            }
        }
    }

    /**
     * Logs an event when automatic event logging is enabled.
     *
     * @param eventName
     * @param bundle
     */
    public void logEvent(String eventName, Bundle bundle) {
        HashSet<com.facebook.m_2> loggingBehaviors = com.facebook.f_2.a;
        // Events are dropped silently when p_2.c() returns false; the logger gets null as its
        // middle argument.
        if (com.facebook.p_2.c()) {
            this.logger.logEvent(eventName, null, bundle);
        }
    }
}
