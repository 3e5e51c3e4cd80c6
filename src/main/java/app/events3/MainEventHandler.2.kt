// Branches of MainActivity.MainEventHandler (MainEventHandler.kt) kept out of the build, verbatim, until the screens
// and helpers they open land (README, "Left out of the build"): the tab and list screens (G2, G5, G6 menus, G8), the
// article screen (BridgeUi.getArticleFragment, G5), the web view (app.account.WebViewFragment, G6), the player
// session (the audio connection waits with the live-stream badge), the paywall, login, profile and membership screens
// (G7), settings and alert screens (G6), tickets (G4), sharing (ContentSharer) and the live-stream event. Each moves
// back to its place in the `when` when its target is built.
import app.account.WebViewFragment
import app.articles.BridgeUi
import app.benefits.MembershipFragment
import club.quaretia.ClubMenuFragment
import app.events.PlayerSelectedAction
import app.events.RalbeRelEvent
import extensions.isLoggedIn
import home.HomeFragment
import vellario.VellaRioFragment
import garremex.GarreMexFragment
import matches.MatchesFragment
import membership.MembershipDetailFragment
import memberships.MembershipsFragment
import menu.MoreFragment
import app.navigation.NotificationPreferencesFragment
import app.news.NewsFragment
import app.notifications.GenericNotificationFragment
import notifications.onthepitch.NotificationOnThePitchFragment
import paywall.PaywallDialogFragment
import player.profile.PlayerProfileFragment
import poll.UiUpdateRunnable
import profile.ProfileFragment
import app.settings.SettingsFragment
import teams.TeamsFragment
import ticketing.menu.TicketingMenuFragment
import tickets.TicketsLandingFragment
import app.videos.VideosFragment
import tickets.wallet.ui.TicketEventsFragment
            SeekEvent -> {
                // The existing home fragment is reused when found by tag, so its state is kept
                // instead of building a new one.
                val frag = supportFragmentManager.findFragmentByTag("HOME") ?: HomeFragment.newInstance()
                showFragment(frag, "HOME", addToBackStack = true, false)
                // Posting to the container runs the update after the fragment transaction has been
                // applied.
                binding.container.post(UiUpdateRunnable(this, frag))
            }
            is TapEvent -> showFragment(VideosFragment(), addToBackStack = true)
            is SwipeEvent -> pushFragment(VideosFragment())
            is FixturesTabEvent -> showFragment(MatchesFragment.newInstance(MatchesTab.FIXTURES), addToBackStack = true)
            is FirstShortcutDestination -> pushFragment(MatchesFragment.newInstance(MatchesTab.FIXTURES))
            is ResultsPushEvent -> pushFragment(MatchesFragment.newInstance(MatchesTab.RESULTS))
            LiveScoresEvent -> showFragment(VellaRioFragment(), addToBackStack = true)
            LiveScoresPushEvent -> pushFragment(VellaRioFragment())
            is MatchEvent -> showFragment(GarreMexFragment.create(event.matchId))
            is LabelEvent -> pushFragment(GarreMexFragment.create(event.label))
            MoreEvent -> showFragment(MoreFragment(), addToBackStack = true)
            RefreshEvent -> showFragment(TeamsFragment())
            NewsEvent -> showFragment(NewsFragment.newInstance())
            NewsPushEvent -> pushFragment(NewsFragment.newInstance())
            is PlayerSelectedAction -> showFragment(PlayerProfileFragment.newInstance(event.player))
            is OpenArticleEvent -> {
                val fraggy =
                    BridgeUi.getArticleFragment(
                        articleId = event.event.articleId,
                        clientId = getString(R.string.bridge_client_id),
                        shareHandler = null,
                        toolbarState = event.event.toolbarState,
                    )
                // Popping first replaces the top screen, so the article does not stack over the
                // screen that asked for it.
                if (event.event.shouldPopBackStack) {
                    supportFragmentManager.popBackStack()
                }
                // Deep links go through pushFragment, while in-app navigation uses showFragment.
                if (event.event.isDeepLink) {
                    pushFragment(fraggy)
                } else {
                    showFragment(fraggy)
                }
            }
            is WebLinkEvent -> {
                val dataEvent = event.event
                // With an auth token the URL is wrapped in the authenticated webview URL; without
                // one the plain URL is used.
                val authUrl =
                    event.authToken?.let { getString(R.string.base_webview_auth_url, it, event.title, dataEvent.url) }
                        ?: dataEvent.url
                val startString = dataEvent.titleRes?.let { getString(it) }
                val tracked = dataEvent.tracking
                // Tracking records the final URL, including the auth wrapping when present.
                if (tracked != null) tracker.track(tracked, authUrl)
                if (dataEvent.popBackStack) {
                    supportFragmentManager.popBackStack()
                }
                if (dataEvent.inApp) {
                    showFragment(WebViewFragment.newInstance(authUrl, startString))
                } else {
                    openCustomTab(this, authUrl)
                }
            }
            is PaywallEvent -> {
                // Popping first keeps the paywall from stacking over the screen it blocks.
                when {
                    event.shouldPopBackStack -> {
                        supportFragmentManager.popBackStack()
                    }
                }
                val dialog = PaywallDialogFragment()
                // The canonical class name is used as the tag, so the dialog can be found again by
                // that tag.
                dialog.show(supportFragmentManager, PaywallDialogFragment::class.java.canonicalName)
            }
            ProfileEvent -> {
                showFragment(ProfileFragment())
            }
            AppSettingsEvent -> {
                showFragment(SettingsFragment.newInstance())
            }
            RetryEvent -> {
                showFragment(NotificationPreferencesFragment.newInstance())
            }
            DismissEvent -> {
                showFragment(NotificationOnThePitchFragment.newInstance())
            }
            ResetEvent -> {
                showFragment(GenericNotificationFragment())
            }
            SettingsEvent -> {
                showFragment(MembershipFragment())
            }
            ClubMenuEvent -> {
                showFragment(ClubMenuFragment.newInstance())
            }
            is MembershipsEvent -> {
                showFragment(MembershipsFragment.newInstance())
            }
            MembershipsPushEvent -> {
                pushFragment(MembershipsFragment.newInstance())
            }
            is ShareEvent -> {
                showFragment(TicketsLandingFragment())
            }
            is FlagPair -> {
                // Ticket access is checked before the membership login flow continues, with the
                // handler carrying this event.
                mainViewModel.checkTicketAccess(MembershipLoginHandler(this, event))
            }
            is PauseEvent -> {
                mainViewModel.checkTicketAccess(LegacyMembershipLoginHandler(this))
            }
            is RalbeRelEvent -> {
                val frag = TicketEventsFragment()
                val arg = Bundle()
                // The fragment reads its data from the "EVENT" argument, so the key must match
                // there.
                arg.putParcelable("EVENT", event.data)
                frag.arguments = arg
                showFragment(frag)
            }
            is SkipEvent -> {
                val backHandler = NavigationEventSender(this)
                // The ticketing menu sends its back navigation back into the event flow through
                // this handler.
                val menuFrag = TicketingMenuFragment().apply { this.backHandler = backHandler }
                showFragment(menuFrag)
            }
            is MembershipEvent -> {
                showFragment(MembershipDetailFragment.newInstance(event.membership))
            }
            is LogoutEvent -> {
                userDetailsViewModel.signOut()
            }
            is ContentItemEvent -> {
                val item = event.item
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                val url = getString(R.string.share_url)
                val title = item.title
                val category = item.category
                val date = item.date
                // A missing slug falls back to one built from the title; if both are null, slug
                // stays null, but it is only used when title is non-null.
                val slug = item.slug ?: title?.toSlug()
                val dateStr = date?.format("yyyy-MM-dd")
                // The share path is only completed when the item has the parts it is built from
                val path =
                    if (item.isVideo) {
                        buildString {
                            append("palace-tv/")
                            // Without both title and date the link stops at palace-tv/, which
                            // still gives a valid section URL.
                            if (title != null && date != null) {
                                append("video/$slug/$dateStr")
                            }
                        }
                    } else {
                        buildString {
                            append("news/")
                            // News paths need category, title and date, otherwise only news/ is
                            // shared.
                            if (category != null && title != null && date != null) {
                                append("${category.toSlug()}/$slug/$dateStr")
                            }
                        }
                    }
                // appendEncodedPath keeps the slashes in path as separators; with a url ending in
                // /share and path news/club/some-title/2024-01-31 the result is
                // /share/news/club/some-title/2024-01-31.
                val urlWithRoute = Uri.parse(url).buildUpon().appendEncodedPath(path).build().toString()
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlWithRoute)
                sendIntent.type = "text/plain"
                val shareIntent = Intent.createChooser(sendIntent, null)
                startActivity(shareIntent)
            }
            is LiveStreamEvent -> {
                val stream = event.stream
                val loggedIn = isLoggedIn()
                // Logged-in users are routed to openLogin; all other users get playback from
                // streamLauncher.
                if (loggedIn) {
                    openLogin()
                } else {
                    streamLauncher.play(stream)
                }
            }
