/*
 * Holds the ticketing feature's app-wide settings in one singleton and wires its network services.
 * init must run before any lateinit property is read. It stores the host's settings and handlers,
 * builds the wallet repository through ICNetwork, and builds three Retrofit-backed data sources on
 * the same tickets endpoint. It then enqueues a ClientConfigWorker that waits for connectivity.
 * Host screens ask onBackPressed whether the ticketing navigator consumed a back press, and send
 * analytics through the screen and tracking methods, which broadcast on TrackingHub.
 */
package com.cysanix.ticketing

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.auth2.AuthConfig
import app.auth3.AuthProviders
import com.incrowd.icutils.utils.NoSwipeViewPager
import app.bridge.RetrofitFactory
import com.cysanix.network.core.ICNetwork
import com.cysanix.ticketing.data.model.TicketsClient
import com.cysanix.ticketing.data.network.ClientConfigService
import com.cysanix.ticketing.data.network.MembershipService
import com.cysanix.ticketing.data.network.NFCService
import com.cysanix.ticketing.data.network.TicketsWalletService
import com.cysanix.video.ui.R
import domain.ClientConfig
import retrofit2.converter.gson.GsonConverterFactory
import app.ticketing.datasource.ClientConfigDataSource
import app.ticketing.datasource.MembershipDataSource
import app.ticketing.datasource.NfcDataSource
import app.analytics.events.ActionTrackingEvent
import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent
import io.reactivex.Observable
import io.reactivex.Single
import app.tickets.TicketsLandingFragment
import login.LoginListener
import login.SocialLoginListener
import io.reactivex.Completable as AuthLogoutRequest
import navigation.ParentNavigator
import app.ticketing.onboarding.AccountOnboardingFragment
import app.platform.StreamingPlatform
import ticketing.coroutines.TicketingProfile
import app.ticketing.ClientConfigRepository as ClientConfigDataSourceImpl
import app.ticketing.MembershipRepository as MembershipDataSourceImpl
import app.ticketing.NfcPassRepository as NfcDataSourceImpl
import app.ticketing.TicketsWalletRepository
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.tracking2.TrackingHub
import app.tickets2.TicketsWalletFragment
import java.util.concurrent.TimeUnit

object TicketingSdk {
  /**
   * Set by init from a string resource; reading this or any other lateinit property before init
   * throws UninitializedPropertyAccessException.
   */
  lateinit var clientId: String
  lateinit var deviceId: String
  lateinit var phoneNumber: String
  lateinit var buyUrl: String
  /**
   * init never assigns optaId or skipLandingFragment, so they keep these defaults unless the host
   * sets them directly.
   */
  var optaId: String? = null
  var logoUrl: String? = null
  var enableFeedback: Boolean = false
  /**
   * When true, onBackPressed treats TicketsWalletFragment as a root screen and returns false for
   * it.
   */
  var skipLandingFragment: Boolean = false
  lateinit var preferences: SharedPreferences
  var disableNfcWhileDisplayingTickets: Boolean = false
  lateinit var barcodeFormat: CodeFormat
  lateinit var nfcDataSource: NfcDataSource
  lateinit var membershipDataSource: MembershipDataSource
  lateinit var clientConfigDataSource: ClientConfigDataSource
  lateinit var authProvider: StreamingPlatform
  /**
   * The default set by init takes the first token from the auth repository; firstOrError makes the
   * Single fail if that stream completes without one.
   */
  lateinit var authTokenHandler: () -> Single<String>
  lateinit var authLogoutHandler: () -> AuthLogoutRequest

  lateinit var profileHandler: () -> Single<TicketingProfile>
  lateinit var ticketsWalletRepo: TicketsWalletRepository

  var ticketingFragment: ParentNavigator? = null
  var loginListener: LoginListener? = null
  var socialLoginListener: SocialLoginListener? = null

  /**
   * These defaults match init's parameter defaults, so a value read before init equals what init
   * stores when called without these arguments.
   */
  var supportMemberships: Boolean = false
  var supportLinkAccount: Boolean = true
  var supportSeasonTickets: Boolean = false
  var supportBarcode: Boolean = true
  var hideMenuLogout: Boolean = false

  /**
   * Called by both onScreenChange overloads with the screen name, but not by sendScreenView.
   */
  var screenChangeCallback: ((name: String) -> Unit)? = null

