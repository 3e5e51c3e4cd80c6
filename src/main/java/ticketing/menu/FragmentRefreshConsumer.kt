/*
 * Each item asks the fragment's parent to refresh when that parent is a ParentNavigator, and
 * otherwise does nothing.
 */
package ticketing.menu

import io.reactivex.functions.Consumer
import navigation.ParentNavigator

internal class FragmentRefreshConsumer<T>(private val fragment: TicketingMenuFragment) : Consumer<T> {
    override fun accept(it: T) {
        val parentNavigator = fragment.parentFragment as? ParentNavigator
        parentNavigator?.refresh()
    }
}
