/*
 * Constructs a new view model on every get() by pulling its six dependencies from the stored
 * providers in constructor order. The id picks the class, and with it the type each provider's
 * value is cast to. The providers are raw, so a provider in the wrong slot shows up only as a
 * ClassCastException when get() runs.
 */
package app.news;

import app.article.ArticleFeedApi;
import app.events.EventBus;

import bridge.BridgeMediator;

import io.reactivex.Scheduler;

/**
 * Builds one of two view models from six providers, picked by the last argument: 0 the news
 * list's NewsBridgeViewModel (event bus, article API, Bridge mediator, io and ui schedulers,
 * Bridge client id); 1 the live scores' VellaRioViewModel (event bus, Opta fixtures repository, tags
 * mediator, onboarding prefs, tracker, remote config URLs).
 */
public final class NewsBridgeViewModelFactory implements javax.inject.Provider {
    /**
     * Providers stay unresolved until get() and are asked again on each call.
     */
    private final javax.inject.Provider first;
    private final javax.inject.Provider second;
    private final javax.inject.Provider third;
    private final javax.inject.Provider fourth;
    private final javax.inject.Provider fifth;
    private final javax.inject.Provider sixth;
    /**
     * This id chooses the branch in get(); only 0 and 1 build anything.
     */
    private final int id;

    public NewsBridgeViewModelFactory(javax.inject.Provider first, javax.inject.Provider second, javax.inject.Provider third, javax.inject.Provider fourth,
                                      javax.inject.Provider fifth, javax.inject.Provider sixth, int id) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.id = id;
    }

    @Override
    public Object get() {
        // For id 0, fourth feeds the first Scheduler argument and fifth the second, so swapping
        // those providers swaps the view model's schedulers.
        switch (id) {
            case 0:
                return new NewsBridgeViewModel(
                        (EventBus) first.get(),
                        (ArticleFeedApi) second.get(),
                        (BridgeMediator) third.get(),
                        (Scheduler) fourth.get(),
                        (Scheduler) fifth.get(),
                        (String) sixth.get());
            case 1:
                return new app.vellario.VellaRioViewModel(
                        (EventBus) first.get(),
                        (com.cysanix.opta.football.fixtures.data.FootballFixturesRepo) second.get(),
                        (app.tags.TagsMediator) third.get(),
                        (app.account.OnboardingPrefs) fourth.get(),
                        (app.events.AnalyticsTracker) fifth.get(),
                        (app.events.RemoteConfigUrls) sixth.get());
            // Any other id fails here on get(), not at construction, because the constructor
            // stores id without checking it.
            default:
                throw new IllegalArgumentException("NewsBridgeViewModelFactory kind " + id + " is not in the build");
        }
    }
}
