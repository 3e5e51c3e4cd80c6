/*
 * Supplies a new HomeViewModel on every get() by taking one value from each of sixteen providers
 * and passing them in order. The event bus and remote config providers are untyped and are cast at
 * get() time, so the constructor order and these casts must stay in step with how the component
 * wires the providers.
 */
package home

import app.account.OnboardingPrefs
import app.article.ArticleFeedApi
import app.entitlements.EntitlementsDataSource
import app.events.AnalyticsTracker
import app.events.EventBus
import app.events.RemoteConfigUrls
import app.tags.TagsMediator
import app.util2.CoroutineDispatchers
import bridge.BridgeMediator
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import datasource.CloudMatrixDataSource
import datasource.LiveStreamDataSource
import io.reactivex.Scheduler
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersDataSource
import javax.inject.Provider

/**
 * The app component's provider of [HomeViewModel] (AppComponent: `homeViewModelProvider`), a new view model from
 * the component's providers, in the order the component passes them (the view model's order: the component's
 * `remoteConfigUrlsProvider` holds the event bus and its `eventBusProvider` the remote config); the String is the
 * club's team id.
 */
class ThirdShortcutDestinationFactory(
    private val eventBus: Provider<*>,
    private val fixturesRepo: Provider<FootballFixturesRepo>,
    private val articleFeedApi: Provider<ArticleFeedApi>,
    private val bridgeMediator: Provider<BridgeMediator>,
    private val tagsMediator: Provider<TagsMediator>,
    private val onboardingPrefs: Provider<OnboardingPrefs>,
    private val cysaDex: Provider<CloudMatrixDataSource>,
    private val entitlements: Provider<EntitlementsDataSource>,
    private val liveStreams: Provider<LiveStreamDataSource>,
    private val remoteConfigUrls: Provider<*>,
    private val tracker: Provider<AnalyticsTracker>,
    private val broadcasters: Provider<BroadcastersDataSource>,
    private val dispatchers: Provider<CoroutineDispatchers>,
    private val teamId: Provider<String>,
    private val ioScheduler: Provider<Scheduler>,
    private val uiScheduler: Provider<Scheduler>,
) : Provider<HomeViewModel> {
    /**
     * Every get() calls every provider's get(), so whether instances are shared is decided by each
     * provider's scoping; a provider that yields the wrong type for a cast throws
     * ClassCastException here, not when the providers are wired.
     */
    override fun get() = HomeViewModel(
        eventBus.get() as EventBus, fixturesRepo.get(), articleFeedApi.get(), bridgeMediator.get(), tagsMediator.get(),
        onboardingPrefs.get(), cysaDex.get(), entitlements.get(), liveStreams.get(), remoteConfigUrls.get() as RemoteConfigUrls,
        tracker.get(), broadcasters.get(), dispatchers.get(), teamId.get(), ioScheduler.get(), uiScheduler.get()
    )
}
