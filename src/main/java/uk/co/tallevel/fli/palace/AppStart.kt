package uk.co.tallevel.fli.palace

import android.app.Application
import android.content.Context
import analytics.SnowplowEventsTracker
import app.account.NavigationTabMapper
import app.holder.AppHolder
import payload.BarPayload
import app.articles.BridgeUi
import app.articles.SetAuthHandler
import app.auth.AuthProviders
import app.auth2.AuthSetup
import app.bridge.BridgeServices
import app.cysadex.CysaDexCore
import app.cysadex.VideoCysaDexCoreConfig
import app.events.EventBus
import app.events.WebDeepLinkEvent
import app.imageloader.ImageLoaderHolder
import app.imageloader.PicassoImageLoader
import app.di2.AppModule
import app.init.FetchUserProfileFactory
import app.init.InitTicketingFactory
import app.init.ProfileDataSourceHolder
import app.init.ResetPurchasesFactory
import app.init.initStreamCoroutine
import app.init.trackingAuthCoroutine
import app.auth2.AuthConfig
import com.cysanix.fs2.auth.ElratecAuthProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import app.platform.StreamingPlatform
import com.cysanix.ticketing.TicketingSdk
import com.incrowd.icutils.utils.DeviceIdentifier
import com.revenuecat.purchases.Purchases
import io.reactivex.Single
import ticketing.coroutines.TicketingProfile
import app.notification.InitialisedAction
import app.notification.NotificationManager2
import app.notification.WebLinkAction
import app.tracking.TimberTracker
import app.tracking.TrackerBroadcaster
import app.tracking2.TrackingHub
import app.videostream.StreamServices
import app.videostream.VideoStreamCoreConfig
import com.cysanix.network.core.ICNetwork
import com.cysanix.notification.helper.onesignal.OneSignalHelper
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.fixtures.ICFixtures
import com.cysanix.opta.football.match.ICMatch
import com.cysanix.opta.footballstandings.ICStandings
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.youtube.v2.ICYouTube
import core.tokens.TokenStore
import notification.tags.core.NotificationTags
import notification.tags.core.NotificationTagsConfig
import notification.tags.core.NotificationTagsCredentials
import kotlinx.coroutines.rx2.rxSingle
import timber.log.Timber

/**
 * What App.onCreate sets going, in order: logging, the shared network client, sign-in (token
 * store, auth providers, AuthConfig), the Bridge content SDK, push notifications with their deep
 * and web links, tracking, the football, video and ticketing SDKs and the purchases SDK. Every
 * URL and key comes from the app's resources (server_urls.xml, start_urls.xml, fs_auth.xml), which
 * point at the local server.
 */
internal object AppStart {

    /** The push deep-link keys NavigationTabMapper turns into screens. */
    private val deepLinkKeys = listOf("wallet", "iap", "news", "matches", "palaceVOD", "memberships", "vellario")

    fun start(app: Application): TokenStore {
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        AppHolder.application = app

        ICNetwork.init(app)
        val tokenStore = AuthSetup.init(app)

        startContent(app)
        startNotifications(app)
        TrackingHub.trackingManager = TrackerBroadcaster().apply {
            trackAll(TimberTracker(), SnowplowEventsTracker(app, app.getString(R.string.snowplow_collector_url), userId = null))
        }
        startTrackingIdentity(app)
        startFootball(app)
        startVideo(app)
        startTickets(app, tokenStore)
        // the purchases SDK the paywall buys through and the entitlements are read from (the paywall identifies the
        // signed-in user; the ticketing sign-out resets it)
        Purchases.configure(app, app.getString(R.string.revenuecat_api_key))
        return tokenStore
    }

    private fun startContent(app: Application) {
        BridgeUi.init(app.getString(R.string.bridge_api_key), app.getString(R.string.bridge_environment))
        BridgeUi.htmlBaseUrl = app.getString(R.string.bridge_html_base_url)
        // the app's name and download link in what a shared poll says
        BridgeUi.userFacingAppName = app.getString(R.string.app_name)
        BridgeUi.appUniversalDownloadLink = app.getString(R.string.app_download_link)
        // the image loader the screens' image views load through (the onboarding's welcome picture, content cards)
        ImageLoaderHolder.imageLoader = PicassoImageLoader()
        // the session's token through the Rx auth, which fetches and keeps an anonymous one while nobody is signed in
        SetAuthHandler { AuthConfig.authRepository.getBearerToken() }.invoke()
        BridgeServices.init(
            app.getString(R.string.bridge_cms_base_url),
            app.getString(R.string.bridge_cms_base_url),
            app.getString(R.string.bridge_poll_base_url),
            app.getString(R.string.bridge_poll_base_url),
            app.getString(R.string.bridge_font_base_url),
            app.filesDir,
            "synelio"
        )
    }

