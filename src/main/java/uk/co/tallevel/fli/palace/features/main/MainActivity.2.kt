// Lines of MainActivity.kt kept out of the build, verbatim, until what they name lands (README, "Left out of the
// build"): updateToolbar's per-screen styling (with the live badge's binding and the profile icon's refresh), which
// waits for the screens it names of areas in progress: home.HomeFragment, app.news.NewsFragment and
// app.benefits.MembershipFragment (G5), app.videos.VideosFragment (G2), the matches, scores and match centre
// fragments (G8); and the web shortcut (WebDeepLinkEvent is read as an object there). Each moves back to its place.
import app.account.WebViewFragment
import app.benefits.MembershipFragment
import club.quaretia.ClubMenuFragment
import app.articles.BridgeUi
import home.HomeFragment
import vellario.ScoresTab
import login.LoginFragment
import garremex.GarreMexFragment
import matches.MatchesTab
import membership.MembershipDetailFragment
import memberships.MembershipsFragment
import menu.MoreFragment
import app.news.NewsFragment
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
import wallet.TicketsWalletFragment
            BridgeOption.DefaultOption ->
                mainViewModel.navigateTo(WebDeepLinkEvent)
    fun updateToolbar(it: Fragment) {
        // Top level means an empty back stack. Home is checked in the bottom bar only in that
        // case, and the back button can only show away from it.
        val atTopLevel = supportFragmentManager.backStackEntryCount == 0
        val isAPI23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        val isVideo = it is VideosFragment

        val backgroundColour = if (isVideo) {
            R.color.black
        } else {
            if (it is MoreFragment) R.color.colorAccent else R.color.colorPrimary
        }

        val backgroundColor = ContextCompat.getColor(this, backgroundColour)

        val homeColour = when {
            it is HomeFragment -> ContextCompat.getColor(this, R.color.colorPrimaryVariant)
            // A light status bar icon flag needs API 23, so below that the login page keeps the
            // primary colour to leave the white icons readable.
            it is LoginFragment -> if (isAPI23) Color.WHITE else ContextCompat.getColor(this, R.color.colorPrimary)
            it is MoreFragment -> Color.TRANSPARENT
            else -> backgroundColor
        }

        if (it is MoreFragment) {
            // The More page draws under a transparent status bar, so layout runs full screen
            // there.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else if (it is LoginFragment && isAPI23) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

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
            // A web page supplies its own title, which may still be null before the page reports
            // one.
            it is WebViewFragment -> it.toolbarTitle.value
            it is MembershipsFragment -> getString(R.string.toolbar_title_memberships)
            else -> null
        }

        val isMoreMenu = it is MoreFragment

        val isLoginPage = it is LoginFragment

        // Dark toolbar pages hide the action bar and snap the collapsing toolbar without
        // exit-until-collapsed, so it scrolls fully away.
        val isDarkToolbar = isMoreMenu || it is BridgeUi || it is GarreMexFragment || isLoginPage

        val isClubLanding = isDarkToolbar || it is HomeFragment
        // Every club page blocks app bar scrolling and is shown collapsed. The club landing pages
        // are a subset of these, so showFullToolbar && !isClubPage reduces to !isClubPage.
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

        val isProfilePage = it is HomeFragment || it is MatchesTab || it is ScoresTab

        val isProfileIconVisible = isProfilePage || isVideo

        // Profile details are refetched each time a page that shows the profile icon comes up, so
        // the icon stays current.
        if (isProfilePage) {
            profileViewModel.fetchUpdates()
        }

        // The live animation is tied to the profile icon pages and the videos page. On any other
        // page the animation is passed false.
        updateLiveAnimation(liveStreamViewModel.state.value?.liveStream, isProfileIconVisible)

        val isTicketPortalPage = it is TicketEventsFragment || it is MembershipDetailFragment

        val showBackButton = !atTopLevel && !isVideo && it !is MatchesTab && it !is ScoresTab && !isMoreMenu &&
                it !is HomeFragment

        binding.appBarLayout.setBackgroundColor(backgroundColor)
        // Expansion is animated except on dark toolbar pages, which hide the action bar at once
        // anyway.
        binding.appBarLayout.setExpanded(showFullToolbar && !isClubPage, !isDarkToolbar)
        ((binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior
                as BlockableAppBarLayoutBehavior).scrollEnabled = !isClubPage
        binding.collapsingToolbarLayout.title = toolbarTextId

        binding.collapsingToolbarLayout.updateLayoutParams<AppBarLayout.LayoutParams> {
            scrollFlags = if (isDarkToolbar) {
                SCROLL_FLAG_SCROLL or SCROLL_FLAG_SNAP
            } else {
                SCROLL_FLAG_SCROLL or SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or SCROLL_FLAG_SNAP
            }
        }

        window.statusBarColor = homeColour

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

        // Only the tab pages and the top-level home check a bottom item. On deeper pages the
        // previous selection stays checked.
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
