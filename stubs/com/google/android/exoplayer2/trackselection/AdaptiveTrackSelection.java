// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Adapts the selected track to the measured bandwidth. */
public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {}

    /**
     * Unlike ExoPlayer's, this factory never creates a track selection.
     */
    public static final class Factory implements TrackSelection.Factory {
        final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
