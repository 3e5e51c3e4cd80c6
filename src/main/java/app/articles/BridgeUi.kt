package app.articles

import app.blocks.BlockRenderer
import app.events2.ScreenEvent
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

  internal var contentTransformer: ((ContentBlock) -> BlockRenderer<out ContentBlock>)? =
      null

  internal lateinit var authHandler: () -> Single<String>

  fun getAuthToken(): Single<String> {
    // Calling this before an auth handler is assigned throws instead of a lateinit access error.
    if (!::authHandler.isInitialized) {
      throw ICBridgeUiNoAuthHandlerInitialisedException()
    }
    return authHandler()
  }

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
