/*
 * Factory methods the component calls for app-wide dependencies. Most build a new object on each
 * call from string resources and platform services, while eventBus, remoteConfigUrls,
 * trackingBroadcaster and tokenStore hand back objects that already exist. Network services come
 * from ICNetwork.getService with a base URL read from resources, so changing a server means
 * changing only that resource. profileDataSource works only after AuthProviders.init, which
 * AuthSetup.init performs, has run.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import app.article.ArticleFeedApi
import app.auth.AuthProviders
import app.bridge.BridgeServices
import app.entitlements.EntitlementsDataSource
import app.entitlements.PurchasesEntitlementsRepository
import app.events.EventBus
import app.events.RemoteConfigUrls
import app.fixtures.NonOptaFixtures
import app.iap.IAPRepository
import app.iap.IAPRepositoryImpl
import app.tracking2.TrackingHub
import app.util2.CoroutineDispatchers
import com.cysanix.fs2.auth.ElratecAuthProvider
import com.cysanix.fs2.profile.core.data.ProfileRepository
import com.cysanix.fs2.profile.core.data.ProfileService
import com.cysanix.fs2.profile.core.domain.ProfileDataSource
import com.cysanix.network.core.ICNetwork
import com.cysanix.nonopta.fixtures.core.data.NonOptaService
import com.cysanix.nonopta.fixtures.core.data.model.NonOptaMatchMapper
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.fixtures.ICFixtures
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import com.cysanix.opta.football.match.main.data.FootballMatchRepository
import com.cysanix.tracker.core.TrackingBroadcaster
import core.tokens.TokenStore
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersService
import uk.co.tallevel.fli.palace.features.paywall.MarketingInfoService
import uk.co.tallevel.fli.palace.features.register.RegistrationService

/**
 * The app-wide products the component's providers hand out, each built from the app's own
 * settings (resources, pointing at the local server). BlockResultMappers reads them by index:
 * 0 ArticleFeedApi, 1 BroadcastersService, 2 Bridge client id, 3 CoroutineDispatchers,
 * 4 EntitlementsDataSource, 5 FootballFixturesRepo, 6 IAPRepository, 7 io Scheduler,
 * 8 MarketingInfoService, 9 FootballMatchRepository, 10 EventBus, 11 NonOptaFixtures,
 * 12 ProfileDataSource, 13 RegistrationService, 14 RemoteConfigUrls, 15 SharedPreferences,
 * 16 team id, 17 TelephonyManager, 18 TokenStore, 19 TrackingBroadcaster, 20 main Scheduler.
 */
class AppModule(val application: Application, private val tokens: TokenStore) {

    fun articleFeedApi(): ArticleFeedApi = BridgeServices.getRepository()

    fun broadcastersService(): BroadcastersService =
        ICNetwork.getService(application.getString(R.string.broadcasters_base_url), BroadcastersService::class.java)

    fun bridgeClientId(): String = application.getString(R.string.bridge_client_id)

    /**
     * Every call makes a new CoroutineDispatchers; the entitlements and IAP repositories below
     * also get their own rather than this one.
     */
    fun coroutineDispatchers() = CoroutineDispatchers()

    fun entitlementsDataSource(): EntitlementsDataSource = PurchasesEntitlementsRepository(CoroutineDispatchers())

    fun footballFixturesRepo(): FootballFixturesRepo = ICFixtures.footballFixturesRepo

    fun iapRepository(): IAPRepository = IAPRepositoryImpl(CoroutineDispatchers())

    /**
     * This is Rx's shared io pool; mainScheduler gives the Android main thread.
     */
    fun ioScheduler(): Scheduler = Schedulers.io()

    fun marketingInfoService(): MarketingInfoService =
        ICNetwork.getService(application.getString(R.string.marketing_info_base_url), MarketingInfoService::class.java)

    /**
     * The match service is built with ICOptaFootballLegacy.optaClient as a third argument, unlike
     * the other services.
     */
    fun footballMatchRepository() = FootballMatchRepository(
        ICNetwork.getService(application.getString(R.string.opta__base_url), MatchService::class.java, ICOptaFootballLegacy.optaClient)
    )

    /**
     * Returns the EventBus object itself, so all callers share it; remoteConfigUrls does the same
     * for RemoteConfigUrls.
     */
    fun eventBus() = EventBus

    /**
     * The fixtures pair their service with NonOptaMatchMapper.
     */
    fun nonOptaFixtures() = NonOptaFixtures(
        ICNetwork.getService(application.getString(R.string.non_opta_base_url), NonOptaService::class.java),
        NonOptaMatchMapper
    )

    /**
     * The default provider must already be registered and must be an ElratecAuthProvider;
     * otherwise the lateinit read or the cast throws.
     */
    fun profileDataSource(): ProfileDataSource = ProfileRepository(
        AuthProviders.getProvider() as ElratecAuthProvider,
        ICNetwork.getService(application.getString(R.string.profile_base_url), ProfileService::class.java)
    )

    fun registrationService(): RegistrationService =
        ICNetwork.getService(application.getString(R.string.elratec_auth_core__auth_url), RegistrationService::class.java)

    fun remoteConfigUrls() = RemoteConfigUrls

    /**
     * The file name is the package name plus "_preferences", so a.b.c gives a.b.c_preferences, the
     * name the platform's default shared preferences use.
     */
    fun sharedPreferences(): SharedPreferences =
        application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Team and Bridge client ids are plain string resources.
     */
    fun teamId(): String = application.getString(R.string.club_opta_team_id)

    /**
     * The system service is cast to TelephonyManager without a check.
     */
    fun telephonyManager() = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * Hands back the store passed to the constructor, unchanged.
     */
    fun tokenStore(): TokenStore = tokens

    /**
     * This is the same broadcaster Tracker uses by default.
     */
    fun trackingBroadcaster(): TrackingBroadcaster = TrackingHub.broadcaster

    fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
