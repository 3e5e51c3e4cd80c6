/*
 * When invoked, installs the token supplier that BridgeUi.getAuthToken then calls.
 */
package app.articles

import io.reactivex.Single
import kotlin.jvm.internal.Lambda

class SetAuthHandler(
  private val authHandler: () -> Single<String>
) : Function0<Unit>, Lambda<Unit>(0) {
  override fun invoke() {
    BridgeUi.authHandler = authHandler
  }
}
