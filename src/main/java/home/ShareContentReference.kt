/*
 * Function object that shares a ContentItem through ContentSharer using the view model's
 * navigator.
 */
package home

import app.bridge.model.ContentItem

class ShareContentReference(private val receiver: HomeViewModel) : Function1<ContentItem, Unit> {
    override fun invoke(contentItem: ContentItem) {
        ContentSharer.share(contentItem, receiver.navigator)
    }
}
