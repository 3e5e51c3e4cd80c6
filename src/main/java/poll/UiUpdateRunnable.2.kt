// The rest of class UiUpdateRunnable (UiUpdateRunnable.kt): its kinds whose targets are not in the build yet: 4 (MainActivity, G6), 5 (FenteTo, G8), 6 (NewsFragment2, with the news list).
// Move the imports, constructors and branches back as those come in.
package poll

import androidx.fragment.app.Fragment
import app.fenteto.FenteToFragment
import app.news.NewsBridgeViewModel
import app.news.NewsFragment2
import app.notify.restoreScrollState
import app.videos.VideosViewModel
import uk.co.tallevel.fli.palace.features.main.MainActivity

class UiUpdateRunnable {
    constructor(activity: MainActivity, fragment: Fragment) : this(4, activity, fragment)
    constructor(state: VideosViewModel.ViewState, fragment: FenteToFragment) : this(5, state, fragment)
    constructor(fragment: NewsFragment2, state: NewsBridgeViewModel.ViewState) : this(6, fragment, state)

    override fun run() {
        when (kind) {
            4 -> {
                val activity = target as MainActivity
                val fragment = payload as Fragment
                activity.openFragment(fragment)
            }
            5 -> {
                val state = target as VideosViewModel.ViewState
                val fragment = payload as FenteToFragment
                if (state.initialLoad)
                    fragment.binding.recyclerView.scrollToPosition(0)
            }
            6 -> {
                val fragment = target as NewsFragment2
                val state = payload as NewsBridgeViewModel.ViewState
                val restoredScroll = restoreScrollState(
                    fragment.binding.newsRecyclerView,
                    fragment.scrollStateViewModel.value,
                    "NEWS_SCROLL_STATE"
                )
                // A restored scroll position wins; the list jumps to the top only on an initial
                // load that had nothing to restore.
                if (!restoredScroll && state.initialLoad) {
                    fragment.binding.newsRecyclerView.scrollToPosition(0)
                }
            }
        }
    }
}