  var clientConfig: ClientConfig? = null

  /**
   * Each read builds a new chain: every token from the auth repository triggers a getClients call,
   * and the response is mapped to the first entry of its data list. It needs ticketsWalletRepo, so
   * read it only after init.
   */
  val client: Observable<TicketsClient>
    @SuppressLint("CheckResult")
    get() {
      return AuthConfig.authRepository.getAuthToken()
        .flatMap { ticketsWalletRepo.ticketsWalletService.getClients(it) }
        .map { it.data?.firstOrNull() }
    }

  /**
   * The default profileHandler throws when invoked, so a host that needs profiles must pass its
   * own. The default logout handler reads TicketingSdk.authProvider each time it runs rather than
   * capturing it here.
   */
  fun init(
    application: Application,
    deviceId: String,
    buyUrl: String,
    phoneNumber: String,
    logoUrl: String? = null,
    enableFeedback: Boolean = false,
    authProvider: StreamingPlatform? = null,
    disableNfcWhileDisplayingTickets: Boolean = false,
    barcodeFormat: CodeFormat = CodeFormat.BARCODE,
    authTokenHandler: () -> Single<String> = { AuthConfig.authRepository.getAuthToken().firstOrError() },
    authLogoutHandler: () -> AuthLogoutRequest = {
      AuthProviders.provider(TicketingSdk.authProvider)
    },
    profileHandler: () -> Single<TicketingProfile> = {
      throw UninitializedPropertyAccessException("lateinit property profileRepository has not been initialized")
    },
    supportMemberships: Boolean = false,
    supportLinkAccount: Boolean = true,
    supportSeasonTickets: Boolean = false,
    supportBarcode: Boolean = true
  ) {
    // Runs before every ICNetwork.getService and ICNetwork.defaultClient use below, which depend
    // on it.
    ICNetwork.init(application, false)
    clientId = application.getString(R.string.elratec_client_id)
    this.deviceId = deviceId
    this.buyUrl = buyUrl
    this.phoneNumber = phoneNumber
    this.logoUrl = logoUrl
    this.enableFeedback = enableFeedback
    this.preferences =
      application.getSharedPreferences("TicketingPrefs", Context.MODE_PRIVATE)
    this.ticketsWalletRepo = TicketsWalletRepository(
      ICNetwork.getService(
        application.getString(R.string.base_tickets_endpoint),
        TicketsWalletService::class.java
      )
    )
    // A null provider falls back to AuthProviders.defaultProvider, and the default logout handler
    // then uses that fallback.
    this.authProvider = authProvider
      ?: AuthProviders.defaultProvider
    this.disableNfcWhileDisplayingTickets = disableNfcWhileDisplayingTickets
    this.barcodeFormat = barcodeFormat
    this.authTokenHandler = authTokenHandler
    this.authLogoutHandler = authLogoutHandler
    this.profileHandler = profileHandler

    // Called again before each data source is built, so each builder reads
    // ICNetwork.defaultClient after the check has run.
    ICNetwork.requireInitialized()
    // Each data source builds its own Retrofit instance with Gson conversion and RxJava2 call
    // adapters, on the same base_tickets_endpoint and shared ICNetwork.defaultClient.
    this.membershipDataSource =
      MembershipDataSourceImpl(RetrofitFactory.createRetrofit(
          application.getString(R.string.base_tickets_endpoint),
          ICNetwork.defaultClient
        ).addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(
        MembershipService::class.java
      )
    )

    ICNetwork.requireInitialized()
    this.clientConfigDataSource =
      ClientConfigDataSourceImpl(RetrofitFactory.createRetrofit(
          application.getString(R.string.base_tickets_endpoint),
          ICNetwork.defaultClient
        ).addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(
        ClientConfigService::class.java
      )
    )

    ICNetwork.requireInitialized()
    this.nfcDataSource =
      NfcDataSourceImpl(RetrofitFactory.createRetrofit(
          application.getString(R.string.base_tickets_endpoint),
          ICNetwork.defaultClient
        ).addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(
        NFCService::class.java
      )
    )

    this.supportMemberships = supportMemberships
    this.supportLinkAccount = supportLinkAccount
    this.supportSeasonTickets = supportSeasonTickets
    this.supportBarcode = supportBarcode

    // Loads the client config once a network connection is available
    val workRequest = OneTimeWorkRequest.Builder(ClientConfigWorker::class.java)
      .setConstraints(
        Constraints.Builder()
          .setRequiredNetworkType(NetworkType.CONNECTED)
          .build()
      )
      .setBackoffCriteria(
        BackoffPolicy.EXPONENTIAL,
        5,
        TimeUnit.SECONDS
      )
      .build()
    // Each init call enqueues another non-unique request. Under exponential backoff, a retried run
    // waits about 5, then 10, then 20 seconds.
    WorkManager.getInstance(application).enqueue(workRequest)
  }

