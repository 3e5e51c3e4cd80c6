/*
 * Wires per-page screen timing into a ViewPager2 for the lifetime of a fragment.
 */
package com.cysanix.tracker.core

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.events.ArticleTrackingData
import app.tracking2.FragmentPagerTracker
import kotlin.jvm.internal.Ref

/**
 * Tracks the time spent on each page of this pager as a screen of [screens] (one per page, in page
 * order), while [fragment] is resumed: a page change reports the page left, a pause the page shown.
 */
fun ViewPager2.startScreenTracking(fragment: Fragment, screens: List<ArticleTrackingData>) {
    // Both holders go to the tracker and to the observer alike, so whatever one of them writes is
    // what the other reads.
    val resumeTiming = Ref.LongRef().apply { element = System.currentTimeMillis() }
    // Stays NO_POSITION until the first page is selected.
    val selectedPage = Ref.IntRef().apply { element = RecyclerView.NO_POSITION }
    val pageChangeCallback = FragmentPagerTracker(selectedPage, resumeTiming, screens, fragment)
    fragment.lifecycle.addObserver(
        ViewPagerScreenObserver(this, fragment, resumeTiming, selectedPage, screens, pageChangeCallback)
    )
}
