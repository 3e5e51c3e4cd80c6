// The rest of class UiUpdateRunnable (UiUpdateRunnable.kt): its kinds whose targets are not in the build yet: 4 (MainActivity, G6), 5 (FenteTo, G8), 7 and
// the else branch (VideosFragment, G2). Move the imports, constructors and branches back as those come in.
package poll

import androidx.fragment.app.Fragment
import app.fenteto.FenteToFragment
import app.videos.VideosFragment
import app.videos.VideosViewModel
import uk.co.tallevel.fli.palace.features.main.MainActivity

class UiUpdateRunnable {
    constructor(activity: MainActivity, fragment: Fragment) : this(4, activity, fragment)
    constructor(state: VideosViewModel.ViewState, fragment: VideosFragment) : this(7, state, fragment)
    constructor(state: VideosViewModel.ViewState, fragment: FenteToFragment) : this(5, state, fragment)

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
            else -> {
                // Kind 7 falls through to here, so any other kind value would also be cast as a
                // VideosFragment update.
                val state = target as VideosViewModel.ViewState
                val fragment = payload as VideosFragment
                if (state.initialLoad)
                    fragment.binding.recyclerView.scrollToPosition(0)
            }
        }
    }
}
