/*
 * Yields one of two objects depending on switchId. Id 0 passes the broadcasters repository through
 * as the data source. Any other id, 1 in the component, wraps the delegate's SharedPreferences in
 * a new SharedPrefsOnboardingPrefs on each get(). The component wraps both uses in DoubleCheck to
 * share them.
 */
package app.di2;

import android.content.SharedPreferences;

import java.util.Objects;

import app.account.SharedPrefsOnboardingPrefs;

import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersRepository;

public final class SwitchingProvider implements javax.inject.Provider {

    public final int switchId;
    public final AppModule module;
    public final javax.inject.Provider<BroadcastersRepository> delegate;

    public SwitchingProvider(AppModule module, javax.inject.Provider delegate, int switchId) {
        this.switchId = switchId;
        // Both branches store the same two fields, so the id only matters in get().
        switch (switchId) {
            default:
                this.module = module;
                this.delegate = delegate;
                return;

            case 1:
                this.module = module;
                this.delegate = delegate;
                return;
        }
    }

    @Override
    public Object get() {
        switch (switchId) {
            case 0: {
                AppModule appModule = module;
                // Returns the delegate's own instance; nothing new is built for id 0.
                BroadcastersRepository repo = delegate.get();
                Objects.requireNonNull(appModule);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repo, "repo");
                return repo;
            }

            default: {
                AppModule appModule = module;
                // The delegate holds the shared preferences provider for this id
                SharedPreferences sharedPreferences = (SharedPreferences) (Object) delegate.get();
                Objects.requireNonNull(appModule);
                // Throws if the preferences are null, before any prefs object is built.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
                return new SharedPrefsOnboardingPrefs(sharedPreferences);
            }
        }
    }
}
