/*
 * Passes every error it receives straight to the fragment's onAvatarError.
 */
package app.avatar

import io.reactivex.functions.Consumer

class AvatarErrorConsumer(private val fragment: AvatarFragment) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        fragment.onAvatarError(throwable)
    }
}
