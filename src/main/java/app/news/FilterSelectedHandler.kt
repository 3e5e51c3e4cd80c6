/*
 * Reloads the news for a picked filter and posts a CountEvent with its toolbar title, then resets
 * the fragment's scroll listener if one is set.
 */
package app.news

import app.events.CountEvent
import app.filter.Filter

class FilterSelectedHandler(private val fragment: NewsFragment2) : Function1<Filter, Unit> {
    override fun invoke(filter: Filter) {
        val filterToUse = filter

        // The reset entry is not itself a category, so a fixed default category and the generic
        // news title are used instead of its id and label.
        if (filterToUse.filterId == "RESET_FILTER_ID") {
            // The reset entry falls back to the default news category
            fragment.viewModel.loadCategory("1f15c2ef-5c20-4e69-9c8d-0e7335f357e6")
            fragment.viewModel.navigator.post(
                CountEvent(
                    uk.co.tallevel.fli.palace.R.string.toolbar_title_news
                )
            )
        } else {
            fragment.viewModel.loadCategory(filterToUse.filterId)
            fragment.viewModel.navigator.post(CountEvent(filterToUse.labelResId))
        }
        fragment.scrollListener?.resetState()
    }
}
