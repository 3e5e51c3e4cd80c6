package navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ticketing.menu.TicketingMenuFragment

/**
 * The app's ticketing host: shows a ticketing screen (by default the ticketing menu) as its child,
 * so that the screen's ParentNavigator calls (linked accounts, back, refresh) work in the app.
 */
class TicketingHostFragment : ParentNavigator() {

    var start: () -> Fragment = { TicketingMenuFragment() }

    /** Keeps the start given to [of] for a host the system recreates, which the field alone would lose. */
    class StartHolder : ViewModel() { var start: (() -> Fragment)? = null }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val holder = ViewModelProvider(this)[StartHolder::class.java]
        holder.start?.let { start = it } ?: run { holder.start = start }
    }

    override fun startFragment(): Fragment = start()

    companion object {
        fun of(start: () -> Fragment) = TicketingHostFragment().also { it.start = start }
    }
}
