/*
 * Turns nine untyped providers into one typed Provider of MainViewModel. The constructor only
 * stores them, and get() calls each in turn, casts the result and passes it on. Nothing is cached
 * here, so each get() yields a new MainViewModel. A provider that returns the wrong type fails
 * with ClassCastException only at that moment.
 */
package app.events3;

import app.article.ArticleFeedApi;
import app.events.EventBus;
import app.events.TagsHelper;
import app.events.RemoteConfigUrls;
import app.main.MainViewModel;
import app.util2.CoroutineDispatchers;

import com.cysanix.fs2.profile.core.domain.ProfileDataSource;

import core.tokens.TokenStore;
import datasource.SessionDataSource;

/**
 * Builds the main screen's view model from the component's providers, in its constructor's order.
 * The tags helper (last) sends the default alert tags and the user's id tag at start.
 */
public final class MainViewModelProvider implements javax.inject.Provider<MainViewModel> {
    /**
     * Raw providers whose types are checked only by the casts in get(), so the constructor's
     * argument order must match MainViewModel's parameters.
     */
    private final javax.inject.Provider navigator;
    private final javax.inject.Provider profileDataSource;
    private final javax.inject.Provider remoteConfigUrls;
    private final javax.inject.Provider sessionDataSource;
    private final javax.inject.Provider articleFeedApi;
    private final javax.inject.Provider tokenStore;
    private final javax.inject.Provider dispatchers;
    /**
     * Must yield a String, which becomes the view model's eighth argument.
     */
    private final javax.inject.Provider bridgeId;
    private final javax.inject.Provider tagsHelper;

    public MainViewModelProvider(javax.inject.Provider navigator, javax.inject.Provider profileDataSource, javax.inject.Provider remoteConfigUrls,
                                 javax.inject.Provider sessionDataSource, javax.inject.Provider articleFeedApi, javax.inject.Provider tokenStore,
                                 javax.inject.Provider dispatchers, javax.inject.Provider bridgeId, javax.inject.Provider tagsHelper) {
        this.navigator = navigator;
        this.profileDataSource = profileDataSource;
        this.remoteConfigUrls = remoteConfigUrls;
        this.sessionDataSource = sessionDataSource;
        this.articleFeedApi = articleFeedApi;
        this.tokenStore = tokenStore;
        this.dispatchers = dispatchers;
        this.bridgeId = bridgeId;
        this.tagsHelper = tagsHelper;
    }

    @Override
    public MainViewModel get() {
        // Java evaluates arguments left to right, so the providers are asked in field order,
        // navigator first and tagsHelper last. For example, a provider in tokenStore's slot that
        // returns a String fails on the TokenStore cast.
        return new MainViewModel(
                (EventBus) navigator.get(),
                (ProfileDataSource) profileDataSource.get(),
                (RemoteConfigUrls) remoteConfigUrls.get(),
                (SessionDataSource) sessionDataSource.get(),
                (ArticleFeedApi) articleFeedApi.get(),
                (TokenStore) tokenStore.get(),
                (CoroutineDispatchers) dispatchers.get(),
                (String) bridgeId.get(),
                (TagsHelper) tagsHelper.get());
    }
}