  /**
   * Returns true when the ticketing navigator consumed the back press, and false to let the host
   * handle it. The onboarding branch always returns true.
   */
  fun onBackPressed(fragment: ParentNavigator): Boolean {
    if (fragment.currentFragment() is AccountOnboardingFragment) {
      val onboardingFragment = fragment.childFragmentManager.findFragmentByTag(fragment.currentFragment()?.tag) as? AccountOnboardingFragment
      onboardingFragment?.run {
        // Targets the previous page. For example, currentItem 2 gives 1, so the pager animates
        // back one page. On page 0 the result is -1, and with no view it is null; both reset the
        // parent navigator.
        val currentPagePosition =
          view?.findViewById<NoSwipeViewPager>(R.id.tickets_onboarding_viewpager)?.currentItem?.minus(1)

        if (currentPagePosition != null && currentPagePosition >= 0) {
          view?.findViewById<NoSwipeViewPager>(R.id.tickets_onboarding_viewpager)
            ?.setCurrentItem(currentPagePosition, true)
        } else {
          (parentFragment as? ParentNavigator)?.resetNavigation()
        }
      }
    } else {
      // Root screens are not consumed, so the host can close or leave the ticketing flow.
      if (fragment.currentFragment() is TicketsLandingFragment || (skipLandingFragment && fragment.currentFragment() is TicketsWalletFragment)) {
        return false
      }

      // An empty child back stack also leaves the press to the host.
      if (fragment.childFragmentManager.backStackEntryCount == 0) {
        return false
      } else if (fragment.fragmentMap.size == 3 && fragment.currentFragment() is TicketsWalletFragment) {
        fragment.fragmentMap.clear()
        fragment.resetNavigation()
      } else {
        // The check keeps pop from running on an empty fragmentMap; the child back stack is popped
        // either way.
        if (fragment.fragmentMap.isNotEmpty()) fragment.fragmentMap.pop()
        fragment.childFragmentManager.popBackStack()
      }
    }

    return true
  }

  /**
   * Broadcasts a ScreenEvent for the screen name alone, then notifies screenChangeCallback if one
   * is set.
   */
  fun onScreenChange(activity: Activity, screen: String) {
    TrackingHub.broadcaster.broadcast(ScreenEvent(ArticleTrackingData(screen), activity = activity))
    screenChangeCallback?.let { callback -> callback(screen) }
  }

  /**
   * Same as the overload above, but the tracking data also carries a content id and description.
   */
  fun onScreenChange(activity: Activity, screen: String, contentId: String, contentDescription: String) {
    TrackingHub.broadcaster.broadcast(ScreenEvent(ArticleTrackingData(screen, contentId, contentDescription), activity = activity))
    screenChangeCallback?.let { callback -> callback(screen) }
  }

  /**
   * Optional fields default to empty strings and 0.0, so callers can send just a category and an
   * action.
   */
  fun sendTrackingEvent(
    category: String,
    action: String,
    label: String = "",
    property: String = "",
    value: Double = 0.0
  ) {
    TrackingHub.broadcaster.broadcast(
      ActionTrackingEvent(
        category = category,
        action = action,
        label = label,
        property = property,
        value = value
      )
    )
  }

  /**
   * Broadcasts the same kind of ScreenEvent as onScreenChange, with nullable content fields, but
   * never invokes screenChangeCallback.
   */
  fun sendScreenView(
    name: String,
    activity: Activity,
    contentId: String? = null,
    contentDescription: String? = null
  ) {
    TrackingHub.broadcaster.broadcast(
      ScreenEvent(
        ArticleTrackingData(
          name,
          contentId,
          contentDescription
        ), activity = activity
      )
    )
  }
}
