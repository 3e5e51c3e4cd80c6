/*
 * Serves the main screen by deciding, for web links, tickets, videos and articles, which
 * navigation event to post, and by relaying bus events to the screen as one-shot LiveData values.
 * Outgoing events go to the navigator through postEvent, while the init block relays every
 * SealedEvent from EventBus.bus into events, wrapped in UIEvent, on the main thread. Signed-in
 * state is judged everywhere by whether profileDataSource.getUser() returns without throwing. On
 * creation it also launches the sending of a fixed set of default device tags and of the fs tag
 * through tagsHelper's scope.
 */
package app.main

import app.R
import app.alerts.Sport
import app.article.ArticleFeedApi
import app.auth.AuthProviders
import app.util2.BaseViewModel
import app.util2.CoroutineDispatchers
import app.bridge.model.VideoEntry
import app.bridge.model.VideoSession
import app.events.ArticleBlockedEvent
import app.events.ArticleEvent
import app.events.ArticleEventAction
import app.events.BusEvent
import app.events.CoroutineErrors
import app.events.EventBus
import app.events.FlagPair
import app.events.ArticleEvent2 as OpenArticleEvent
import app.events.PaywallEvent
import app.events.RemoteConfigUrls
import app.events.SealedEvent
import app.events.WebLinkEvent as SpecialEvent
import app.events.StopEvent
import app.events.TagsHelper
import app.events.sendDefaultTags
import app.events.sendFsTag
import app.events.VideoEvent
import app.events.VideoSessionEvent
import app.events.WebLinkRequest
import app.events.WrappedEvent
import app.events3.HandlePaywallDeeplinkJob
import app.events3.InitialNavigationJob
import app.notification.NotificationManager2
import com.cysanix.notification.helper.onesignal.OneSignalHelper
import datasource.SessionDataSource
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.fs2.profile.core.domain.ProfileDataSource
import com.cysanix.notification.tags.core.data.models.DeviceTag
import com.cysanix.video2.stream.core.domain.models.SessionErrorCode
import com.cysanix.video2.stream.core.domain.models.SessionException
import core.tokens.TokenStore
import core.tokens.TokenType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class MainViewModel(
    val navigator: EventBus,
    private val profileDataSource: ProfileDataSource,
    remoteConfigManager: RemoteConfigUrls,
    private val sessionDataSource: SessionDataSource,
    private val bridgeDataSource: ArticleFeedApi,
    private val tokenStore: TokenStore,
    val dispatchers: CoroutineDispatchers,
    private val bridgeId: String,
    tagsHelper: TagsHelper
) : BaseViewModel() {

    /**
     * Only this class writes the backing LiveData, and events hands observers the read-only view
     * of it.
     */
    private val mutableEvents = MutableLiveData<UIEvent<SealedEvent>>()
    val events: LiveData<UIEvent<SealedEvent>> = mutableEvents

    /**
     * The subscription is added to disposables, so its lifetime is tied to that BaseViewModel
     * container rather than to any screen.
     */
    init {
        // Relays bus events of the UI event type to the LiveData observers
        EventBus.bus
            .filter { it is SealedEvent }
            .map { it as SealedEvent }
            // Each event is handed over on the main thread on its own: postValue kept only the last of events
            // posted back to back (a first start's start screen and its shortcut).
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {},
                onNext = { mutableEvents.value = UIEvent(it) }
            )
            .addTo(disposables)

        // Eight tags in all: one football team tag built by Sport.FOOTBALL plus seven alert and
        // news topics, each becoming DeviceTag(name, true, null).
        val initialTags =
            listOf(
                Sport.FOOTBALL.buildTeamTagName("t31"),
                "lineupAlert",
                "kickoffAlert",
                "halfTimeAlert",
                "fullTimeAlert",
                "goalAlert",
                "missedPenaltyAlert",
                "breakingnews"
            ).map { DeviceTag(it, true, null) }

        // Default tags and the fs tag are sent in two separate coroutines on the helper's main
        // dispatcher, with exceptions routed to CoroutineErrors.exceptionHandler.
        tagsHelper.scope.launch(context = tagsHelper.dispatchers.main + CoroutineErrors.exceptionHandler) {
            tagsHelper.sendDefaultTags(initialTags)
        }

        tagsHelper.scope.launch(context = tagsHelper.dispatchers.main + CoroutineErrors.exceptionHandler) {
            tagsHelper.sendFsTag()
        }

    }

    /**
     * Posts either a login prompt, when the link needs login and no user is signed in, or the link
     * event together with the current auth token and the stored refresh token.
     */
    fun checkWebLink(webLinkEvent: WebLinkRequest) {
        viewModelScope.launch(
            context = dispatchers.main + CoroutineErrors.exceptionHandler
        ) {
            if (webLinkEvent.needsLogin) {
                // getUser's result is discarded, and only whether it threw is kept as the
                // signed-in flag.
                runCatching { profileDataSource.getUser() }.isSuccess.also { elraTecLoggedIn ->
                    if (!elraTecLoggedIn) {
                        postEvent(
                            WrappedEvent(
                                webLinkEvent.copy(url = webLinkEvent.url, shouldPopBackStack = true),
                                R.string.generic_login_description
                            )
                        )
                        // Returning here leaves the token lookup skipped, so a signed-out user
                        // never gets the link event.
                        return@launch
                    }
                }
            }

            // The token is fetched on the io dispatcher, and a thrown error or a missing token
            // both give null; "Bearer abc" becomes "abc".
            val authToken = withContext(dispatchers.io) {
                runCatching {
                    AuthProviders.instance.getProvider()
                        .getToken()
                        ?.removePrefix("Bearer ")
                }.getOrNull()
            }

            // Unlike the auth token, the refresh token is read on the current main-dispatcher
            // coroutine without a runCatching guard.
            val refreshToken =
                tokenStore.getToken("ELRATEC_AUTH_TOKEN", TokenType.REFRESH_TOKEN)

            postEvent(
                SpecialEvent(
                    webLinkEvent = webLinkEvent,
                    token = authToken,
                    refreshToken = refreshToken
                )
            )
        }
    }
    /**
     * The user lookup runs on the default dispatcher, and the callback is then always invoked on
     * main with true only when getUser did not throw.
     */
    fun checkTicketAccess(callback: (Boolean) -> Unit) {
        viewModelScope.launch(context = dispatchers.default) {
            val elraTecLoggedIn = runCatching {
                profileDataSource.getUser()
            }.isSuccess

            withContext(context = dispatchers.main) {
                callback(elraTecLoggedIn)
            }
        }
    }

    /**
     * Posts straight to the navigator, the same target postEvent uses, flagging the ticket login
     * text.
     */
    fun showLoginPrompt() {
        navigator.post(
            WrappedEvent(
                FlagPair(true),
                R.string.tickets_login_description
            )
        )
    }

    /**
     * Maps the session lookup for the entry to an event: success gives VideoSessionEvent,
     * AUTH_REQUIRED gives VideoEvent, ENTITLEMENT_REQUIRED gives PaywallEvent, and UNKNOWN or any
     * non-SessionException failure gives StopEvent.
     */
    fun checkVideoEntitlements(videoItem: VideoEntry, shouldPopBackStack: Boolean) {
        viewModelScope.launch(
            context = Dispatchers.Default + CoroutineErrors.exceptionHandler
        ) {
            // Both outcomes switch to Dispatchers.Main before posting, so events leave this method
            // on the main thread.
            runCatching { sessionDataSource.getSession(videoItem.entryId) }.fold(
                onSuccess = { session ->
                    withContext(Dispatchers.Main) { postEvent(VideoSessionEvent(VideoSession(videoItem, session), shouldPopBackStack)) }
                },
                onFailure = { throwable ->
                    withContext(Dispatchers.Main) {
                        when (throwable) {
                            is SessionException -> {
                                when (throwable.code) {
                                    SessionErrorCode.AUTH_REQUIRED -> postEvent(VideoEvent(videoItem))
                                    SessionErrorCode.ENTITLEMENT_REQUIRED -> postEvent(PaywallEvent(shouldPopBackStack))
                                    SessionErrorCode.UNKNOWN -> postEvent(StopEvent)
                                }
                            }

                            else -> {
                                postEvent(
                                    StopEvent
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Combines the signed-in flag with the first article returned for the id: blocked and signed
     * out posts ArticleEventAction, blocked and signed in posts ArticleBlockedEvent, otherwise the
     * article opens; a failed request posts StopEvent.
     */
    fun checkArticleEntitlements(event: ArticleEvent) {
        viewModelScope.launch(
            context = dispatchers.main + CoroutineErrors.exceptionHandler
        ) {
            val elraTecLoggedIn = runCatching {
                profileDataSource.getUser()
                true
            }.getOrDefault(false)

            // The request runs on io with the raw provider token, or null if getting it throws,
            // and bypasses the cache so the blocked flag is current.
            runCatching {
                withContext(dispatchers.io) {
                    bridgeDataSource.getSectionArticles(
                        bridgeId,
                        event.articleId,
                        runCatching {
                            AuthProviders.instance.getProvider().getToken()
                        }.getOrNull(),
                        null,
                        bypass = false,
                        useCache = false
                    ).await()
                }
            }.also { entitlementResponse ->
                if (entitlementResponse.isSuccess) {
                    // An empty result list gives null here, and null fails both blocked checks, so
                    // the article still opens.
                    val result = entitlementResponse.getOrThrow().firstOrNull()
                    if (result?.blocked == true && !elraTecLoggedIn) {
                        postEvent(ArticleEventAction(event))
                        return@launch
                    }
                    if (result?.blocked == true && elraTecLoggedIn) {
                        postEvent(ArticleBlockedEvent)
                        return@launch
                    }
                    // Reached only when neither early return ran, so this branch fires exactly
                    // when blocked is false or absent.
                    if (result?.blocked != true) {
                        postEvent(OpenArticleEvent(event))
                    }
                } else {
                    postEvent(StopEvent)
                }
            }
        }
    }

    /**
     * Every event-posting path in this class, apart from showLoginPrompt, funnels through here.
     */
    fun postEvent(event: BusEvent) = navigator.post(event)

    /** The names the main screen reads these by. */
    val navigate get() = events
    /**
     * Same effect as postEvent, under the name the screen calls.
     */
    fun navigateTo(event: BusEvent) = postEvent(event)
    val coroutineDispatchers get() = dispatchers
    val buildInfo get() = BuildInfo

    /** A tap that arrived before the screen was up, opened once the start screen is (after 500 ms). */
    suspend fun openPendingEvent(event: SealedEvent) = InitialNavigationJob(this, event).run()

    /** The "iap" deep link: the paywall, behind the login screen when signed out. */
    fun handlePaywallDeeplink() {
        // Runs on main with the shared exception handler, handing this view model to the job so it
        // can post through it.
        viewModelScope.launch(dispatchers.main + CoroutineErrors.exceptionHandler) {
            HandlePaywallDeeplinkJob(this@MainViewModel).run()
        }
    }

    /** The notifier prompt's positive answer: push notifications on again for this device. */
    fun configureNotifier() {
        (NotificationManager2.notificationHelper as? OneSignalHelper)?.enableNotifications()
    }
}

/** The installed build, as the minimum-version check reads it (the manifest's android:versionCode). */
object BuildInfo {
    const val versionCode = 1
}
