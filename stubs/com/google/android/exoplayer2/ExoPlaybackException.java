// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2;

import java.io.IOException;

/** A playback failure; a source failure carries the IOException that caused it. */
public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /**
     * No error type is recorded, while the library's exception also has a type field and
     * getSourceException().
     */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
