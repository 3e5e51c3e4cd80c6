/*
 * Builds one of four view models from four injected providers, chosen by the index fixed at
 * construction. get() reads the providers first to fourth and passes the cast values by position,
 * so provider order must match the target constructor's parameter order. Index 0 gives a
 * user-details view model, 1 news, 2 paywall, and 3 or any other value a player bio view model.
 */
package app.account;

import app.iap.IAPRepository;

import com.cysanix.fs2.profile.core.domain.ProfileDataSource;

import app.events.AnalyticsTracker;
import app.events.EventBus;

import app.util2.CoroutineDispatchers;

import app.article.ArticleFeedApi;

import io.reactivex.Scheduler;


import app.news.NewsViewModel;
import paywall.MarketingInfoRepository;
import paywall.PaywallViewModel;
import player.profile.PlayerBioViewModel;


// collect four injected items into single viewmodel
public final class QuadProviderFactory implements javax.inject.Provider {

    /**
     * Any int is accepted; values other than 0, 1 and 2 all lead to the player bio branch of
     * get().
     */
    public final int providerIndex;
    public final javax.inject.Provider firstProvider;
    public final javax.inject.Provider secondProvider;
    public final javax.inject.Provider thirdProvider;
    public final javax.inject.Provider fourthProvider;


    public QuadProviderFactory(javax.inject.Provider first, javax.inject.Provider second,
                               javax.inject.Provider third, javax.inject.Provider fourth, int index) {
        super();
        this.providerIndex = index;
        // The cases are listed as 2, 3, 1 and default, but each one stores the same four
        // providers, so their order has no effect.
        switch (index) {
            case 2:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                this.fourthProvider = fourth;
                break;
            case 3:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                this.fourthProvider = fourth;
                break;
            case 1:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                this.fourthProvider = fourth;
                break;
            default:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                this.fourthProvider = fourth;
                break;
        }
    }

    @Override
    public Object get() {
        switch (providerIndex) {
            case 0: {
                // Index 0 is the only branch that reads a ProfileDataSource, and it takes it from
                // the second provider.
                EventBus bus = (EventBus) firstProvider.get();
                ProfileDataSource profile = (ProfileDataSource) secondProvider.get();
                AnalyticsTracker tracker = (AnalyticsTracker) thirdProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) fourthProvider.get();
                return new UserDetailsViewModel(bus, profile, tracker, coroutineDispatchers);
            }
            case 1: {
                EventBus eventBus = (EventBus) firstProvider.get();
                ArticleFeedApi articleFeedApi = (ArticleFeedApi) secondProvider.get();
                // As in the other factories, the third and fourth providers both supply
                // Schedulers, so the cast cannot catch them being swapped.
                Scheduler ioScheduler = (Scheduler) thirdProvider.get();
                Scheduler uiScheduler = (Scheduler) fourthProvider.get();
                return new NewsViewModel(eventBus, articleFeedApi, ioScheduler, uiScheduler);
            }
            case 2: {
                // Index 2 needs a MarketingInfoRepository from its third provider, the type
                // ProviderFactory's index 6 constructs.
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) firstProvider.get();
                IAPRepository iapRepository = (IAPRepository) secondProvider.get();
                MarketingInfoRepository marketingInfoRepository = (MarketingInfoRepository) thirdProvider.get();
                EventBus eventBus = (EventBus) fourthProvider.get();
                return new PaywallViewModel(coroutineDispatchers, iapRepository, marketingInfoRepository, eventBus);
            }
            default: {
                ArticleFeedApi articleFeedApi = (ArticleFeedApi) firstProvider.get();
                // The second provider must return a String reference to the player; a null passes
                // the cast unchanged.
                String playerRef = (String) secondProvider.get();
                Scheduler ioScheduler = (Scheduler) thirdProvider.get();
                Scheduler uiScheduler = (Scheduler) fourthProvider.get();
                return new PlayerBioViewModel(articleFeedApi, playerRef, ioScheduler, uiScheduler);
            }
        }

    }
}
