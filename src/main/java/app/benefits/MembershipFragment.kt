/*
 * Shows the inherited news view limited to one category as a single page with sharing off, and
 * starts screen tracking for it. Dependencies are injected in onAttach before the tracker is used.
 */
package app.benefits

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.ArticleTrackingData
import app.bridge.model.BridgeConfig
import app.events.AnalyticsTracker
import app.news.NewsFragment
import javax.inject.Inject
import uk.co.tallevel.fli.palace.App

class MembershipFragment : NewsFragment() {

    @Inject
    lateinit var benefitsViewModelFactory: ViewModelProvider.Factory
    /**
     * The factory is lateinit, so reading it before onAttach injects it throws.
     */
    override fun getViewModelFactory() = benefitsViewModelFactory

    @Inject
    lateinit var tracker: AnalyticsTracker

    override fun getConfig() = config
    /**
     * Same category id as the tracking call in onAttach.
     */
    private val config = BridgeConfig(
        categories = listOf("f6cd6ee0-036d-43d8-9b69-1b1d5b6c8f05"),
        singlePage = true,
        isShareEnabled = false
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = (requireActivity().application as App).appComponent
        appComponent.inject(this)
        tracker.startScreenTracking(ArticleTrackingData("Member Benefits", "f6cd6ee0-036d-43d8-9b69-1b1d5b6c8f05"), this)
    }
}
