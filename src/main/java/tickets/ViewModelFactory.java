/*
 * A Provider that builds a new TicketsViewModel on each get, pulling all five dependencies from
 * their providers at that moment. dataStore supplies the EventBus, sessionStore the ArticleFeedApi
 * and networkHelper the RemoteConfigUrls.
 */
package tickets;

import app.article.ArticleFeedApi;
import app.events.EventBus;
import app.events.RemoteConfigUrls;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    public final Provider<EventBus> dataStore;
    public final Provider<Scheduler> ioScheduler;
    public final Provider<Scheduler> mainScheduler;
    public final Provider<RemoteConfigUrls> networkHelper;
    public final Provider<ArticleFeedApi> sessionStore;

    public ViewModelFactory(
            Provider dataStore, Provider sessionStore, Provider networkHelper, Provider ioScheduler, Provider mainScheduler) {
        this.dataStore = dataStore;
        this.sessionStore = sessionStore;
        this.networkHelper = networkHelper;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so each instance is as fresh as the five providers make it.
        return new TicketsViewModel(this.dataStore.get(), this.sessionStore.get(), this.networkHelper.get(), this.ioScheduler.get(), this.mainScheduler.get());
    }
}
