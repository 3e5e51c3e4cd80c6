/*
 * Builds view models, repositories and helpers from two injected providers. Each get() call reads
 * the first provider, then the second, casts both and passes them to the constructor selected by
 * the index. Index 2 has no case of its own, so it reaches the default branch and builds a
 * TagsHelper, as do 8 and any other unmatched value.
 */
package app.account;

import core.tokens.TokenStore;

import bridge.BridgeMediator;

import app.events.AnalyticsTracker;
import app.events.EventBus;
import app.events.RemoteConfigUrls;
import app.events.TagsHelper;

import app.util2.CoroutineDispatchers;

import app.article.ArticleFeedApi;

import datasource.LiveStreamDataSource;


import menu.MoreViewModel;

import app.fixtures.NonOptaFixtures;



import app.onboarding.OnboardingViewModel;

import paywall.MarketingInfoRepository;
import register.RegistrationRepository;
import app.notifications.NotificationOffThePitchViewModel;
import app.tags.TagsMediator;



import uk.co.tallevel.fli.palace.features.paywall.MarketingInfoService;
import uk.co.tallevel.fli.palace.features.register.RegistrationService;

// Creates one of several objects from two injected providers, chosen by index
public final class ProviderFactory implements javax.inject.Provider {

    /**
     * Fixed for the life of the factory; it picks one branch of get() on every call.
     */
    public final int providerIndex;
    public final javax.inject.Provider firstProvider;
    public final javax.inject.Provider secondProvider;


    public ProviderFactory(javax.inject.Provider first, javax.inject.Provider second, int index) {
        super();
        this.providerIndex = index;
        // All branches assign the same two providers, so construction does not depend on the
        // index.
        switch (index) {
            case 1:
                this.firstProvider = first;
                this.secondProvider = second;
                break;
            case 2:
                this.firstProvider = first;
                this.secondProvider = second;
                break;
            case 3:
                this.firstProvider = first;
                this.secondProvider = second;
                break;
            case 4:
                this.firstProvider = first;
                this.secondProvider = second;
                break;
            case 5:
                this.firstProvider = first;
                this.secondProvider = second;
                break;
            case 6:
                this.firstProvider = first;
                this.secondProvider = second;
                break;
            case 7:
                this.firstProvider = first;
                this.secondProvider = second;
                break;
            case 8:
                this.firstProvider = first;
                this.secondProvider = second;
                break;
            default:
                this.firstProvider = first;
                this.secondProvider = second;
                break;
        }
    }

    @Override
    public Object get() {
        // A new object is returned on every call; whether its dependencies are shared depends only
        // on what the injected providers return.
        switch (providerIndex) {
            case 0: {
                EventBus eventBus = (EventBus) firstProvider.get();
                LiveStreamDataSource dataSource = (LiveStreamDataSource) secondProvider.get();
                return new LiveStreamViewModel(eventBus, dataSource);
            }
            case 1: {
                // Index 1 builds a BridgeMediator, the type that other factories in this package
                // cast to. The second provider must yield a String, and the constructor receives
                // it as its second argument.
                ArticleFeedApi articleFeedApi = (ArticleFeedApi) firstProvider.get();
                String value = (String) secondProvider.get();
                return new BridgeMediator(articleFeedApi, value);
            }
            case 3: {
                EventBus eventBus = (EventBus) firstProvider.get();
                RemoteConfigUrls remoteConfigUrls = (RemoteConfigUrls) secondProvider.get();
                return new MoreViewModel(eventBus, remoteConfigUrls);
            }
            case 4: {
                TagsMediator tagsMediator = (TagsMediator) firstProvider.get();
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) secondProvider.get();
                return new NotificationOffThePitchViewModel(tagsMediator, analyticsTracker);
            }
            case 5: {
                EventBus eventBus = (EventBus) firstProvider.get();
                // OnboardingPrefs is taken from this package without an import; index 9 of
                // SingleProviderFactory casts its provider to the same type.
                OnboardingPrefs onboardingPrefs = (OnboardingPrefs) secondProvider.get();
                return new OnboardingViewModel(eventBus, onboardingPrefs);
            }
            case 6: {
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) firstProvider.get();
                // Index 6 builds the MarketingInfoRepository type that QuadProviderFactory's
                // paywall branch casts its third provider to.
                MarketingInfoService marketingInfoService = (MarketingInfoService) secondProvider.get();
                return new MarketingInfoRepository(coroutineDispatchers, marketingInfoService);
            }
            case 7: {
                // Index 7 builds a RegistrationRepository, the type MultiProviderFactory's default
                // branch expects from its first provider.
                TokenStore tokenStore = (TokenStore) firstProvider.get();
                RegistrationService registrationService = (RegistrationService) secondProvider.get();
                return new RegistrationRepository(tokenStore, registrationService);
            }
            default: {
                // Reached by 2, 8 and every value without a case. The first provider must supply a
                // TagsMediator and the second CoroutineDispatchers; any other types throw
                // ClassCastException here.
                TagsMediator tagsMediator = (TagsMediator) firstProvider.get();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) secondProvider.get();
                return new TagsHelper(tagsMediator, coroutineDispatchers);
            }
        }
    }
}
