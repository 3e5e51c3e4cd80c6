/*
 * Holds a service and a boolean so that running this Runnable later hands both to the service's
 * static zza method.
 */
package com.google.android.gms.cast;

final class zzx implements Runnable {
    private final CastRemoteDisplayLocalService zzcg;
    private final boolean zzcm;

    public zzx(CastRemoteDisplayLocalService service, boolean enabled) {
        this.zzcg = service;
        this.zzcm = enabled;
    }

    @Override
    public final void run() {
        // Both fields are final, so the values passed at construction are the ones used.
        CastRemoteDisplayLocalService.zza(zzcg, zzcm);
    }
}
