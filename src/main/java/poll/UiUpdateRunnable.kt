/*
 * Packs several one-off UI updates into a single Runnable type, so each can be posted and run
 * later. Every constructor fixes an integer kind with a target and a payload, and run() switches
 * on that kind and casts both objects back to that constructor's parameter types. Because the
 * primary constructor is private, kinds and object types can only be paired through the public
 * constructors, which keeps those casts consistent. The updates cover poll scrolling and pager
 * setup, image aspect ratio, button corner radius, a toolbar refresh and first-load scroll resets
 * for list screens.
 */
package poll

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.util2.dpToPx
import app.poll.adapter.PollPagerViewHolder
import app.poll.adapter.PollPageTransformer
import app.ui.support.UiActionRunnable
import com.google.android.material.button.MaterialButton
import com.cysanix.bridge.core.domain.models.BridgeButtonTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius
import uk.co.tallevel.fli.palace.R
import app.fenteto.FenteToFragment
import app.news.NewsBridgeViewModel
import app.news.NewsFragment2
import app.notify.restoreScrollState
import app.videos.VideosFragment
import app.videos.VideosViewModel
import uk.co.tallevel.fli.palace.features.main.MainActivity

/**
 * kind picks the branch in run(). target and payload hold the two constructor arguments in the
 * order each constructor passes them, and that order differs between kinds.
 */
class UiUpdateRunnable private constructor(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    // ── ImageView ratio update ──────────────────────────────────────────────
    constructor(imageView: ImageView, bitmap: Bitmap) : this(2, imageView, bitmap)

    // ── MainActivity: updateToolbar ─────────────────────────────────────────
    constructor(activity: MainActivity, fragment: Fragment) : this(4, activity, fragment)

    // ── ViewPager2 setup ────────────────────────────────────────────────────
    constructor(viewPager: ViewPager2, holder: PollPagerViewHolder) : this(1, viewPager, holder)

    // ── VideosFragment ──────────────────────────────────────────────────────
    constructor(state: VideosViewModel.ViewState, fragment: VideosFragment) : this(7, state, fragment)
    /**
     * Takes the same state type as the VideosFragment constructor above, so only the fragment's
     * type decides between kind 5 and kind 7.
     */
    constructor(state: VideosViewModel.ViewState, fragment: FenteToFragment) : this(5, state, fragment)

    // ── Poll ────────────────────────────────────────────────────────────────
    constructor(state: PollViewState, mappers: FormPollMappers) : this(0, state, mappers)
    /**
     * The theme may be null, and in that case run() leaves the button unchanged.
     */
    constructor(theme: BridgeButtonTheme?, button: MaterialButton) : this(3, theme, button)

    // ── NewsFragment ────────────────────────────────────────────────────────
    constructor(fragment: NewsFragment2, state: NewsBridgeViewModel.ViewState) : this(6, fragment, state)

    override fun run() {
        when (kind) {
            0 -> {
                val state = target as PollViewState
                val mappers = payload as FormPollMappers
                val scrollToTop = state.scrollToTop
                // The scroll is posted a further 100ms later, and only when consume() returns true.
                if (scrollToTop?.consume() == true) (mappers.viewBinding.scrollView as NestedScrollView).postDelayed(UiActionRunnable(mappers), 100)
            }
            1 -> {
                val viewPager = target as ViewPager2
                val holder = payload as PollPagerViewHolder
                val itemWidth = dpToPx(140)
                viewPager.apply {
                    // Centres a page of itemWidth inside the pager. For example, a width of 1080
                    // and an itemWidth of 420 give an offset of (1080 - 420) / 2 = 330. The width
                    // is read when run() executes, so the result depends on the pager's measured
                    // width at that moment.
                    val offset = (width - itemWidth).toFloat() / 2
                    val spacing = dpToPx(16)
                    setPageTransformer(PollPageTransformer(offset, spacing, this, itemWidth))
                    // The page transformer is installed before the adapter is set.
                    adapter = holder.adapter
                }
            }
            2 -> {
                val imageView = target as ImageView
                val bitmap = payload as Bitmap
                val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                // ConstraintLayout sizes the view to the bitmap's proportions, so a 1200×800
                // bitmap gives "1200:800". Assigning layoutParams back makes the view apply the
                // new ratio.
                params.dimensionRatio = "${bitmap.width}:${bitmap.height}"
                imageView.layoutParams = params
            }
            3 -> {
                val theme = target as BridgeButtonTheme?
                val button = payload as MaterialButton
                theme?.buttonRadius?.let {
                    val pxRadius = when (it) {
                        // Half the current height gives fully rounded ends. For example, a height
                        // of 96 gives a radius of 48. The float is truncated to Int below.
                        BridgeThemeRadius.PILL -> button.height.toFloat() / 2
                        BridgeThemeRadius.SMOOTH -> button.resources.getDimensionPixelSize(R.dimen.pollFragmentSmoothOptionRadius).toFloat()
                        BridgeThemeRadius.SHARP -> 0f
                    }
                    button.cornerRadius = pxRadius.toInt()
                }
            }
            4 -> {
                val activity = target as MainActivity
                val fragment = payload as Fragment
                // Only the toolbar: openFragment would show the fragment again under its class name, which one
                // already added under another tag (Home's "HOME") can't take.
                activity.updateToolbar(fragment)
            }
            5 -> {
                val state = target as VideosViewModel.ViewState
                val fragment = payload as FenteToFragment
                // Only a first load jumps the list to the top, so later state updates keep the
                // user's position.
                if (state.initialLoad)
                    fragment.binding.recyclerView.scrollToPosition(0)
            }
            6 -> {
                val fragment = target as NewsFragment2
                val state = payload as NewsBridgeViewModel.ViewState
                // A scroll position saved under this key takes priority. The jump to the top
                // happens only when nothing was restored and this is the first load.
                val restoredScroll = restoreScrollState(
                    fragment.binding.newsRecyclerView,
                    fragment.scrollStateViewModel,
                    "NEWS_SCROLL_STATE"
                )
                if (!restoredScroll && state.initialLoad) {
                    fragment.binding.newsRecyclerView.scrollToPosition(0)
                }
            }
            else -> {
                // Handles kind 7 from the VideosFragment constructor. No constructor produces any
                // other kind that would reach this branch.
                val state = target as VideosViewModel.ViewState
                val fragment = payload as VideosFragment
                if (state.initialLoad)
                    fragment.binding.recyclerView.scrollToPosition(0)
            }
        }
    }
}
