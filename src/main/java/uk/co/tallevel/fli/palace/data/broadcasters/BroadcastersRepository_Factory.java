/*
 * Holds four untyped providers and, on every get(), asks each one for a value and passes the
 * results straight into BroadcastersRepository's constructor. Each result is cast to the type that
 * constructor takes. The private constructor leaves create as the only way to build the factory.
 * Nothing is cached here, so every get() builds a new repository, and whether its dependencies are
 * shared depends on the providers passed in.
 */
package uk.co.tallevel.fli.palace.data.broadcasters;

import android.telephony.TelephonyManager;

import app.events.RemoteConfigUrls;
import app.util2.CoroutineDispatchers;

/** Builds a BroadcastersRepository from its four providers, in its constructor's order (Dagger's factory form). */
public final class BroadcastersRepository_Factory implements javax.inject.Provider<BroadcastersRepository> {
    private final javax.inject.Provider service;
    private final javax.inject.Provider remoteConfigUrls;
    private final javax.inject.Provider dispatchers;
    private final javax.inject.Provider telephonyManager;

    private BroadcastersRepository_Factory(javax.inject.Provider service, javax.inject.Provider remoteConfigUrls, javax.inject.Provider dispatchers,
                                           javax.inject.Provider telephonyManager) {
        this.service = service;
        this.remoteConfigUrls = remoteConfigUrls;
        this.dispatchers = dispatchers;
        this.telephonyManager = telephonyManager;
    }

    public static BroadcastersRepository_Factory create(javax.inject.Provider service, javax.inject.Provider remoteConfigUrls,
                                                        javax.inject.Provider dispatchers, javax.inject.Provider telephonyManager) {
        return new BroadcastersRepository_Factory(service, remoteConfigUrls, dispatchers, telephonyManager);
    }

    @Override
    public BroadcastersRepository get() {
        // Because the providers are raw, each result is cast here, so a provider that yields the
        // wrong type is only found out on the first get(), as a ClassCastException.
        return new BroadcastersRepository(
                (BroadcastersService) service.get(),
                (RemoteConfigUrls) remoteConfigUrls.get(),
                (CoroutineDispatchers) dispatchers.get(),
                (TelephonyManager) telephonyManager.get());
    }
}
