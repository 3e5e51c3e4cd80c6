/*
 * Maps the state's entries to adapter items. Navigation entries become clickable action rows that
 * keep their title and style, and separator entries become spacers.
 */
package club.quaretia

import menu2.ItemClickAction
import menu2.MenuAdapter.MenuItem2
import menu2.MenuEntry

class MenuItemsBuilder(private val state: ClubMenuViewModel.ViewState, private val fragment: ClubMenuFragment) : () -> List<MenuItem2> {
    override fun invoke(): List<MenuItem2> {
        // A single forwarder is shared by every action row, and each row pairs it with its own
        // entry.
        val onItemClicked = EventForwarder(fragment)
        return state.items.map { entry ->
            when (entry) {
                is MenuEntry.NavigationEntry -> {
                    MenuItem2.ActionItem(
                        entry.titleRes,
                        ItemClickAction(onItemClicked, entry),
                        entry.style
                    )
                }
                is MenuEntry.SeparatorEntry -> MenuItem2.SpacerItem
            }
        }
    }
}
