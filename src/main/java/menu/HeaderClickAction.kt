package menu

import app.events.BusEvent

class HeaderClickAction(
    val onClick: (BusEvent) -> Unit,
    val state: MoreEntry
) : Function0<Unit> {
    override fun invoke() {
        // Valid only for MoreItem entries; any other entry throws ClassCastException.
        onClick((state as MoreEntry.MoreItem).event)
    }
}
