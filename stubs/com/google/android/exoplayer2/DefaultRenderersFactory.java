// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

/** Renderers for a context, optionally with a DRM session manager for protected content. */
public class DefaultRenderersFactory implements RenderersFactory {
    final Context context;
    final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;

    /**
     * Only stores its arguments, and no renderers are ever built from them, unlike the library.
     */
    public DefaultRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        this.context = context;
        this.drmSessionManager = drmSessionManager;
    }
}
