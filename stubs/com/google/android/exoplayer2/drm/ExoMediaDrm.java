// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

/** A DRM scheme. */
public interface ExoMediaDrm<T extends ExoMediaCrypto> {
    UUID getSchemeUuid();
}
