// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A DASH stream. Loading reads its manifest: a static one gives its mediaPresentationDuration, a dynamic one is
 * live.
 */
public final class DashMediaSource implements MediaSource {
    private static final Pattern DURATION = Pattern.compile("mediaPresentationDuration=\"([^\"]+)\"");
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /**
     * The chunk source factory, handler and listener are ignored, so only the manifest is read and
     * no segments are loaded.
     */
    public DashMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DashChunkSource.Factory chunkSourceFactory,
            Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public long load() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = dataSourceFactory.createDataSource().open(uri.toString())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        String manifest = out.toString(StandardCharsets.UTF_8.name());
        if (!manifest.contains("<MPD")) throw new IOException("Not a DASH manifest: " + uri);
        Matcher m = DURATION.matcher(manifest);
        if (manifest.contains("type=\"dynamic\"") || !m.find()) return C.TIME_UNSET;
        try {
            return Duration.parse(m.group(1)).toMillis();
        } catch (RuntimeException e) {
            throw new IOException("Bad duration in " + uri, e);
        }
    }
}
