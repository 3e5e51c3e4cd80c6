// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2;

/** Playback speed and pitch: the stand-in plays at normal speed only. */
public final class PlaybackParameters {
    public final float speed = 1f;
    public final float pitch = 1f;
}
