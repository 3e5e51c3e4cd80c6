/*
 * A function object that, when invoked, passes the entry's navigation event to the click callback.
 */
package menu2

import app.events.BusEvent

/**
 * A menu row's click: hands the entry's navigation event to onClick.
 */
class ItemClickAction(
    private val onClick: (BusEvent) -> Unit,
    private val entry: MenuEntry.NavigationEntry,
) : () -> Unit {
    override fun invoke() = onClick(entry.navigationEvent)
}
