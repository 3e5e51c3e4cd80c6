package menu

import app.events.BusEvent

class HeaderClickAction(
    val onClick: (BusEvent) -> Unit,
    val state: MenuItem
) : Function0<Unit> {
    override fun invoke() {
        // Valid only for ActionItem entries; any other entry throws ClassCastException.
        onClick((state as MenuItem.ActionItem).action)
    }
}
