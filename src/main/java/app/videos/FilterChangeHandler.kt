/*
 * Applies a filter choice on the videos screen. The reset filter reloads the default search and
 * sends a CountEvent with the videos toolbar title. Any other filter loads that filter's category
 * and sends a CountEvent with its label. Both paths then reset the scroll listener.
 */
package app.videos

import app.events.CountEvent
import app.filter.Filter
import uk.co.tallevel.fli.palace.R

class FilterChangeHandler(
    private val fragment : VideosFragment
) : (Filter) -> Unit {

    override fun invoke(filter: Filter) {
        // A match with the fixed "RESET_FILTER_ID" string reloads from the same search source that
        // the fragment loads in onCreate.
        if (filter.filterId == "RESET_FILTER_ID") {
            fragment.viewModel.loadInitial(
                VideosViewModel.VideoSource.SearchSource(
                    "135a9bb0-6d43-4446-94c9-88a996e3a686"
                )
            )

            fragment.viewModel.navigator.navigate(
                event = CountEvent(
                    count = R.string.toolbar_title_videos
                )
            )
        } else {
            fragment.viewModel.loadInitial(
                VideosViewModel.VideoSource.CategorySource(filter = filter)
            )

            fragment.viewModel.navigator.navigate(CountEvent(count = filter.labelResId))
        }
        // The null check skips this reset when there is no listener, which is the case after the
        // fragment's view is destroyed.
        fragment.scrollListener?.resetState()
    }
}
