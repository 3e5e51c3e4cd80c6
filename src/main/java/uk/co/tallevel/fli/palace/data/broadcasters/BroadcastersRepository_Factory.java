package uk.co.tallevel.fli.palace.data.broadcasters;

import android.telephony.TelephonyManager;

import app.events.RemoteConfigUrls;
import app.util2.CoroutineDispatchers;

/** Builds a BroadcastersRepository from its four providers, in its constructor's order (Dagger's factory form). */
public final class BroadcastersRepository_Factory implements zb.a_2<BroadcastersRepository> {
    private final zb.a_2 service;
    private final zb.a_2 remoteConfigUrls;
    private final zb.a_2 dispatchers;
    private final zb.a_2 telephonyManager;

    private BroadcastersRepository_Factory(zb.a_2 service, zb.a_2 remoteConfigUrls, zb.a_2 dispatchers,
                                           zb.a_2 telephonyManager) {
        this.service = service;
        this.remoteConfigUrls = remoteConfigUrls;
        this.dispatchers = dispatchers;
        this.telephonyManager = telephonyManager;
    }

    public static BroadcastersRepository_Factory create(zb.a_2 service, zb.a_2 remoteConfigUrls,
                                                        zb.a_2 dispatchers, zb.a_2 telephonyManager) {
        return new BroadcastersRepository_Factory(service, remoteConfigUrls, dispatchers, telephonyManager);
    }

    @Override
    public BroadcastersRepository get() {
        return new BroadcastersRepository(
                (BroadcastersService) service.get(),
                (RemoteConfigUrls) remoteConfigUrls.get(),
                (CoroutineDispatchers) dispatchers.get(),
                (TelephonyManager) telephonyManager.get());
    }
}
