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
public final class MainViewModelProvider implements zb.a_2<MainViewModel> {
    private final zb.a_2 navigator;
    private final zb.a_2 profileDataSource;
    private final zb.a_2 remoteConfigUrls;
    private final zb.a_2 sessionDataSource;
    private final zb.a_2 articleFeedApi;
    private final zb.a_2 tokenStore;
    private final zb.a_2 dispatchers;
    private final zb.a_2 bridgeId;
    private final zb.a_2 tagsHelper;

    public MainViewModelProvider(zb.a_2 navigator, zb.a_2 profileDataSource, zb.a_2 remoteConfigUrls,
                                 zb.a_2 sessionDataSource, zb.a_2 articleFeedApi, zb.a_2 tokenStore,
                                 zb.a_2 dispatchers, zb.a_2 bridgeId, zb.a_2 tagsHelper) {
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
