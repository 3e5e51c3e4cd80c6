/*
 * Hosts the app's main screen: one fragment container with a collapsing toolbar, a profile icon, a
 * live-stream badge and a bottom navigation bar. Navigation requests reach MainViewModel as
 * events, and MainEventHandler handles them through the navigate observer. Whenever a new fragment
 * is shown, after a back-stack change, or when the live-stream state changes, control returns to
 * updateToolbar, which sets the colours, title, scroll behaviour and visible widgets from the
 * fragment's type. Live-stream polling runs from onStart to onStop on the live-stream view model's
 * scope. The members at the end expose the activity's view models, dialogs and launcher to the
 * event handlers under the names those handlers use.
 */
package uk.co.tallevel.fli.palace.features.main

import app.benefits.MembershipFragment
import garremex.GarreMexFragment
// the News screen MainEventHandler opens (NewsFragment.newInstance)
import app.news.NewsFragment2 as NewsFragment
import app.account.UserDetailsViewModel
import app.account.LiveStreamViewModel
import app.event.LiveStream
import extensions.isStreamAudioServiceRunning
import liveview.bindLiveStream
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.cysanix.video.stream.ui.service.StreamAudioService
import app.events.AnalyticsTracker
import app.events.EventBus
import app.events.FirstShortcutDestination
import app.events.FixturesTabEvent
import app.events.LinkedShortcutEvent
import app.events.MoreEvent as MoreTabEvent
import app.events.SealedEvent as NavigationEvent
import app.events.PlayEvent
import app.events.LiveScoresEvent as ScoresTabEvent
import app.events.SeekEvent
import app.events.TapEvent
import app.events.TransitionAnimation
import app.events.TapEvent as VideosTabEvent
import app.events.WebDeepLinkEvent
import app.notify.commitFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.events3.InitialNavigationJob
import app.events3.MainEventHandler
import app.events3.MainEventHandler2
import app.events3.ProfileIconBinder
import app.bridge.render.ContentClickListener as ProfileIconClickListener
import app.events.OpenEvent
import app.events.WrappedEvent
import app.events3.ContentBlockViewFactory
import content.ContentHandler
import app.main.MainViewModel
import app.ui.observers.UIEventObserver
import app.bridge.model.BridgeOption
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import app.ui.binding.MainActivityBinding as ActivityMainBinding
import uk.co.tallevel.fli.palace.utils.BlockableAppBarLayoutBehavior
import app.util2.observeNotNull
import app.util2.setVisible
import app.viewmodel.PreferencesViewModel
import uk.co.tallevel.fli.palace.features.onboarding.OnboardingActivity
import app.account.WebViewFragment
import club.quaretia.ClubMenuFragment
import com.cysanix.bridge.ui.components.BridgeFragment
import home.HomeFragment
import vellario.ScoresTab
import login.LoginFragment
import matches.MatchesTab
import membership.MembershipDetailFragment
import memberships.MembershipsFragment
import menu.MoreFragment
import app.navigation.NotificationPreferencesFragment
import app.notifications.GenericNotificationFragment
import notifications.onthepitch.NotificationOnThePitchFragment
import player.profile.PlayerProfileFragment
import profile.ProfileFragment
import app.settings.SettingsFragment
import teams.TeamsFragment
import tickets.wallet.ui.TicketEventsFragment
import ticketing.menu.TicketingMenuFragment
import tickets.TicketsLandingFragment
import app.videos.VideosFragment
import app.tickets2.TicketsWalletFragment

class MainActivity : AppCompatActivity() {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Must be injected before any of the viewModels delegates below is first read, because each
     * delegate builds its view model with this factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Only assigned after the onboarding check in onCreate, so when that branch finishes the
     * activity early, nothing that reads binding may run.
     */
    lateinit var binding: ActivityMainBinding
    val mainViewModel: MainViewModel by viewModels { viewModelFactory }
    /**
     * Also exposed as userDetailsViewModel and logoutViewModel further down, so all three names
     * refer to the same instance.
     */
    val profileViewModel: UserDetailsViewModel by viewModels { viewModelFactory }
    val preferencesViewModel: PreferencesViewModel by viewModels { viewModelFactory }

