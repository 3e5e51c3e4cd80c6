// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * An HLS stream. Loading reads its playlist (the first variant of a master playlist): the segment durations add up
 * to the duration of an ended playlist; a playlist without #EXT-X-ENDLIST is live.
 */
public final class HlsMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /**
     * The handler and listener are ignored, and only playlists are read, never media segments.
     */
    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
            AdaptiveMediaSourceEventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public long load() throws IOException {
        String url = uri.toString();
        for (int hops = 0; hops < 3; hops++) {
            double seconds = 0;
            boolean ended = false;
            boolean variantNext = false;
            String variant = null;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    dataSourceFactory.createDataSource().open(url), StandardCharsets.UTF_8))) {
                String first = reader.readLine();
                if (first == null || !first.trim().equals("#EXTM3U")) throw new IOException("Not an HLS playlist: " + url);
                for (String line; (line = reader.readLine()) != null; ) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        String value = line.substring(8);
                        int comma = value.indexOf(44);
                        seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
                    } else if (line.equals("#EXT-X-ENDLIST")) {
                        ended = true;
                    } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                        variantNext = true;
                    } else if (variantNext && !line.isEmpty() && !line.startsWith("#") && variant == null) {
                        variant = line;
                    }
                }
            } catch (NumberFormatException e) {
                throw new IOException("Bad segment duration in " + url, e);
            }
            if (variant == null) return ended ? Math.round(seconds * 1000) : C.TIME_UNSET;
            url = java.net.URI.create(url).resolve(variant).toString();
        }
        throw new IOException("Too many nested playlists: " + uri);
    }
}
