/*
 * Sets each tab's text from the pager adapter's tab at the same position, resolved against the
 * fragment's context.
 */
package matches

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import teams.TeamsFragment

/** Names each tab of the teams pager by its team (TeamsFragment's TabLayoutMediator). */
class TeamTabConfigurationStrategy(
    private val adapter: TeamsFragment.TeamsPagerAdapter,
    private val fragment: Fragment,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // position must be within adapter.tabs, and requireContext throws if the fragment isn't
        // attached.
        tab.text = adapter.tabs[position].name.resolve(fragment.requireContext())
    }
}
