package app.articles

import app.blocks.BlockRenderer
import app.events2.ScreenEvent
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.ui.components.BridgeFragment
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.bridge.ui.exceptions.ICBridgeUiModuleNotInitialisedException
import com.cysanix.bridge.ui.exceptions.ICBridgeUiNoAuthHandlerInitialisedException
import io.reactivex.Single

object BridgeUi {
  internal var initialised = false
  internal var apiKey: String? = null
  internal var apiSecret: String? = null
  internal var environment: String? = null
  internal var loggingEnabled = true
  /**
   * By default every event counts as unhandled until a predicate is set.
   */
  internal var eventPredicate: (ScreenEvent) -> Boolean =
      { _ -> false }

  internal var contentTransformer: ((ContentBlock) -> BlockRenderer<out ContentBlock>?)? =
      null

  internal lateinit var authHandler: () -> Single<String>

  fun getAuthToken(): Single<String> {
    // Calling this before an auth handler is assigned throws instead of a lateinit access error.
    if (!::authHandler.isInitialized) {
      throw ICBridgeUiNoAuthHandlerInitialisedException()
    }
    return authHandler()
  }

  /** The API key and environment; events are dispatched only after this. App calls it at start. */
  fun init(apiKey: String, environment: String) {
    this.apiKey = apiKey
    this.environment = environment
    initialised = true
  }

  /** Base URL that relative links and resources in HTML text blocks resolve against. */
  var htmlBaseUrl: String? = null

  /** Whether the article screen shows its share button. */
  var SHARE_VISIBLE = true

  /** Whether image blocks open at height 0 and grow once their image has loaded. */
  var animateImageBlockLoading = false

  /** The renderer factory set through [contentTransformer], under the name block rendering reads. */
  val customRendererFactory: ((ContentBlock) -> BlockRenderer<out ContentBlock>?)?
    get() = contentTransformer

  /** Same as [getAuthToken] (the form sheet's name). */
  fun handleAuthTokenRequest(): Single<String> = getAuthToken()

  /** This object, as Java callers reach it (`BridgeUi.bridge.dispatch(event)`). */
  @JvmField
  val bridge: BridgeUi = this

  /** Same as [dispatchEvent]. */
  fun dispatch(event: ScreenEvent) = dispatchEvent(event)

  // ---- the poll sheet's members (poll/PollViewModel, PollShareClickListener) ----

  /** The app's name in poll share messages (App sets it at start); unset, a share throws as the listener says. */
  @JvmField
  var userFacingAppName: String? = null

  /** The store link appended to poll share messages. */
  @JvmField
  var appUniversalDownloadLink: String? = null

  /** Whether share messages carry a deep link (only when set and not empty). */
  var shareLink: String? = null

  /** Same as [dispatchEvent] (the poll view model's name). */
  fun post(event: ScreenEvent) = dispatchEvent(event)

  /**
   * The article screen for [articleId] of [clientId], with its toolbar over the hero image (HERO) or
   * a plain bar (STANDARD). [shareHandler] is not used: the share button dispatches a
   * ShareArticleEvent (no caller passes one).
   */
  fun getArticleFragment(
    articleId: String,
    clientId: String,
    shareHandler: ((Article) -> Unit)?,
    toolbarState: BridgeFragment.ToolbarStyle
  ): BridgeFragment = BridgeFragment.newInstance(articleId, clientId, toolbarState)

  internal fun dispatchEvent(event: ScreenEvent) {
    runWhenInitialised {
      if (!BridgeUi.eventPredicate(event)) {
        // Reached whenever the predicate returns false for the event.
        timber.log.Timber.d("No Event handler has been registered for $event")
      }
    }
  }

  private fun runWhenInitialised(function: () -> Unit) {
    // Whether setup is done is judged only by apiKey being non-null.
    if (apiKey == null) {
      throw ICBridgeUiModuleNotInitialisedException()
    }

    function()
  }
}
