// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * A source of media. load() reads its manifest (blocking, off the main thread) and gives its duration in
 * milliseconds, or C.TIME_UNSET for a live source.
 */
public interface MediaSource {
    /**
     * The library's MediaSource has no such method; the player prepares its sources instead.
     */
    long load() throws IOException;
}