    private fun startNotifications(app: Application) {
        NotificationManager2.sharedPrefs = app.getSharedPreferences("notification_manager", Context.MODE_PRIVATE)
        NotificationManager2.deeplinkIdentifier = app.getString(R.string.deep_link_scheme)
        NotificationManager2.legacyDeeplinkKey = app.getString(R.string.legacy_deep_link_key)
        // The notification tags core the alert screens read and change (TagsMediator through the component).
        NotificationTags.ServiceLocator.core = NotificationTagsConfig(
            app,
            app.getString(R.string.notification_tags_base_url),
            app.getString(R.string.notification_tags_client_id),
            NotificationTagsCredentials(app.getString(R.string.notification_tags_api_key), app.getString(R.string.notification_tags_realm))
        ) { AuthProviders.getProvider().getToken().orEmpty() }
        val helper = OneSignalHelper(app, app.getString(R.string.onesignal_app_id))
        NotificationManager2.notificationHelper = helper
        helper.setup(InitialisedAction {
            deepLinkKeys.forEach { key ->
                NotificationManager2.registerDeepLink(key) { link ->
                    NavigationTabMapper.toTab(link)?.let { EventBus.post(it) }
                }
            }
            NotificationManager2.runWhenInitialised(WebLinkAction { url -> EventBus.post(WebDeepLinkEvent(url)) })
        })
    }

    /**
     * The signed-in user's identity (the token's claims) as one tracking event (trackingAuthCoroutine; nothing when
     * auth is disabled), sent off the main thread once a user is signed in: at start, or at the first sign-in after.
     */
    private fun startTrackingIdentity(app: Application) {
        val provider = AuthProviders.getProvider() as? ElratecAuthProvider ?: return
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            provider.isLoggedInFlow().first { it }
            trackingAuthCoroutine(app as App, provider, AuthConfig.enabled)
        }
    }

    private fun startFootball(app: Application) {
        ICOptaFootballLegacy.init(
            app,
            app.getString(R.string.opta_api_key),
            app.getString(R.string.opta_app_id),
            app.getString(R.string.opta_realm)
        )
        ICFixtures.init(app)
        // The match centre SDK, which also sets up the MOTM container (app.di.AppContainer) with the
        // Bridge client id the MOTM polls and banners are kept under.
        ICMatch.init(app, app.getString(R.string.bridge_client_id), true)
        ICStandings.init(app, app.getString(R.string.club_opta_team_id))
    }

    /**
     * The ticketing SDK on the tickets backend (base_tickets_endpoint): its token is the signed-in ElraTec user's
     * (InitTicketingFactory), its profile that user's (FetchUserProfileFactory), and its logout resets the purchases
     * customer and signs that user out (ResetPurchasesFactory).
     */
    private fun startTickets(app: Application, tokenStore: TokenStore) {
        ProfileDataSourceHolder.profileDataSource = AppModule(app, tokenStore).profileDataSource()
        TicketingSdk.init(
            app,
            deviceId = DeviceIdentifier.getDeviceId(app.filesDir),
            buyUrl = app.getString(R.string.tickets_buy_url),
            phoneNumber = app.getString(R.string.tickets_phone_number),
            authProvider = StreamingPlatform.ELRATEC,
            authTokenHandler = { Single.fromCallable { InitTicketingFactory() as String } },
            authLogoutHandler = ResetPurchasesFactory,
            profileHandler = { Single.fromCallable { FetchUserProfileFactory() as TicketingProfile } }
        )
    }

    private fun startVideo(app: Application) {
        val partnerId = app.getString(R.string.stream_partner_id)
        val cysaDex = VideoCysaDexCoreConfig(
            app.getString(R.string.cysadex_base_url),
            app.getString(R.string.cysadex_user),
            app.getString(R.string.cysadex_key),
            app.getString(R.string.cysadex_target)
        )
        CysaDexCore.cysaDexConfig = cysaDex
        // the fan-score bar over the video lists (ElraTecBarView), the club's bar on the bar backend
        AppHolder.elraTecBar.payload = BarPayload(
            app.getString(R.string.elratec_bar_url), app.getString(R.string.bridge_client_id),
            app.getString(R.string.elratec_bar_season_id), app.getString(R.string.elratec_bar_competition_id)
        )
        StreamServices.config = VideoStreamCoreConfig(
            liveBaseUrl = app.getString(R.string.live_streams_base_url),
            sessionBaseUrl = app.getString(R.string.stream_session_base_url),
            authTokenHandler = { AuthProviders.getProvider().getToken().orEmpty() },
            fixturesCategory = app.getString(R.string.stream_fixtures_category),
            partnerId = partnerId,
            clientId = app.getString(R.string.bridge_client_id)
        )
        ICStreamSdk.init(
            app,
            app.getString(R.string.stream_base_url),
            app.getString(R.string.stream_config_id),
            partnerId,
            cysaDex.baseUrl!!,
            cysaDex.user!!,
            cysaDex.key!!,
            cysaDex.target!!,
            app.getString(R.string.stream_session_base_url)
        ) { rxSingle { initStreamCoroutine() } }
        ICStreamVideo.init(
            app,
            app.getString(R.string.club_opta_team_id),
            false,
            partnerId,
            app.getString(R.string.stream_session_base_url),
            15,
            true,
            false,
            false
        ) { rxSingle { initStreamCoroutine() } }
        ICYouTube.init(
            app.getString(R.string.bridge_client_id),
            app.getString(R.string.youtube_api_key),
            app.getString(R.string.youtube_base_url)
        )
    }
}
