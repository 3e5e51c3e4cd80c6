/*
 * Drives the action button of a bottom-sheet dialog through loading, success, error and idle
 * looks. updateButtonState swaps the label for a Lottie animation and back, toggles whether the
 * button can be clicked, and calls the caller's hooks. The success path waits briefly, plays two
 * Lottie segments with a colour fade, then refreshes whichever known parent fragment hosts the
 * dialog. The button frame, label and animation are all looked up by id in the dialog's own view.
 */
package app.tickets2

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import app.tickets.account.TicketsAccountFragment
import ticketing.menu.TicketingMenuFragment
import uk.co.tallevel.fli.palace.R

open class RalbeRelDialog : BottomSheetDialogFragment() {

    /**
     * Call only while the dialog has a view, because every branch except the delayed part of
     * COMPLETE uses requireView, which throws otherwise. onLoading runs before the views change,
     * while onError and onDefault run after them. COMPLETE calls none of the three hooks.
     */
    fun updateButtonState(
        state: ButtonState,
        onLoading: () -> Unit,
        onDefault: () -> Unit,
        onError: () -> Unit
    ) {
        when (state) {
            ButtonState.LOADING -> {
                onLoading()
                // Only this branch sets the primary background, which also clears the success
                // colour left by the COMPLETE fade. ERROR and the default branch leave the
                // background as it is.
                requireView().findViewById<FrameLayout>(R.id.tickets_dialog_button)
                    .setBackgroundResource(R.color.ic_ticketing_primary_color)
                // Taps are ignored while loading. COMPLETE does not touch clickability, so the
                // button keeps whatever state the previous call left.
                requireView().findViewById<FrameLayout>(R.id.tickets_dialog_button)
                    .isClickable = false

                requireView().findViewById<TextView>(R.id.tickets_dialog_button_text)
                    .visibility = View.GONE
                requireView().findViewById<LottieAnimationView>(R.id.tickets_dialog_button_anim)
                    .apply {
                        visibility = View.VISIBLE
                        repeatCount = LottieDrawable.INFINITE
                        // Loops frames 0 to 16 until COMPLETE changes the range or ERROR cancels
                        // it.
                        setMinAndMaxFrame(0, 16)
                        playAnimation()
                    }
            }
            // The label is hidden at once, but the animation is left alone for 150 ms. The delayed
            // code reaches it through view?, so it does nothing if the dialog's view is gone by
            // then.
            ButtonState.COMPLETE -> {
                requireView().findViewById<TextView>(R.id.tickets_dialog_button_text)
                    .visibility = View.GONE
                // After 150 ms, on the main thread (views and Lottie may only be touched there).
                requireView().postDelayed({
                    // Let the running loading loop finish at frame 34, then play the success part
                    view?.findViewById<LottieAnimationView>(R.id.tickets_dialog_button_anim)
                        ?.apply {
                            visibility = View.VISIBLE
                            repeatCount = 0
                            // frame is the animation's current frame, and repeatCount is 0, so the
                            // animation plays once from there to 34 (for example from 9 to 34) and
                            // then ends.
                            setMinAndMaxFrame(frame, 34)
                            addAnimatorListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator?) = Unit
                                override fun onAnimationCancel(animation: Animator?) = Unit
                                override fun onAnimationRepeat(animation: Animator?) = Unit

                                override fun onAnimationEnd(animation: Animator?) {
                                    // Removed first: the next playAnimation would otherwise end
                                    // into this same listener and restart the segment again.
                                    this@apply.removeAnimatorListener(this)
                                    // Plays once from the frame reached, normally 34, up to 42,
                                    // while the colour fade below runs at the same time.
                                    setMinAndMaxFrame(frame, 42)
                                    repeatCount = 0
                                    playAnimation()
                                    addAnimatorListener(object : Animator.AnimatorListener {
                                        override fun onAnimationStart(animation: Animator?) = Unit
                                        override fun onAnimationCancel(animation: Animator?) = Unit
                                        override fun onAnimationRepeat(animation: Animator?) = Unit

                                        override fun onAnimationEnd(animation: Animator?) {
                                            // Waits 600 ms after the success segment, then
                                            // refreshes the parent on the main thread. Each of the
                                            // three casts below is checked on its own, so a parent
                                            // of any other type gets no refresh.
                                            Observable.timer(600, TimeUnit.MILLISECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({
                                                    (parentFragment as? TicketsWalletFragment)?.also {
                                                        it.run {
                                                            // isAdded guards only the spinner, the ticket
                                                            // request and the loading signal. refreshFragments
                                                            // below runs even when the wallet fragment is not
                                                            // added.
                                                            if (isAdded) {
                                                                // view here is the wallet fragment's view, not the
                                                                // dialog's, because the wallet fragment is the run
                                                                // receiver.
                                                                view?.findViewById<SwipeRefreshLayout>(R.id.tickets_wallet_swipe_refresh)?.apply {
                                                                    isRefreshing = true
                                                                }
                                                                viewModel.requestTickets(requireContext())
                                                                swipeRefreshLoading.onNext(true)
                                                            }
                                                            refreshFragments()
                                                        }
                                                    }
                                                    (parentFragment as? TicketingMenuFragment)?.also { menuFragment ->
                                                        menuFragment.refreshFragments()
                                                        // A menu parent refreshes at once and again after
                                                        // another 300 ms. The second time it updates the
                                                        // membership pass data and restarts loading in every
                                                        // wallet page of the tickets pager.
                                                        Observable.timer(300, TimeUnit.MILLISECONDS)
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe({
                                                                menuFragment.run {
                                                                    membershipFragment?.run {
                                                                        updatePassMetadata()
                                                                    }
                                                                    ticketsPagerFragment?.run {
                                                                        // Scans the tickets pager's child fragments and acts
                                                                        // only on the TicketsWalletFragment ones.
                                                                        val test = childFragmentManager.fragments
                                                                        test.forEach {
                                                                            (it as? TicketsWalletFragment)?.run {
                                                                                // Each wallet page must have a view here for
                                                                                // requireView. The inner block repeats the cast and
                                                                                // the lookup, then restarts loading only if the page
                                                                                // is added.
                                                                                requireView().findViewById<SwipeRefreshLayout>(R.id.tickets_wallet_swipe_refresh)
                                                                                    ?.run {
                                                                                        (it as? TicketsWalletFragment)?.also {
                                                                                            it.run {
                                                                                                if (isAdded) {
                                                                                                    requireView().findViewById<SwipeRefreshLayout>(
                                                                                                        R.id.tickets_wallet_swipe_refresh
                                                                                                    )?.run {
                                                                                                        isRefreshing =
                                                                                                            true
                                                                                                    }
                                                                                                    viewModel.requestTickets(
                                                                                                        requireContext()
                                                                                                    )
                                                                                                    swipeRefreshLoading.onNext(
                                                                                                        true
                                                                                                    )
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }, { it.printStackTrace() })
                                                    }

                                                    (parentFragment as? TicketsAccountFragment)?.also {
                                                        // An account parent gets its fragments refreshed and
                                                        // a loading signal, but no direct ticket request.
                                                        it.refreshFragments()
                                                        it.swipeRefreshLoading.onNext(true)
                                                    }
                                                }, { it.printStackTrace() })
                                            // Removed after the timer is scheduled, so a later
                                            // play of this view does not refresh the parent again.
                                            this@apply.removeAnimatorListener(this)
                                        }
                                    })

                                    // The dialog must still be attached when the first segment
                                    // ends, because both colours are read with requireContext.
                                    val ticketingPrimaryColor = ContextCompat.getColor(
                                        requireContext(),
                                        R.color.ic_ticketing_primary_color
                                    )
                                    val ticketingCorrectColor = ContextCompat.getColor(
                                        requireContext(),
                                        R.color.ic_ticketing_correct
                                    )
                                    // Fades the button background from the primary colour to the
                                    // correct colour over 300 ms, easing in. Each step looks the
                                    // button up again through view?, so nothing is painted once
                                    // the view is destroyed.
                                    val animator = ValueAnimator.ofObject(
                                        ArgbEvaluator(),
                                        ticketingPrimaryColor,
                                        ticketingCorrectColor
                                    ).apply {
                                        interpolator = AccelerateInterpolator()
                                        duration = 300
                                        addUpdateListener {
                                            view?.findViewById<FrameLayout>(R.id.tickets_dialog_button)
                                                ?.apply {
                                                    setBackgroundColor(it.animatedValue as Int)
                                                }
                                        }
                                    }
                                    animator.start()
                                }


                            })
                        }
                }, 150)
            }
            // Returns the button to its idle look and stops the loop. Unlike the default branch,
            // this one cancels the animation before hiding it. onError runs last, after the views
            // are restored.
            ButtonState.ERROR -> {
                requireView().findViewById<FrameLayout>(R.id.tickets_dialog_button).isClickable =
                    true
                requireView().findViewById<TextView>(R.id.tickets_dialog_button_text)
                    .visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.tickets_dialog_button_anim)
                    .apply {
                        cancelAnimation()
                        visibility = View.GONE
                    }
                onError()
            }
            else -> {
                // Hides the animation without cancelling it, then restores the label and
                // clickability before calling onDefault.
                requireView().findViewById<LottieAnimationView>(R.id.tickets_dialog_button_anim)
                    .apply { visibility = View.GONE }
                requireView().findViewById<TextView>(R.id.tickets_dialog_button_text).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<FrameLayout>(R.id.tickets_dialog_button)
                    .isClickable = true
                onDefault()
            }
        }
    }

    /**
     * Only calls the superclass. The COMPLETE callbacks that touch the button look it up through
     * view?, so they find nothing once the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
