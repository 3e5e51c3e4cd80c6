/*
 * Holds a service and its notification settings so that running this Runnable later hands both to
 * the service's static zza method.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private final CastRemoteDisplayLocalService zzcg;
    private final CastRemoteDisplayLocalService.NotificationSettings zzcj;

    public zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings) {
        this.zzcg = service;
        this.zzcj = settings;
    }

    @Override
    public final void run() {
        // The NotificationSettings argument selects a different zza overload from the boolean one
        // used by zzx.
        CastRemoteDisplayLocalService.zza(zzcg, zzcj);
    }
}
