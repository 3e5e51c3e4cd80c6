/*
 * Passes sharing of a content item to ContentSharer, along with the view model's navigator.
 */
package app.events3

import home.ContentSharer
import app.bridge.model.ContentItem
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Shares a content item via the ContentSharer.
 */
class ShareContentReference(private val receiver: MainViewModel) : (ContentItem) -> Unit {

    override fun invoke(contentItem: ContentItem) {
        ContentSharer.share(contentItem, receiver.navigator)
    }
}
