/*
 * No-argument action that passes the item's content to the callback; item must be
 * TicketsItem.Content.
 */
package tickets

import app.bridge.model.ContentItem

class ContentClickAction(val callback: (ContentItem) -> Unit, val item: TicketsItem): () -> Unit {
    override fun invoke() {
        callback((item as TicketsItem.Content).content)
    }
}
