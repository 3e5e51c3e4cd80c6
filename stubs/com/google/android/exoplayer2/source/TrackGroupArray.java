// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.source;

/** The track groups of a source; the stand-in exposes none. */
public final class TrackGroupArray {}
