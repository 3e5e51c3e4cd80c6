/*
 * Base fragment for a tab strip over swipeable pages. Subclasses supply the tabs array, the tab
 * mode and a screen-tracking hook, and onViewCreated wires everything else together in setupPager.
 * The pager's adapter serves each tab's fragment and title, and the TabLayout mirrors the pager.
 * This fragment listens to tab selection and swaps each tab's custom view between the default and
 * the selected colors and fonts. trackScreen runs once when the view is created and again on every
 * page selection.
 */
package com.cysanix.opta.footballstandings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cysanix.opta.footballstandings.R

abstract class PagerFragment : Fragment(), TabLayout.OnTabSelectedListener {

    /**
     * Within this class only setupPager reads it. An entry's index in the array is its page and
     * tab position.
     */
    abstract val tabs: Array<Triple<String, String, Fragment>>
    abstract val screenName: String

    // Each tab is (id, title, fragment)
    inner class PagerAdapter(fm: FragmentManager, private val tabs: Array<kotlin.Triple<String, String, androidx.fragment.app.Fragment>>) :
        FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            return tabs[position].third
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].second
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.opta__fragment_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
        trackScreen()
    }

    /**
     * setupWithViewPager creates one tab per adapter page, titled from getPageTitle, so the loop
     * at the end finds a tab at each position. Subclasses that override this call super first,
     * since that is where the tabs they use are made.
     */
    internal open fun setupPager() {
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            PagerAdapter(childFragmentManager, tabs)

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(requireView().findViewById(R.id.viewPager))

        tabLayout.addOnTabSelectedListener(this)

        tabLayout.tabMode = tabMode()

        // Fixed tabs stretch over the full width
        if (requireView().findViewById<TabLayout>(R.id.tabLayout).tabMode == TabLayout.MODE_FIXED) {
            // Fresh ConstraintLayout params carry no constraints, so any constraints the layout
            // file gives the tab strip are replaced along with its size.
            tabLayout.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }

        requireView().findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    trackScreen()
                }
            })

        val adapter =
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter as PagerAdapter
        // With count 0 the range is 0..-1 and nothing runs; with 3 pages it visits 0, 1 and 2. The
        // custom layout replaces the default tab view, so the title is set again; TabLayout writes
        // it into the custom view's text1 TextView, which the selection callbacks restyle.
        for (position in 0..(adapter.count - 1)) {
            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)?.let { tab ->
                tab.setCustomView(R.layout.opta__layout_tab_text)
                tab.text = (requireView().findViewById<ViewPager>(R.id.viewPager).adapter as PagerAdapter).getPageTitle(position)
            }
        }
    }

    abstract fun tabMode(): Int

    /**
     * Tapping the current tab again leaves its style unchanged.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * Sets the default background on the custom view when there is one. Font and text color change
     * only if that view holds a text1 TextView.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_default_background_color))
        val textView = tab.customView?.findViewById<TextView>(android.R.id.text1)
        (textView as? TextView)?.apply {
            typeface = ResourcesCompat.getFont(context, R.font.ic_opta_tabs_default_font_path)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_default_text_color))
        }
    }

    /**
     * Mirrors onTabUnselected but uses the selected colors and the alternate font. It does not
     * fire for the tab that is already selected when the listener is added, so that tab keeps the
     * default style unless a subclass calls this itself, as StandingsFragment does.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_selected_background_color))
        val textView = tab.customView?.findViewById<TextView>(android.R.id.text1)
        (textView as? TextView)?.apply {
            typeface = ResourcesCompat.getFont(context, R.font.ic_opta_tabs_alternate_font_path)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_selected_text_color))
        }
    }

    abstract fun trackScreen()
}
