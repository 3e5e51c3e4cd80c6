/*
 * Names each tab with the title at its position; a position past the list's end throws
 * IndexOutOfBoundsException.
 */
package app.tickets2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabTitleConfigurator(private val tabTitles: List<CharSequence>) : TabLayoutMediator.TabConfigurationStrategy {
  override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    tab.text = tabTitles[position]
  }
}
