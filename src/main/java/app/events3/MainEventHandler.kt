/*
 * Turns each SealedEvent sent to MainActivity into a UI action: showing or pushing a fragment,
 * passing a check to mainViewModel, opening a dialog, or starting an outside intent. Events that
 * need an entitlement, access or link check are handed to mainViewModel and not acted on here.
 * Events that carry string resource ids, such as ToolbarEvent and WebLinkResourceEvent, are first
 * resolved with getString into the string-based request that the direct path uses. The returned
 * lambda keeps no state of its own; every call works on the activity's fragment manager, view
 * models and binding, and any event with no branch falls to else and does nothing.
 */
package app.events3

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.incrowd.icutils.utils.FileUtils
import extensions.isLoggedIn
import com.cysanix.updater.ui.ForcedUpdateActivity
import com.cysanix.video.stream.ui.service.StreamAudioService
import com.cysanix.video.stream.ui.video.StreamSdkPlayerActivity
import dates.format
import app.events.AppSettingsEvent
import app.events.ArticleEvent
import app.events.ArticleEventAction
import app.events.BackEvent
import app.events.BuyEvent
import app.events.ClearEvent
import app.events.ClubMenuEvent
import app.events.ContentItemEvent
import app.events.CountEvent
import app.events.DismissEvent
import app.events.FirstShortcutDestination
import app.events.FixturesTabEvent
import app.events.FlagPair
import app.events.IdleState
import app.events.LabelEvent
import app.events.LiveScoresEvent
import app.events.LiveScoresPushEvent
import app.events.ContentEvent as LiveStreamEvent
import app.events.LogoutEvent
import app.events.MatchEvent
import app.events.MembershipEvent
import app.events.MembershipsEvent
import app.events.MembershipsPushEvent
import app.events.MoreEvent
import app.events.ArticleBlockedEvent as NewsEntitlementErrorEvent
import app.events.NewsEvent
import app.events.NewsPushEvent
import app.news.NewsFragment2 as NewsFragment
import app.events.ArticleEvent2 as OpenArticleEvent
import app.events.OpenEvent
import app.events.PauseEvent
import app.events.PaywallEvent
import app.events.PlayEvent
import app.events.ProfileEvent
import app.events.RefreshEvent
import app.events.ResetEvent
import app.events.ResultsPushEvent
import app.events.RetryEvent
import app.events.ScrollEvent
import app.events.SealedEvent
import app.events.SeekEvent
import app.events.SettingsEvent
import app.events.ShareEvent
import app.events.SkipEvent
import app.events.StopEvent
import app.events.SwipeEvent
import app.events.TapEvent
import app.events.ToolbarEvent
import app.events.VideoEvent
import app.events.VideoEvent2 as VideoRequestEvent
import app.events.VideoSessionEvent
import app.events.WebDeepLinkEvent
import app.events.WebLinkEvent
import app.events.WebLinkRequest
import app.events.WebLinkEventAtPosition as WebLinkResourceEvent
import app.events.WrappedEvent
import app.articles.BridgeUi
import home.HomeFragment
import app.events.toSlug
import app.util2.openCustomTab
import app.matches.team.MatchesTab
import matches.MatchesFragment
import vellario.VellaRioFragment
import login.LoginFragment
import paywall.PaywallDialogFragment
import memberships.MembershipsFragment
import app.benefits.MembershipFragment
import garremex.GarreMexFragment
import app.events.PlayerSelectedAction
import player.profile.PlayerProfileFragment
import app.events.RalbeRelEvent
import navigation.TicketingHostFragment
import ticketing.menu.TicketingMenuFragment
import tickets.TicketsLandingFragment
import tickets.wallet.ui.TicketEventsFragment
import membership.MembershipDetailFragment
import profile.ProfileFragment
import uk.co.tallevel.fli.palace.R
import app.account.WebViewFragment
import club.quaretia.ClubMenuFragment
import menu.MoreFragment
import teams.TeamsFragment
import app.navigation.NotificationPreferencesFragment
import app.settings.SettingsFragment
import app.notifications.GenericNotificationFragment
import notifications.onthepitch.NotificationOnThePitchFragment
import uk.co.tallevel.fli.palace.features.main.MainActivity
import app.videos.VideosFragment
import poll.UiUpdateRunnable

