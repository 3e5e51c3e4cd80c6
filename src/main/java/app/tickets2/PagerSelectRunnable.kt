package app.tickets2

import androidx.viewpager2.widget.ViewPager2

class PagerSelectRunnable(private val pager: ViewPager2, private val fragment: TicketsPagerFragment, adapter: TicketsPagerFragment.TicketsPagerAdapter) : Runnable {
    override fun run() {
        // If passed selected position was set, jump to it once
        if (fragment.selectedPosition != -1) {
            pager.setCurrentItem(fragment.selectedPosition, true)
            fragment.arguments?.putInt(TicketsPagerFragment.SELECTED_POSITION_KEY, -1)
        }
    }
}
