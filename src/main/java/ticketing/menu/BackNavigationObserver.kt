/*
 * Each change runs the fragment's back handler if set, and otherwise asks a ParentNavigator parent
 * fragment to navigate back.
 */
package ticketing.menu

import androidx.lifecycle.Observer
import navigation.ParentNavigator

internal class BackNavigationObserver<T>(private val fragment: TicketingMenuFragment) : Observer<T> {
    override fun onChanged(t: T) {
        fragment.backHandler?.invoke() ?: {
            val parentNavigator = fragment.parentFragment as? ParentNavigator
            parentNavigator?.navigateBack()
        }()
    }
}
