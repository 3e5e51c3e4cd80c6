// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.upstream;

/** Estimates the bandwidth. */
public interface BandwidthMeter {
    long getBitrateEstimate();
}
