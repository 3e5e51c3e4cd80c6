/*
 * Menu model for screens: entries that navigate by posting an event, styled SECONDARY unless given
 * a style, and separators.
 */
package menu2

import androidx.annotation.StringRes
import app.bridge.model.ButtonStyle
import app.events.SealedEvent

sealed class MenuEntry {
    class NavigationEntry(
        @StringRes val titleRes: Int,
        val navigationEvent: SealedEvent,
        val style: ButtonStyle = ButtonStyle.SECONDARY
    ) : MenuEntry()

    object SeparatorEntry : MenuEntry()
}
