// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

/** The platform DRM for a scheme (Widevine here); the stand-in keeps the scheme only. */
public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {
    private final UUID uuid;

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Opens no platform MediaDrm and never throws UnsupportedDrmException, as the library's method
     * can.
     */
    public static FrameworkMediaDrm newInstance(UUID uuid) {
        return new FrameworkMediaDrm(uuid);
    }

    @Override
    public UUID getSchemeUuid() {
        return uuid;
    }
}
