// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2), which no registry here serves at the API this code calls.
package com.google.android.exoplayer2.trackselection;

/** Selects tracks, adaptively when given a factory. */
public class DefaultTrackSelector extends TrackSelector {
    /**
     * Unlike ExoPlayer's selector, this one never selects any tracks.
     */
    final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector() {
        this(null);
    }

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
