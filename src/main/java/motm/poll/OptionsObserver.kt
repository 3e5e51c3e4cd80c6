/*
 * Updates the poll screen when new lists of option states arrive. It refreshes the pager, and
 * hides the tabs when there are fewer than two lists. It then titles the toolbar according to
 * which state kinds appear in the first list.
 */
package motm.poll

import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cysanix.fs.common.ui.toolbar.ElraTecSimpleToolbar
import com.cysanix.fs.motm.ui.options.MotmOptionsActivity
import uk.co.tallevel.fli.palace.R

class OptionsObserver(private val activity: MotmOptionsActivity) : Observer<List<List<OptionState>?>> {

  override fun onChanged(t: List<List<OptionState>?>?) {
    val viewPager: ViewPager = activity.findViewById(R.id.view_pager)
    // This runs before the null check, so even a null value makes the pager rebind its pages.
    viewPager.adapter?.notifyDataSetChanged()
    t?.let {
      if (t.size < 2) {
        val tabLayout: TabLayout = activity.findViewById(R.id.tab_layout)
        tabLayout.visibility = View.GONE
      }
    }
    t?.let {
      // A null first list returns before the toolbar title is updated.
      val optionsList = t[0] ?: return
      // The checks run in order, so a list holding any PreVoteState gets the vote title even if it
      // also holds other states. If none of the three types is present, the title is empty.
      val title = when {
        optionsList.any { o -> o is PreVoteState } -> {
          activity.getString(R.string.elratec_motm_ui__vote_toolbar_title)
        }
        optionsList.any { o -> o is PostVoteState } -> {
          activity.getString(R.string.elratec_motm_ui__live_results_toolbar_title)
        }
        optionsList.any { o -> o is ResultsState } -> {
          activity.getString(R.string.elratec_motm_ui__results_toolbar_title)
        }
        else -> ""
      }
      val toolbar = activity.findViewById<ElraTecSimpleToolbar>(R.id.toolbar)
      toolbar.setTitle(title)
    }
  }
}
