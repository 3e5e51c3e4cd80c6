package app.events

import com.cysanix.bridge.ui.components.BridgeFragment.ToolbarStyle as a_3

data class ToolbarEvent(val position: Int, val toolbarState: a_3) : SealedEvent() {
    /**
     * Falls back to the HERO toolbar state when only a position is given.
     */
    constructor(position: Int) : this(position, a_3.HERO)

    /** The article's string resource (the position), as the main screen's handler reads it. */
    val articleId get() = position
}