    /**
     * Built once, on first access, and the same dialog is reused each time it is shown. The
     * negative button only dismisses it, and the positive button asks the view model to configure
     * the notifier.
     */
    val notifierDialog by lazy {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.notifier_prompt_dialog_title)
            .setMessage(R.string.notifier_prompt_dialog_message)
            .setNegativeButton(R.string.notifier_prompt_dialog_negative_button) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.notifier_prompt_dialog_positive_button) { _, _ ->
                mainViewModel.configureNotifier()
            }
            .create()
    }

    /**
     * The pollingJob it holds is started in onStart and cancelled in onStop.
     */
    val liveStreamViewModel: LiveStreamViewModel by viewModels { viewModelFactory }

    // Serves as a callback from the stream service:
    val serviceConnection = object : ServiceConnection {
        // Both callbacks ignore the binder and only refresh the view model's timestamp.
        // stopLiveStream unbinds this connection.
        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            liveStreamViewModel.refreshUpdatedAt()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            liveStreamViewModel.refreshUpdatedAt()
        }
    }

    /**
     * Injection runs before super.onCreate, so the factory and tracker are already set when
     * super.onCreate, and anything it restores, reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.inject(this)

        super.onCreate(savedInstanceState)

        // Launch routing: a start from the launcher before onboarding has been finished shows the onboarding
        // first, which marks itself finished and then opens this screen again.
        if (savedInstanceState == null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            !preferencesViewModel.prefsManager.isOnboardingFinished
        ) {
            // Onboarding replaces this activity. The early return skips inflation, so binding
            // stays uninitialised in this path.
            startActivity(Intent(this, OnboardingActivity::class.java))
            finish()
            return
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Returning true lets the tapped item show as selected. The reselection listener below
        // routes through the same method, so tapping the current tab sends its event again.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener {
            onBottomNavItemSelected(it)
            true
        }
        binding.bottomNavigationView.setOnNavigationItemReselectedListener {
            onBottomNavItemSelected(it)
        }

        // Click handling of content
        ContentHandler.subscribe(MainEventHandler2(this))

        // Content block views
        ContentHandler.addBlockHandler(ContentBlockViewFactory(this))

        // After a pop, the toolbar is restyled for whichever fragment now sits in the container.
        // If the container is empty, nothing happens.
        supportFragmentManager.addOnBackStackChangedListener {
            supportFragmentManager.findFragmentById(binding.fragmentContainer.id)?.let { updateToolbar(it) }
        }

        // UI event handling
        mainViewModel.navigate.observe(this, UIEventObserver(MainEventHandler()))

        binding.profileIconView.root.setOnClickListener(ProfileIconClickListener(this))
        profileViewModel.actions.observeNotNull(this, ProfileIconBinder())

        // Every live-stream state change re-runs updateToolbar, which also re-binds the live badge
        // with the new stream.
        liveStreamViewModel.state.observe(this) {
            supportFragmentManager.findFragmentById(binding.fragmentContainer.id)?.let { updateToolbar(it) }
        }




        // Only navigate to the start destination on first creation, not when the Activity is recreated
        if (savedInstanceState == null) {
            with(mainViewModel) {
                // FirebaseRemoteConfig returns 0 for a key it does not have, and no version code
                // is below 0, so the forced-update branch cannot fire without that key.
                val minVersionCode = FirebaseRemoteConfig.getInstance().getLong("android_min_version_code").toInt()
                val lastEvent = EventBus.getLast() as? NavigationEvent

                // The start event is chosen in order. For example, with versionCode 40 and a
                // minimum of 42, PlayEvent wins whatever the last event was. Otherwise a last bus
                // event that is a NavigationEvent but not a TapEvent is replayed. Any other case
                // starts with SeekEvent, the same event the Home tab sends.
                val startEvent = when {
                    buildInfo.versionCode < minVersionCode -> PlayEvent
                    lastEvent != null && lastEvent !is TapEvent -> lastEvent
                    else -> SeekEvent
                }

                navigateTo(startEvent)

                // A pending TapEvent is not used as the start screen. Home is shown first, then
                // the tap is opened on the io dispatcher of the view model's scope, which survives
                // activity recreation.
                if (lastEvent is TapEvent) {
                    viewModelScope.launch(coroutineDispatchers.io) {
                        openPendingEvent(lastEvent)
                    }
                }
            }

            // Runs only on first creation, so a rotation does not apply the launch shortcut again.
            // Shortcuts arriving later come in through onNewIntent.
            handleShortcut(intent)
        }
    }

    /**
     * Any earlier job is cancelled before a new one is launched, so at most one poll loop runs,
     * even if onStart is called again without a matching onStop.
     */
    override fun onStart() {
        super.onStart()
        with(liveStreamViewModel) {
            pollingJob?.cancel()
            pollingJob = viewModelScope.launch(Dispatchers.IO) {
                pollLiveStream()
            }
        }
    }

    /**
     * Polling stops while the activity is not visible. The job belongs to the view model's scope,
     * so it would otherwise keep running.
     */
    override fun onStop() {
        super.onStop()
        liveStreamViewModel.pollingJob?.cancel()
    }

    /**
     * Acts as a toggle: a running audio service is stopped, otherwise the view model starts the
     * given stream. It is the callback handed to the live badge and the method StreamLauncher
     * calls.
     */
    fun playLiveStream(liveStream: LiveStream) {
        if (isStreamAudioServiceRunning()) {
            stopLiveStream()
        } else {
            liveStreamViewModel.play(liveStream)
        }
    }

    /**
     * shouldAnimate comes from updateToolbar, and is true on the home, matches, scores and videos
     * screens.
     */
    fun updateLiveAnimation(liveStream: LiveStream?, shouldAnimate: Boolean) {
        binding.liveAnimationView.root.bindLiveStream(
            liveStream,
            shouldAnimate,
            isStreamAudioServiceRunning(),
            ::playLiveStream
        )
    }
    /**
     * The order is unbind, then stop, then refresh, so the view model's refreshed timestamp
     * follows the service having stopped.
     */
    fun stopLiveStream() {
        if (!isStreamAudioServiceRunning()) return

        unbindService(serviceConnection)

        val intent = Intent(this, StreamAudioService::class.java)
        stopService(intent)

        liveStreamViewModel.refreshUpdatedAt()
    }

    /**
     * A null intent is ignored. Otherwise the same shortcut routing as on first creation applies.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleShortcut(it) }
    }


    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Adds a back-stack entry only when the fragment manager already has a primary navigation
     * fragment. The toolbar is updated directly because a commit without a back-stack entry does
     * not trigger the back-stack listener.
     */
    fun openFragment(fragment: Fragment) {
        showFragment(fragment, addToBackStack = supportFragmentManager.primaryNavigationFragment != null)
        updateToolbar(fragment)
    }

    /**
     * An intent without the extra yields null and falls to the else branch, so ordinary launches
     * change nothing.
     */
    fun handleShortcut(intent: Intent) {
        when (intent.getParcelableExtra<BridgeOption>("APP_SHORTCUT_KEY")) {
            BridgeOption.SinglePageOption ->
                mainViewModel.navigateTo(FirstShortcutDestination)
            BridgeOption.DefaultOption ->
                mainViewModel.navigateTo(WebDeepLinkEvent(getString(R.string.default_palace_url)))
            BridgeOption.LinkedOption ->
                mainViewModel.navigateTo(LinkedShortcutEvent)
            else -> Unit
        }
    }



    /**
     * Everything here is derived from the fragment's class and the back-stack depth. For example,
     * a LoginFragment on API 23 or later gets a white status bar with dark icons, a hidden action
     * bar and a hidden bottom bar.
     */
    fun updateToolbar(it: Fragment) {
        val atTopLevel = supportFragmentManager.backStackEntryCount == 0
        val isAPI23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        val isVideo = it is VideosFragment

        val backgroundColour = if (isVideo) {
            R.color.black
        } else {
            if (it is MoreFragment) R.color.colorAccent else R.color.colorPrimary
        }

        val backgroundColor = ContextCompat.getColor(this, backgroundColour)

        // Used as the status bar colour. MoreFragment's transparent bar works together with the
        // fullscreen layout flags set below, which draw that screen behind the status bar.
        val homeColour = when {
            it is HomeFragment -> ContextCompat.getColor(this, R.color.colorPrimaryVariant)
            it is LoginFragment -> if (isAPI23) Color.WHITE else ContextCompat.getColor(this, R.color.colorPrimary)
            it is MoreFragment -> Color.TRANSPARENT
            else -> backgroundColor
        }

        if (it is MoreFragment) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else if (it is LoginFragment && isAPI23) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        // Fragments not listed give null, which clears the collapsing title. WebViewFragment's
        // title is whatever value it holds at this call, and is not observed afterwards.
        val toolbarTextId = when {
            it is NewsFragment -> getString(R.string.toolbar_title_news)
            isVideo -> getString(R.string.toolbar_title_videos)
            it is MatchesTab -> getString(R.string.toolbar_title_matches)
            it is ScoresTab -> getString(R.string.toolbar_title_scores)
            // The teams and player profiles both have the squad title
            it is TeamsFragment -> getString(R.string.toolbar_title_squad)
            it is PlayerProfileFragment -> getString(R.string.toolbar_title_squad)
            it is ProfileFragment -> getString(R.string.toolbar_title_profile)
            it is SettingsFragment -> getString(R.string.toolbar_title_app_settings)
            it is NotificationPreferencesFragment -> getString(R.string.toolbar_title_notification_preferences)
            it is NotificationOnThePitchFragment -> getString(R.string.toolbar_title_notification_on_the_pitch)
            it is GenericNotificationFragment -> getString(R.string.toolbar_title_notification_off_the_pitch)
            it is MembershipFragment -> getString(R.string.toolbar_title_member_benefits)
            it is ClubMenuFragment -> getString(R.string.toolbar_title_club)
            it is TicketsLandingFragment -> getString(R.string.toolbar_title_tickets)
            it is TicketsWalletFragment -> getString(R.string.toolbar_title_tickets_wallet)
            it is TicketingMenuFragment -> getString(R.string.toolbar_title_tickets_settings)
            it is WebViewFragment -> it.toolbarTitle.value
            it is MembershipsFragment -> getString(R.string.toolbar_title_memberships)
            else -> null
        }

        val isMoreMenu = it is MoreFragment

        val isLoginPage = it is LoginFragment

        // These screens hide the action bar and snap their toolbar instead of collapsing it.
        val isDarkToolbar = isMoreMenu || it is BridgeFragment || it is GarreMexFragment || isLoginPage

        val isClubLanding = isDarkToolbar || it is HomeFragment
        // isClubLanding is part of this set, so every dark toolbar and the home screen also count
        // as club pages.
        val isClubPage = isClubLanding ||
                it is PlayerProfileFragment ||
                it is SettingsFragment ||
                it is NotificationPreferencesFragment ||
                it is NotificationOnThePitchFragment ||
                it is GenericNotificationFragment ||
                it is MembershipFragment ||
                it is WebViewFragment ||
                it is TicketsWalletFragment ||
                it is TicketEventsFragment ||
                it is MembershipDetailFragment ||
                it is MembershipsFragment ||
                it is TicketingMenuFragment

        val showFullToolbar = !isClubLanding

        // Profile data is fetched on every toolbar update for these screens, including updates
        // caused by live-stream state changes.
        val isProfilePage = it is HomeFragment || it is MatchesTab || it is ScoresTab

        val isProfileIconVisible = isProfilePage || isVideo

        if (isProfilePage) {
            profileViewModel.fetchUpdates()
        }

        updateLiveAnimation(liveStreamViewModel.state.value?.liveStream, isProfileIconVisible)

        val isTicketPortalPage = it is TicketEventsFragment || it is MembershipDetailFragment

        // Tab screens never show a back arrow, even when entries remain on the back stack. For
        // example, MatchesTab with two entries still has none.
        val showBackButton = !atTopLevel && !isVideo && it !is MatchesTab && it !is ScoresTab && !isMoreMenu &&
                it !is HomeFragment

        binding.appBarLayout.setBackgroundColor(backgroundColor)
        // Because isClubPage includes isClubLanding, the expanded argument reduces to not being a
        // club page. The expansion is animated unless the toolbar is a dark one.
        binding.appBarLayout.setExpanded(showFullToolbar && !isClubPage, !isDarkToolbar)
        ((binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior
                as BlockableAppBarLayoutBehavior).scrollEnabled = !isClubPage
        binding.collapsingToolbarLayout.title = toolbarTextId

        // Non-dark toolbars also collapse down to the toolbar's height instead of scrolling fully
        // away.
        binding.collapsingToolbarLayout.updateLayoutParams<AppBarLayout.LayoutParams> {
            scrollFlags = if (isDarkToolbar) {
                SCROLL_FLAG_SCROLL or SCROLL_FLAG_SNAP
            } else {
                SCROLL_FLAG_SCROLL or SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or SCROLL_FLAG_SNAP
            }
        }

        window.statusBarColor = homeColour

        // Skipped if no action bar is set. The up arrow and the home button are enabled together.
        supportActionBar?.let { actionBar ->
            if (isDarkToolbar) {
                actionBar.hide()
            } else {
                actionBar.show()
            }

            actionBar.setDisplayHomeAsUpEnabled(showBackButton)
            actionBar.setHomeButtonEnabled(showBackButton)
        }

        binding.bottomNavigationView.setVisible(!isLoginPage, false)
        binding.profileIconView.root.setVisible(isProfilePage, false)
        binding.filterButton.setVisible(isVideo, false)
        binding.toolbarBadge.setVisible(it is HomeFragment, false)
        binding.clubCrest.setVisible(isTicketPortalPage, false)

        // The first matching branch wins. Pages deeper than the top level that are not tabs leave
        // the current selection unchanged.
        if (isVideo) {
            checkBottomNav(R.id.bottomNavVideos)
        } else if (it is MatchesTab) {
            checkBottomNav(R.id.bottomNavMatches)
        } else if (it is ScoresTab) {
            checkBottomNav(R.id.bottomNavScores)
        } else if (isMoreMenu) {
            checkBottomNav(R.id.bottomNavMore)
        } else if (atTopLevel) {
            checkBottomNav(R.id.bottomNavHome)
        }
    }

    /**
     * Item ids not listed are ignored. Each tab only posts an event, and the fragment switch
     * happens wherever that event is handled.
     */
    fun onBottomNavItemSelected(item: MenuItem) {
        with(mainViewModel) {
            when (item.itemId) {
                R.id.bottomNavHome -> navigateTo(SeekEvent)
                R.id.bottomNavMatches -> navigateTo(FixturesTabEvent)
                R.id.bottomNavMore -> navigateTo(MoreTabEvent)
                R.id.bottomNavScores -> navigateTo(ScoresTabEvent)
                R.id.bottomNavVideos -> navigateTo(VideosTabEvent)
            }
        }
    }

    /**
     * Used by updateToolbar to keep the selected tab in step with the fragment actually shown.
     */
    fun checkBottomNav(selector: Int) {
        binding.bottomNavigationView.menu.findItem(selector).isChecked = true
    }


        /**
         * Declared as an extension on MainActivity. The tag defaults to the fragment's class name.
         * A fade has no pop animations, while the slide plays in reverse when the entry is popped.
         */
        fun MainActivity.showFragment(
            fragment: Fragment,
            tag: String? = fragment::class.java.canonicalName,
            useFade: Boolean = false,
            addToBackStack: Boolean = true,
            replace: Boolean = false,
            refreshBottomBar: Boolean = false
        ) {
            val animation = if (useFade) {
                TransitionAnimation(R.anim.fade_enter, R.anim.fade_exit, null, null)
            } else {
                TransitionAnimation(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
            }
            supportFragmentManager.commitFragment(
                binding.fragmentContainer.id,
                fragment, tag, useFade, addToBackStack, replace, animation
            )
            // Only callers that pass refreshBottomBar get the toolbar restyled here. openFragment
            // calls updateToolbar itself instead.
            if (refreshBottomBar) updateToolbar(fragment)
        }

    /** Opens a screen over the current one (deep links and shortcuts), kept on the back stack. */
    fun pushFragment(fragment: Fragment) = showFragment(fragment, addToBackStack = true)

    /** A dialog with this title and message; the caller adds its buttons. */
    fun createErrorDialog(@StringRes title: Int, @StringRes message: Int): MaterialAlertDialogBuilder =
        MaterialAlertDialogBuilder(this).setTitle(title).setMessage(message)

    /** The notifier prompt, as the event handler shows it. */
    val dialog: Lazy<AlertDialog> = lazy { notifierDialog }

    /** The names the event handlers and listeners read these by. */
    val tracker get() = analyticsTracker
    val viewModel get() = mainViewModel
    val userDetailsViewModel get() = profileViewModel
    /**
     * Same instance as userDetailsViewModel. The handlers use this name for signing out.
     */
    val logoutViewModel get() = profileViewModel

    /** The sign-in screen, come back to where the user was (the live-stream event's signed-in branch). */
    fun openLogin() = mainViewModel.postEvent(WrappedEvent(OpenEvent, R.string.generic_login_description))

    /** What plays a live stream the event handler is given (LiveStreamEvent): the live badge's toggle. */
    inner class StreamLauncher {
        // A null stream is ignored. Otherwise it goes through playLiveStream, so a call made while
        // a stream is playing stops it.
        fun play(stream: LiveStream?) {
            stream?.let { playLiveStream(it) }
        }
    }
    val streamLauncher = StreamLauncher()

    companion object {
        /** Read by ContentClickListener's MainActivity kind. */
        const val zero = 0
    }
}
