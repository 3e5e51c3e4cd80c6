package app.analytics.sdk

import deeplink.DeepLink

/**
 * Enables interaction with a provider's SDK
 */
interface TrackingSdk {

    /**
     * The callback signals that setup has finished; other calls are expected to follow it.
     */
    fun setup(callback: (() -> Unit)?)

    /**
     * Add tag
     */
    fun addTag(name: String, value: String?, callback: ((Boolean) -> Unit)?)

    /**
     * Add tags
     */
    fun addTags(tags: Map<String, String?>, callback: ((Boolean) -> Unit)?)

    /**
     * Add binder for receiving identifiers from
     * the tracking service
     */
    fun addOnUserChangedCallback(callback: (String?) -> Unit)

    /**
     * Register path for handling deep links
     */
    fun registerDeepLink(path: String, callback: (DeepLink) -> Unit)

    /**
     * Register for web links
     */
    fun registerWebLink(callback: (url: String) -> Unit)
}
