/*
 * Binds an item to a callback as a no-argument function that forwards the item.
 */
package tickets

class ItemMenuBinding(
    val callback: (TicketsItem) -> Unit,
    val item: TicketsItem
) :
    () -> Unit {

    override fun invoke() {
        callback(item)
    }
}
