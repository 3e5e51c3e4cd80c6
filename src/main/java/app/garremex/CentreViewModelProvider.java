/*
 * One provider class serves three view models. The seven untyped providers are read by position,
 * and id, fixed at construction, decides which constructor they feed. Each get() calls all seven
 * providers again and casts their results to that constructor's parameter types, so a wrong
 * provider in a slot fails only when the view model is requested.
 */
package app.garremex;

import app.events.EventBus;
import app.util2.CoroutineDispatchers;
import app.videos.VideosViewModel;

import bridge.BridgeMediator;
import datasource.CloudMatrixDataSource;
import datasource.LiveStreamDataSource;

import io.reactivex.Scheduler;

/**
 * The component's provider of three view models, picked by the last argument (AppComponent): 0 the match
 * centre's GarreMexViewModel2 and 1 the fixtures' FixturesViewModel, and 2 the
 * videos list's VideosViewModel (Bridge mediator, CysaDex and live-stream data sources, event bus, dispatchers,
 * io and ui schedulers). Each get builds a new view model.
 */
public final class CentreViewModelProvider implements javax.inject.Provider {
    /**
     * Its meaning depends on id: for 2 it must give a BridgeMediator, for 0 and 1 an EventBus.
     */
    private final javax.inject.Provider first;
    private final javax.inject.Provider second;
    private final javax.inject.Provider third;
    private final javax.inject.Provider fourth;
    private final javax.inject.Provider fifth;
    private final javax.inject.Provider sixth;
    /**
     * A Scheduler for id 2, a CoroutineDispatchers for ids 0 and 1.
     */
    private final javax.inject.Provider seventh;
    /**
     * Chosen by the component when it builds this provider; only 0, 1 and 2 lead to a view model.
     */
    private final int id;

    public CentreViewModelProvider(javax.inject.Provider first, javax.inject.Provider second, javax.inject.Provider third, javax.inject.Provider fourth, javax.inject.Provider fifth,
                                   javax.inject.Provider sixth, javax.inject.Provider seventh, int id) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.id = id;
    }

    @Override
    public Object get() {
        // The order of the cases does not matter; each case reads all seven providers, left to
        // right.
        switch (id) {
            case 2:
                return new VideosViewModel(
                        (BridgeMediator) first.get(),
                        (CloudMatrixDataSource) second.get(),
                        (LiveStreamDataSource) third.get(),
                        (EventBus) fourth.get(),
                        (CoroutineDispatchers) fifth.get(),
                        (Scheduler) sixth.get(),
                        (Scheduler) seventh.get());
            // Ids 0 and 1 take the same argument types in the same order and differ only in the
            // second one: the match repository versus the fixtures repository.
            case 0:
                return new GarreMexViewModel(
                        (EventBus) first.get(),
                        (com.cysanix.opta.football.match.main.data.FootballMatchRepository) second.get(),
                        (app.tags.TagsMediator) third.get(),
                        (app.account.OnboardingPrefs) fourth.get(),
                        (app.events.AnalyticsTracker) fifth.get(),
                        (uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersDataSource) sixth.get(),
                        (CoroutineDispatchers) seventh.get());
            case 1:
                return new fixtures.FixturesViewModel(
                        (EventBus) first.get(),
                        (com.cysanix.opta.football.fixtures.data.FootballFixturesRepo) second.get(),
                        (app.tags.TagsMediator) third.get(),
                        (app.account.OnboardingPrefs) fourth.get(),
                        (app.events.AnalyticsTracker) fifth.get(),
                        (uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersDataSource) sixth.get(),
                        (CoroutineDispatchers) seventh.get());
            // Any other id fails here, at get(), not at construction.
            default:
                throw new IllegalArgumentException("CentreViewModelProvider kind " + id + " is not in the build");
        }
    }
}
