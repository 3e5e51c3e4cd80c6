/*
 * Defines the kinds of entry the more menu can hold, each with a section number and a selected
 * flag that MenuItemsBuilder uses for grouping and highlighting.
 */
package menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.events.SealedEvent

/**
 * Both base values default to section 0 and not selected, and IconItem always takes these defaults
 * because it passes nothing up.
 */
sealed class MenuItem(val section: Int = 0, val isSelected: Boolean = false) {

    class IconItem(@DrawableRes val iconRes: Int) : MenuItem()

    class ActionItem(@StringRes val titleRes: Int, val action: SealedEvent, section: Int = 0, isSelected: Boolean = false) :
        MenuItem(section, isSelected)

    class UrlItem(
        @StringRes val titleRes: Int,
        val url: String,
        section: Int = 0,
        isSelected: Boolean = false,
        val opensExternally: Boolean,
        val primary: Boolean = false
    ) : MenuItem(section, isSelected)

    class LinkItem(
        @StringRes val titleRes: Int,
        @StringRes val defaultUrlRes: Int,
        section: Int = 0,
        isSelected: Boolean = false,
        val external: Boolean = false,
        val primary: Boolean = false
    ) : MenuItem(section, isSelected)
}
