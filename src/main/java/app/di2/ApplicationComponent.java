/*
 * Only declarations live here: the component behind App.getAppComponent() implements them, so
 * screens take the one shared factory and tracker from it instead of building their own.
 */
package app.di2;

import androidx.lifecycle.ViewModelProvider;

import app.events.AnalyticsTracker;

import uk.co.tallevel.fli.palace.features.main.MainActivity;

/**
 * What the screens ask of the app's component (App.getAppComponent()): the shared view-model
 * factory, the analytics tracker (also read as broadcasterConfig) and inject() for the classes
 * whose @Inject fields it fills.
 */
public interface ApplicationComponent {
    ViewModelProvider.Factory viewModelFactory();

    AnalyticsTracker analyticsTracker();

    AnalyticsTracker broadcasterConfig();

    void inject(MainActivity activity);
}
