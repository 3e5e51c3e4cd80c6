// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.DataSource;

/** Fetches licences from a licence server URL. */
public final class HttpMediaDrmCallback implements MediaDrmCallback {
    public final String defaultUrl;
    final DataSource.Factory dataSourceFactory;

    /**
     * Only stores its arguments, so nothing here sends a key request.
     */
    public HttpMediaDrmCallback(String defaultUrl, DataSource.Factory dataSourceFactory) {
        this.defaultUrl = defaultUrl;
        this.dataSourceFactory = dataSourceFactory;
    }
}
