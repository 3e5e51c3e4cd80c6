package poll

import app.fenteto.FenteToFragment
import app.videos.VideosViewModel

class UiUpdateRunnable {
    constructor(state: VideosViewModel.ViewState, fragment: FenteToFragment) : this(5, state, fragment)

    override fun run() {
        when (kind) {
            5 -> {
                val state = target as VideosViewModel.ViewState
                val fragment = payload as FenteToFragment
                if (state.initialLoad)
                    fragment.binding.recyclerView.scrollToPosition(0)
            }
        }
    }
}
