/*
 * Sealed set of events a screen can emit, so a when over ScreenEvent can be exhaustive. Most cases
 * carry the block, article, URL or deep link string to act on. NavigationEvent groups the
 * redirect, external link, empty and unknown cases.
 */
package app.events2

import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.ContentBlock

sealed class ScreenEvent {
    data class OpenFormEvent(val form: ContentBlock.FormBlock) : ScreenEvent()
    data class ViewArticleEvent(val article: Article) : ScreenEvent()

    data class OpenPollEvent(val poll: ContentBlock.PollBlock) : ScreenEvent()
    data class SharePollEvent(val poll: ContentBlock.PollBlock, val shareMessage: String) : ScreenEvent()

    data class ShareArticleEvent(val article: Article) : ScreenEvent()

    data class WebLinkEvent(val url: String) : ScreenEvent()

    /**
     * These subclasses are plain classes, not data classes, so two instances compare equal only if
     * they are the same object.
     */
    sealed class NavigationEvent : ScreenEvent() {

        /**
         * The message is only a constructor parameter, not a property, so nothing can read it
         * afterwards.
         */
        class EmptyEvent(message: String) : NavigationEvent()
        class UnknownEvent(message: String) : NavigationEvent()

        class RedirectEvent(val url: String) : NavigationEvent()
        class ExternalLinkEvent(val link: String) : NavigationEvent()
    }

    data class DeepLinkEvent(val deepLinkString: String) : ScreenEvent()
}
