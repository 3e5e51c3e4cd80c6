package tickets;

import app.article.ArticleFeedApi;
import app.events.EventBus;
import app.events.RemoteConfigUrls;

import io.reactivex.Scheduler;

import zb.a_2;

public final class ViewModelFactory implements a_2 {
    public final a_2<EventBus> dataStore;
    public final a_2<Scheduler> ioScheduler;
    public final a_2<Scheduler> mainScheduler;
    public final a_2<RemoteConfigUrls> networkHelper;
    public final a_2<ArticleFeedApi> sessionStore;

    public ViewModelFactory(
            a_2 dataStore, a_2 sessionStore, a_2 networkHelper, a_2 ioScheduler, a_2 mainScheduler) {
        this.dataStore = dataStore;
        this.sessionStore = sessionStore;
        this.networkHelper = networkHelper;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    @Override
    public Object get() {
        // Builds a new TicketsViewModel on each get(), resolving every provider each time.
        // Argument order must match the constructor. Both schedulers share a type, so swapping
        // them would still compile.
        return new TicketsViewModel(this.dataStore.get(), this.sessionStore.get(), this.networkHelper.get(), this.ioScheduler.get(), this.mainScheduler.get());
    }
}
