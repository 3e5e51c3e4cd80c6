/*
 * Starts all SDKs through AppStart in onCreate, keeps the token store it returns, and builds the
 * dependency component lazily from that store the first time anything asks. WorkManager takes its
 * configuration from this class on demand, and every component accessor ends in the one
 * synchronized getter.
 */
package uk.co.tallevel.fli.palace;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import app.di2.AppComponent;
import app.di2.AppModule;
import app.di2.Builder;

import core.tokens.TokenStore;

/**
 * The application: sets going at start what nothing else starts (AppStart: logging, network,
 * sign-in, content, notifications, tracking, football and video SDKs, all pointed at the app's
 * own settings) and holds the one component the screens get their view models and trackers from.
 * Callers read the component as appComponent, appComponent(), component, component() and
 * getScope(); all are the same object.
 */
public class App extends Application implements Configuration.Provider {
    private TokenStore tokenStore;
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The field is set only after start returns, so code run from start must not ask for the
        // component: it would be built, and cached, with a null store.
        tokenStore = AppStart.INSTANCE.start(this);
    }

    /**
     * WorkManager starts on first use with this configuration: there is no manifest merger to add its start-up
     * provider, and TicketingSdk.init enqueues its client-config worker at start. The app's process is its package's,
     * as on a phone: WorkManager schedules work only in the process it takes for the default one.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    /** Built on first use, once AppStart has run (the component's module hands out its token store). */
    public synchronized AppComponent getAppComponent() {
        // Synchronized, so threads racing here still share one component, kept for the life of the
        // process.
        if (appComponent == null) {
            appComponent = new Builder().appModule(new AppModule(this, tokenStore)).build();
        }
        return appComponent;
    }

    public AppComponent appComponent() {
        return getAppComponent();
    }

    public AppComponent getComponent() {
        return getAppComponent();
    }

    public AppComponent component() {
        return getAppComponent();
    }

    public AppComponent getScope() {
        return getAppComponent();
    }
}
