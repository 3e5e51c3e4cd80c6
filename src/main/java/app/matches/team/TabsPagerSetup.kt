/*
 * Returns a handler that, for each sections state, installs a fresh adapter opening at startingTab
 * and attaches a mediator that titles each tab from its section.
 */
package app.matches.team

import com.google.android.material.tabs.TabLayoutMediator

internal fun MatchesFragment.TabsPagerSetup(): (SectionsViewModel.ViewState) -> Unit = { (sections): SectionsViewModel.ViewState ->
    val pagerAdapter = MatchesFragment.TabsAdapter(sections, startingTab, this)
    binding.viewPager.adapter = pagerAdapter
    binding.viewPager.offscreenPageLimit = sections.size.coerceAtLeast(1)
    TabLayoutMediator(
        binding.matchesTab,
        binding.viewPager
    ) { tab, position ->
        tab.text = pagerAdapter.getSectionText(sections[position])
    }.attach()
}
