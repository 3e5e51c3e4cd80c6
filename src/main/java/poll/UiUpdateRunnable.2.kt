package poll

import androidx.fragment.app.Fragment
import app.fenteto.FenteToFragment
import app.videos.VideosViewModel
import uk.co.tallevel.fli.palace.features.main.MainActivity

class UiUpdateRunnable {
    constructor(activity: MainActivity, fragment: Fragment) : this(4, activity, fragment)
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
        }
    }
}
