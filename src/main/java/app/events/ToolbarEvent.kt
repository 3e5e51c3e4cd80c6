package app.events

import com.cysanix.bridge.ui.components.BridgeFragment.ToolbarStyle as a_3

data class ToolbarEvent(val position: Int, val toolbarState: a_3) : SealedEvent() {
    /**
     * Falls back to the HERO toolbar state when only a position is given.
     */
    constructor(position: Int) : this(position, a_3.HERO)

    /** A menu's article entry: the screen name its tracking uses goes with it. */
    constructor(position: Int, trackingName: String) : this(position) {
        this.trackingName = trackingName
    }

    var trackingName: String? = null

    /** The article's string resource (the position), as the main screen's handler reads it. */
    val articleId get() = position
}
