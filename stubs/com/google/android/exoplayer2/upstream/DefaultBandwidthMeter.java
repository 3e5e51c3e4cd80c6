// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.upstream;

/** A bandwidth meter that has measured nothing yet. */
public final class DefaultBandwidthMeter implements BandwidthMeter {
    @Override
    public long getBitrateEstimate() {
        // Always -1: unlike ExoPlayer's, this meter never measures transfers.
        return -1;
    }
}