/** Observes and handles [SealedEvent]s from other parts of the application. */
fun MainActivity.MainEventHandler(): (SealedEvent) -> Unit =
    { event ->
        when (event) {
            is OpenEvent -> {
                // OpenEvent only asks to pop the top back-stack entry; FragmentManager does
                // nothing if the back stack is empty.
                supportFragmentManager.popBackStack()
            }
            // Branches written without `is`, like this one, match a single object instance by
            // equality rather than by type.
            SeekEvent -> {
                // An existing fragment tagged "HOME" is reused, so a repeated SeekEvent does not
                // create a second home instance; a new one is made only when none is found.
                val frag = supportFragmentManager.findFragmentByTag("HOME") ?: HomeFragment.newInstance()
                showFragment(frag, "HOME", false, addToBackStack = true)
                // Posting to the container defers the runnable to a later message on the main
                // thread, with the same fragment instance that was just shown, instead of running
                // it during this event.
                binding.container.post(UiUpdateRunnable(this, frag))
            }
            // Paired events such as NewsEvent and NewsPushEvent build the same fragment and differ
            // only in calling showFragment or pushFragment.
            NewsEvent -> showFragment(NewsFragment.newInstance())
            NewsPushEvent -> pushFragment(NewsFragment.newInstance())
            is TapEvent -> showFragment(VideosFragment(), addToBackStack = true)
            is SwipeEvent -> pushFragment(VideosFragment())
            is ArticleEvent -> {
                // The article is not opened here; mainViewModel checks entitlements for the event.
                mainViewModel.checkArticleEntitlements(event)
            }
            is ToolbarEvent -> {
                // articleId is a string resource id; resolving it gives the same ArticleEvent that
                // a direct article request sends, so both go through one entitlement check.
                val serialized = getString(event.articleId)
                val converted = ArticleEvent(serialized, event.toolbarState)
                mainViewModel.checkArticleEntitlements(converted)
            }
            is OpenArticleEvent -> {
                // The request sits inside event.event; BridgeUi builds the article fragment with
                // the client id from resources and no share handler.
                val fraggy =
                    BridgeUi.getArticleFragment(
                        articleId = event.event.articleId,
                        clientId = getString(R.string.bridge_client_id),
                        shareHandler = null,
                        toolbarState = event.event.toolbarState,
                    )
                // The pop is requested before the article fragment is added, so the article takes
                // the place of the current top entry instead of sitting above it.
                if (event.event.shouldPopBackStack) {
                    supportFragmentManager.popBackStack()
                }
                // Deep links go through pushFragment, while opens from inside the app go through
                // showFragment.
                if (event.event.isDeepLink) {
                    pushFragment(fraggy)
                } else {
                    showFragment(fraggy)
                }
            }
            is ArticleEventAction -> {
                // After an article auth failure, the positive button passes the original article
                // event to AuthErrorListener, and the negative button only dismisses.
                createErrorDialog(R.string.content_auth_error_title, R.string.content_auth_error_message)
                    .setPositiveButton(
                        R.string.content_auth_error_positive_button,
                        AuthErrorListener(this, event.articleEvent)
                    )
                    .setNegativeButton(
                        R.string.content_auth_error_negative_button
                    ) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }
            is WebLinkResourceEvent -> {
                // Only url is a resource id here; tracking, titleRes, inApp and showToolbar are
                // copied unchanged into the WebLinkRequest that checkWebLink takes.
                val url = getString(event.url)
                val converted = WebLinkRequest(url, event.tracking, event.titleRes, event.inApp, event.showToolbar)
                mainViewModel.checkWebLink(converted)
            }
            is WebLinkRequest -> {
                mainViewModel.checkWebLink(event)
            }
            is PlayEvent -> {
                // finish() takes MainActivity off the task, so going back from
                // ForcedUpdateActivity does not return to it.
                startActivity(Intent(this, ForcedUpdateActivity::class.java))
                finish()
            }
            is BackEvent -> dialog.value.show()
            is VideoRequestEvent -> {
                // Playback is not started here; mainViewModel checks video entitlements and
                // carries the autoPlay flag through.
                mainViewModel.checkVideoEntitlements(event.video, event.autoPlay)
            }
            is VideoSessionEvent -> {
                // With autoPlay set, the top back-stack entry is popped before playback begins.
                if (event.autoPlay) {
                    supportFragmentManager.popBackStack()
                }
                val sess = event.videoWithSession
                val vid = sess.video
                // An active video opens the player activity with its session, while an inactive
                // one is played as audio through StreamAudioService.
                if (vid.active) {
                    val intent = Intent(this, StreamSdkPlayerActivity::class.java)
                    intent.putExtra("entryId", vid.entryId)
                    intent.putExtra("isLive", false)
                    intent.putExtra("contentName", vid.sourceSystemId)
                    intent.putExtra("kSession", sess.session)
                    startActivity(intent)
                } else {
                    val id = vid.entryId
                    val ksession = sess.session
                    // The audio URL comes from the stream_url template, with the entry id as its
                    // last format argument.
                    val url = getString(R.string.stream_url, "STREAM_PARTNER_ID", "STREAM_PARTNER_ID", id)

                    val intent =
                        Intent(this, StreamAudioService::class.java)
                            .putExtra("audio_id", id)
                            .putExtra("url", url)
                            .putExtra("live_audio", true)
                            .putExtra("ksession", ksession)
                    // BIND_AUTO_CREATE creates the service if it is not running; the activity's
                    // serviceConnection receives the binding.
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                }
                // Both the player and the audio branch end by posting IdleState to mainViewModel.
                mainViewModel.postEvent(IdleState)
            }
            is VideoEvent -> {
                // Same dialog layout as the article auth error, but the positive button's listener
                // receives the video.
                createErrorDialog(R.string.content_auth_error_title, R.string.content_auth_error_message)
                    .setPositiveButton(
                        R.string.content_auth_error_positive_button,
                        AuthErrorListener(this, event.video)
                    )
                    .setNegativeButton(
                        R.string.content_auth_error_negative_button
                    ) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }
            NewsEntitlementErrorEvent -> {
                // The positive button passes 0 to NewsEntitlementListener; the negative button
                // only dismisses.
                createErrorDialog(R.string.news_entitlement_error_title, R.string.news_entitlement_error_message)
                    .setPositiveButton(
                        R.string.news_entitlement_error_positive_button,
                        NewsEntitlementListener(this, 0)
                    )
                    .setNegativeButton(
                        R.string.news_entitlement_error_negative_button
                    ) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }
            is ScrollEvent -> {
                // Paywall deep-link handling is delegated entirely to mainViewModel.
                mainViewModel.handlePaywallDeeplink()
            }
            StopEvent -> {
                // The generic error dialog has just one button, and it only dismisses.
                createErrorDialog(R.string.content_generic_error_title, R.string.content_generic_error_message)
                    .setPositiveButton(
                        R.string.content_generic_error_positive_button
                    ) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }
            BuyEvent -> {
                // Opens the system location-source settings screen.
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
            ClearEvent -> {
                // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the
                // recipient comes from resources and CC is set to null.
                val addresses = arrayOf(getString(R.string.contact_email_address_app))
                val subject = getString(R.string.contact_email_subject)
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                intent.putExtra(Intent.EXTRA_EMAIL, addresses)
                intent.putExtra(Intent.EXTRA_CC, null as Array<String>?)
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                // The body template is filled with the app name, an app version string, the device
                // manufacturer and model, the Android release and FileUtils.describe(filesDir).
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(
                        R.string.about_feedback_email_body,
                        getString(R.string.app_full_name),
                        "2.2.0",
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.RELEASE,
                        FileUtils.describe(filesDir)
                    )
                )
                val chooser = Intent.createChooser(intent, subject)
                try {
                    // The chooser starts in a new task; if no activity can handle it, the
                    // ActivityNotFoundException is caught and the event ends with nothing shown.
                    startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                }
            }
            is CountEvent -> {
                // count is a string resource id, and its resolved text becomes the toolbar title.
                val count = getString(event.count)
                binding.toolbar.title = count
            }
            is LiveStreamEvent -> {
                val stream = event.stream
                val loggedIn = isLoggedIn()
                // Signed-out users are routed to openLogin; signed-in users get playback from
                // streamLauncher.
                if (!loggedIn) {
                    openLogin()
                } else {
                    streamLauncher.play(stream)
                }
            }
            is WebDeepLinkEvent -> {
                // Unlike WebLinkRequest, this URL goes straight to a custom tab without
                // checkWebLink.
                openCustomTab(this, event.url)
            }
            is ShareEvent -> {
                showFragment(TicketsLandingFragment())
            }
            is FlagPair -> {
                // FlagPair and PauseEvent both run checkTicketAccess; they differ only in the
                // handler, MembershipLoginHandler with the event or LegacyMembershipLoginHandler
                // without it.
                mainViewModel.checkTicketAccess(MembershipLoginHandler(this, event))
            }
            is PauseEvent -> {
                mainViewModel.checkTicketAccess(LegacyMembershipLoginHandler(this))
            }
            is RalbeRelEvent -> {
                val frag = TicketEventsFragment()
                // event.data goes into the fragment's arguments as a Parcelable under the key
                // "EVENT", and arguments are kept when the fragment is recreated.
                val arg = Bundle()
                arg.putParcelable("EVENT", event.data)
                frag.arguments = arg
                showFragment(frag)
            }
            is SkipEvent -> {
                val backHandler = NavigationEventSender(this)
                // The menu gets its NavigationEventSender before it is wrapped, and the lambda
                // given to TicketingHostFragment.of returns this same prebuilt instance every time
                // it is called.
                val menuFrag = TicketingMenuFragment().apply { this.backHandler = backHandler }
                showFragment(TicketingHostFragment.of { menuFrag })
            }
            is WrappedEvent -> {
                // description is a string resource id, resolved into the base URL handed to the
                // login fragment together with the wrapped inner event.
                val baseUrl = getString(event.description)
                showFragment(LoginFragment.newInstance(baseUrl, event.inner))
            }
            is FixturesTabEvent -> showFragment(MatchesFragment.newInstance(MatchesTab.FIXTURES), addToBackStack = true)
            is FirstShortcutDestination -> pushFragment(MatchesFragment.newInstance(MatchesTab.FIXTURES))
            is ResultsPushEvent -> pushFragment(MatchesFragment.newInstance(MatchesTab.RESULTS))
            // LiveScoresEvent adds the screen to the back stack through showFragment, while
            // LiveScoresPushEvent uses pushFragment; the same pattern holds for the fixtures and
            // results events above.
            LiveScoresEvent -> showFragment(VellaRioFragment(), addToBackStack = true)
            LiveScoresPushEvent -> pushFragment(VellaRioFragment())
            is MatchEvent -> showFragment(GarreMexFragment.create(event.matchId))
            is LabelEvent -> pushFragment(GarreMexFragment.create(event.label))
            MoreEvent -> showFragment(MoreFragment(), addToBackStack = true)
            RefreshEvent -> showFragment(TeamsFragment())
            is WebLinkEvent -> {
                // With an authToken, the URL is wrapped in the base_webview_auth_url template with
                // the token, event.title and the original URL; a null token leaves authUrl equal
                // to dataEvent.url.
                val dataEvent = event.event
                val authUrl =
                    event.authToken?.let { getString(R.string.base_webview_auth_url, it, event.title, dataEvent.url) }
                        ?: dataEvent.url
                // A null titleRes gives a null start title for the WebViewFragment.
                val startString = dataEvent.titleRes?.let { getString(it) }
                val tracked = dataEvent.tracking
                // Tracking records the plain URL, without the auth wrapping.
                if (tracked != null) tracker.track(tracked, dataEvent.url)
                // The pop is requested before the new page is shown, so the link takes the place
                // of the current top entry.
                if (dataEvent.popBackStack) {
                    supportFragmentManager.popBackStack()
                }
                // Both the in-app WebViewFragment and the custom tab get the possibly auth-wrapped
                // URL, never the plain one.
                if (dataEvent.inApp) {
                    showFragment(WebViewFragment.newInstance(authUrl, startString))
                } else {
                    openCustomTab(this, authUrl)
                }
            }
            // These object events each open one fixed screen with showFragment's default
            // arguments.
            AppSettingsEvent -> {
                showFragment(SettingsFragment.newInstance())
            }
            RetryEvent -> {
                showFragment(NotificationPreferencesFragment.newInstance())
            }
            SettingsEvent -> {
                showFragment(MembershipFragment())
            }
            ClubMenuEvent -> {
                showFragment(ClubMenuFragment.newInstance())
            }
            DismissEvent -> {
                showFragment(NotificationOnThePitchFragment.newInstance())
            }
            ResetEvent -> {
                showFragment(GenericNotificationFragment())
            }
            is LogoutEvent -> {
                // Logout only asks userDetailsViewModel to sign out; this branch does no
                // navigation.
                userDetailsViewModel.signOut()
            }
            is ContentItemEvent -> if (event.item != null) {
                // Reached only for a non-null item; a null item makes the whole branch do nothing.
                val item = event.item
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                val url = getString(R.string.share_url)
                val title = item.title
                val category = item.category
                val date = item.date
                // With no slug, the title's toSlug is used, and slug stays null when both are
                // null.
                val slug = item.slug ?: title?.toSlug()
                // Dates are written as yyyy-MM-dd, and the value is null when the item has no
                // date.
                val dateStr = date?.format("yyyy-MM-dd")
                // The share path is only completed when the item has the parts it is built from
                val path =
                    if (item.isVideo) {
                        // A video path gets its video/slug/date tail only when both title and date
                        // are present; otherwise the shared link is just the video prefix.
                        buildString {
                            append("palace-tv/")
                            if (title != null && date != null) {
                                append("video/$slug/$dateStr")
                            }
                        }
                    } else {
                        buildString {
                            append("news/")
                            // A news path needs category, title and date all present; the category
                            // is slugged here too, and a missing one leaves only the news prefix.
                            if (category != null && title != null && date != null) {
                                append("${category.toSlug()}/$slug/$dateStr")
                            }
                        }
                    }
                // appendEncodedPath adds the path without encoding it again, so its slashes become
                // path segments after share_url.
                val urlWithRoute = Uri.parse(url).buildUpon().appendEncodedPath(path).build().toString()
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlWithRoute)
                sendIntent.type = "text/plain"
                // A null title leaves the chooser with the system's default heading.
                val shareIntent = Intent.createChooser(sendIntent, null)
                startActivity(shareIntent)
            }
            is PaywallEvent -> {
                // This one-condition when acts as an if: the pop happens only when
                // shouldPopBackStack is set, and the paywall dialog is shown either way.
                when {
                    event.shouldPopBackStack -> {
                        supportFragmentManager.popBackStack()
                    }
                }
                val dialog = PaywallDialogFragment()
                // The class's canonical name serves as the dialog's fragment tag.
                dialog.show(supportFragmentManager, PaywallDialogFragment::class.java.canonicalName)
            }
            is MembershipsEvent -> {
                // MembershipsEvent shows the list, while MembershipsPushEvent below pushes the
                // same fragment.
                showFragment(MembershipsFragment.newInstance())
            }
            MembershipsPushEvent -> {
                pushFragment(MembershipsFragment.newInstance())
            }
            is PlayerSelectedAction -> showFragment(PlayerProfileFragment.newInstance(event.player))
            is MembershipEvent -> {
                // The detail screen is built from the event's article.
                showFragment(MembershipDetailFragment.newInstance(event.article))
            }
            ProfileEvent -> {
                showFragment(ProfileFragment())
            }
            // The branches whose screens are not in the build yet wait in MainEventHandler.2.kt.
            else -> Unit
        }
    }
