/*
 * Builds one of seven view models on demand from three injected providers, with the index fixed at
 * construction choosing which one. get() reads the first, second and third provider in that order,
 * casts each value to the type the chosen constructor expects, and returns a new instance. The
 * providers must be wired in the order the index's constructor takes them. If they are not, the
 * casts in get() throw ClassCastException when get() runs, not when the factory is built.
 */
package app.account;

import bridge.BridgeMediator;
import app.events.EventBus;
import app.events.AnalyticsTracker;

import app.util2.CoroutineDispatchers;

import app.entitlements.EntitlementsDataSource;

import io.reactivex.Scheduler;
import polls.PollsViewModel;






import profile.ProfileViewModel;
import login.LoginViewModel;
import app.events.AnalyticsTracker;
import register.RegistrationViewModel;
import register.RegistrationRepository;
import app.article.ArticleFeedApi;
import memberships.MembershipsViewModel;
import notifications.onthepitch.NotificationOnThePitchViewModel;
import app.tags.TagsMediator;



public final class MultiProviderFactory implements javax.inject.Provider {
    /**
     * Values 0 to 5 each select a specific view model; 6 and any other value, negatives included,
     * reach the default branch and build a RegistrationViewModel.
     */
    public final int providerIndex;
    public final javax.inject.Provider firstProvider;
    public final javax.inject.Provider secondProvider;
    public final javax.inject.Provider thirdProvider;

    public MultiProviderFactory(javax.inject.Provider first, javax.inject.Provider second,
                                javax.inject.Provider third, int index) {
        super();
        this.providerIndex = index;
        // Every branch stores the same three providers, so the index affects only get(), never the
        // stored state.
        switch (index) {
            case 1:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                break;
            case 2:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                break;
            case 3:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                break;
            case 4:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                break;
            case 5:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                break;
            case 6:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                break;
            default:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                break;
        }
    }


    @Override
    public Object get() {
        // Each call pulls fresh values from all three providers and constructs a new view model;
        // this class caches nothing between calls.
        switch (providerIndex) {
            case 0: {
                BridgeMediator bridgeMediator = (BridgeMediator) firstProvider.get();
                // Index 0 expects a BridgeMediator first and two Schedulers after it. The second
                // provider becomes the constructor's second argument and the third becomes its
                // third, so swapping those two providers would not fail any cast.
                Scheduler ioScheduler = (Scheduler) secondProvider.get();
                Scheduler uiScheduler = (Scheduler) thirdProvider.get();
                return new PcbViewModel(bridgeMediator, ioScheduler, uiScheduler);
            }
            case 1: {
                // Index 1 reads the same trio of types as index 3 in its last two slots, but takes
                // an EventBus first rather than a TagsMediator.
                EventBus eventBus = (EventBus) firstProvider.get();
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) secondProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) thirdProvider.get();
                return new LoginViewModel(eventBus, analyticsTracker, coroutineDispatchers);
            }
            case 2: {
                ArticleFeedApi articleFeedApi = (ArticleFeedApi) firstProvider.get();
                EntitlementsDataSource entitlementsDataSource = (EntitlementsDataSource) secondProvider.get();
                EventBus eventBus = (EventBus) thirdProvider.get();
                return new MembershipsViewModel(articleFeedApi, entitlementsDataSource, eventBus);
            }
            case 3: {
                TagsMediator tagsMediator = (TagsMediator) firstProvider.get();
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) secondProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) thirdProvider.get();
                return new NotificationOnThePitchViewModel(tagsMediator, analyticsTracker, coroutineDispatchers);
            }
            case 4: {
                // Index 4 uses the same wiring as index 0, a mediator and two schedulers in the
                // same positions, but builds a PollsViewModel.
                BridgeMediator bridgeMediator = (BridgeMediator) firstProvider.get();
                Scheduler ioScheduler = (Scheduler) secondProvider.get();
                Scheduler uiScheduler = (Scheduler) thirdProvider.get();
                return new PollsViewModel(bridgeMediator, ioScheduler, uiScheduler);
            }
            case 5: {
                // Index 5 takes the entitlements source first, whereas index 2 takes it second, so
                // the providers for these two indices are not interchangeable.
                EntitlementsDataSource entitlementsDataSource = (EntitlementsDataSource) firstProvider.get();
                EventBus eventBus = (EventBus) secondProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) thirdProvider.get();
                return new ProfileViewModel(entitlementsDataSource, eventBus, coroutineDispatchers);
            }
            default: {
                RegistrationRepository profileRepository = (RegistrationRepository) firstProvider.get();
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) secondProvider.get();
                // The third provider must yield a String here. A null passes the cast and goes to
                // the constructor unchanged.
                String requestKey = (String) thirdProvider.get();
                return new RegistrationViewModel(profileRepository, analyticsTracker, requestKey);
            }
        }

    }
}
