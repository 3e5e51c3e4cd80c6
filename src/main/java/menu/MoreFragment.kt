/*
 * Shows the more menu screen. On attach it takes a view model factory and tracker from the app
 * component. On view creation it fills MoreViewModel with a fixed item list, sets up the recycler
 * view and observes state. Each state change passes through MenuItemsObserver and MenuItemsBuilder
 * to MenuAdapter. The profile view model's state drives the profile icon through
 * ProfileIconBinder, and menu clicks are posted to the view model's navigator.
 */
package menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.account.UserDetailsViewModel
import app.analytics.events.ArticleTrackingData
import app.bridge.render.ContentClickListener
import app.util2.observeNotNull
import app.util2.dpToPx
import app.di2.AppComponent as AppComponentImpl
import app.events.AnalyticsTracker
import app.events.ClubMenuEvent as ClubEvent
import app.events.MembershipsEvent
import app.events.NewsEvent
import app.events.ProfileEvent
import app.events.RefreshEvent
import app.events.ShareEvent
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.viewBinding
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentMoreBinding

class MoreFragment : Fragment() {

    /**
     * Binding and disposables are public because helper classes such as MenuItemsObserver and
     * ProfileIconBinder read them through the fragment.
     */
    var binding by viewBinding(FragmentMoreBinding::bind)
    val disposables by lifecycleDisposable()

    /**
     * This is set in onAttach, and both view model delegates read it lazily, so neither view model
     * may be touched before onAttach runs.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var tracker: AnalyticsTracker

    val moreViewModel: MoreViewModel by viewModels { viewModelFactory }
    /**
     * Scoped to the activity, so other fragments in the same activity that request it get the same
     * instance.
     */
    val profileViewModel: UserDetailsViewModel by activityViewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = (requireActivity().application as App).appComponent() as AppComponentImpl
        viewModelFactory = appComponent.viewModelFactoryProvider.get()
        tracker = appComponent.analyticsTrackerProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with no parent, then stores the binding so that onViewCreated and the helper
        // classes can reach it.
        val moreBinding = FragmentMoreBinding.bind(inflater.inflate(R.layout.fragment_more, null, false))
        binding = moreBinding
        return moreBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads profile data each time the screen resumes, not only when the view is first
        // created.
        profileViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setOnApplyWindowInsetsListener(InsetsListener(this))

        moreViewModel.apply {
            // Every item keeps the default section 0, so the builder emits one group with no
            // divider, and only the website LinkItem is highlighted.
            val items = listOf<MenuItem>(
                MenuItem.IconItem(R.drawable.img_club_crest),
                MenuItem.ActionItem(R.string.more_news, NewsEvent),
                MenuItem.UrlItem(
                    R.string.more_shop,
                    FirebaseRemoteConfig.getInstance().getString("shop_v3_url"),
                    opensExternally = true
                ),
                MenuItem.ActionItem(R.string.more_tickets, ShareEvent),
                MenuItem.ActionItem(R.string.more_memberships, MembershipsEvent),
                MenuItem.UrlItem(
                    R.string.more_premium_content,
                    remoteConfigManager.getPremiumMatchdayUrl(),
                    opensExternally = true
                ),
                MenuItem.ActionItem(R.string.more_teams, RefreshEvent),
                MenuItem.ActionItem(R.string.more_club, ClubEvent),
                MenuItem.ActionItem(R.string.more_profile, ProfileEvent),
                MenuItem.LinkItem(R.string.more_website_link, R.string.default_palace_url, isSelected = true)
            )

            // Replaces the item list each time the view is created, which pushes a new state to
            // observers.
            updateState { copy(items = items) }
        }

        val adapter = MenuAdapter()

        binding.recyclerView.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Spacing for each key passed to SpacingItemDecoration, with dp values converted to
            // pixels.
            val cellDecorations = mapOf(
                0 to Insets(left = 16.dpToPx(), top = 16.dpToPx(), right = 16.dpToPx(), bottom = 40.dpToPx()),
                1 to Insets(0, 4.dpToPx()),
                2 to Insets(bottom = 4.dpToPx())
            )
            addItemDecoration(SpacingItemDecoration(cellDecorations))
        }

        // Tied to the view lifecycle, so updates stop when the view is destroyed, while the
        // profile observer below uses the fragment as its owner.
        moreViewModel.state.observeNotNull(viewLifecycleOwner,
            MenuItemsObserver(this, adapter)
        )

        binding.profileIconView.root.setOnClickListener(ContentClickListener(this))
        profileViewModel.state.observeNotNull(this, ProfileIconBinder(this))

        tracker.startScreenTracking(ArticleTrackingData("More"), this)
    }

    companion object
}
