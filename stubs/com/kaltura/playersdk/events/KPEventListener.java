// Stand-in for the Kaltura player SDK (com.kaltura.playersdk), which no registry here serves.
package com.kaltura.playersdk.events;

import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.types.KPError;

/** Hears of a player's state, errors, play head and full screen changes. */
public interface KPEventListener {
    void onKPlayerStateChanged(PlayerViewController playerViewController, KPlayerState state);

    void onKPlayerError(PlayerViewController playerViewController, KPError error);

    void onKPlayerPlayheadUpdate(PlayerViewController playerViewController, float currentTime);

    void onKPlayerFullScreenToggeled(PlayerViewController playerViewController, boolean isFullscreen);
}
