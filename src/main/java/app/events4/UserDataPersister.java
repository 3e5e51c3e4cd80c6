/*
 * Runnable that stores one string under one key in the preferences held by UserDataCache. run
 * first calls UserDataCache.init if the initialized flag is false, then reads UserDataCache.prefs
 * and applies the edit. Failures while reaching UserDataCache go to CrashGuard under that class,
 * and other failures go under this instance.
 */
package app.events4;

import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

import shield.CrashGuard;

/**
 * Writes a value to the user data preferences.
 */
public final class UserDataPersister implements Runnable {

    /**
     * Key and value are fixed at construction, so each run writes the same pair.
     */
    public final String prefKey;

    public final String prefValue;

    public UserDataPersister(String prefKey, String prefValue){
        this.prefKey = prefKey;
        this.prefValue = prefValue;
    }

    @Override
    public void run() {
        if (CrashGuard.isCrashing(this)) {
            return;
        }
        try {
            boolean storeCrashing = CrashGuard.isCrashing(UserDataCache.class);
            SharedPreferences prefs = null;
            AtomicBoolean atomicBoolean;
            if (!storeCrashing) {
                try {
                    atomicBoolean = UserDataCache.initialized;
                } catch (Throwable th) {
                    CrashGuard.handle(th, UserDataCache.class);
                    atomicBoolean = null;
                }
            } else {
                atomicBoolean = null;
            }
            if (!atomicBoolean.get() && !CrashGuard.isCrashing(UserDataCache.class)) {
                try {
                    // Init runs before prefs is read, so the write goes to the preferences it set
                    // up.
                    UserDataCache.init();
                } catch (Throwable th2) {
                    CrashGuard.handle(th2, UserDataCache.class);
                }
            }
            if (!CrashGuard.isCrashing(UserDataCache.class)) {
                try {
                    prefs = UserDataCache.prefs;
                } catch (Throwable th3) {
                    CrashGuard.handle(th3, UserDataCache.class);
                }
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, reporting no errors.
            prefs.edit().putString(prefKey, prefValue).apply();
        } catch (Throwable th4) {
            CrashGuard.handle(th4, this);
        }
    }
}
