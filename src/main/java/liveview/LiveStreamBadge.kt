/*
 * An extension that sets the badge view's visibility, selection, animation and click from one live
 * stream state, so every bind fully resets the badge.
 */
package liveview

import android.view.View
import app.event.LiveStream
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/**
 * Binds the live badge (the live animation view) to a live stream: shown only with a stream, animating while
 * [shouldAnimate], selected while the stream's audio plays ([isPlaying]); a tap hands the stream to [onClick].
 * Called by MainActivity's toolbar badge and the live-stream cards.
 */
fun View.bindLiveStream(
    liveStream: LiveStream?,
    shouldAnimate: Boolean,
    isPlaying: Boolean,
    onClick: (LiveStream) -> Unit
) {
    // GONE rather than INVISIBLE, so a badge without a stream gives up its space.
    visibility = if (liveStream == null) View.GONE else View.VISIBLE
    isSelected = isPlaying
    (this as? LottieAnimationView)?.let { animation ->
        if (liveStream != null && shouldAnimate) {
            // INFINITE loops the animation until a later bind without a stream or without
            // animation cancels it; views that aren't Lottie skip this step.
            animation.repeatCount = LottieDrawable.INFINITE
            animation.playAnimation()
        } else {
            animation.cancelAnimation()
        }
    }
    // A null stream clears the listener, so a hidden badge keeps no earlier stream's click.
    setOnClickListener(liveStream?.let { stream -> View.OnClickListener { onClick(stream) } })
}
