/*
 * Builds one object from a single injected provider, with the index choosing both the cast applied
 * to the provider's value and the constructor it feeds. Indices 0 to 5 and 8 to 10 each build
 * their own view model or factory. Indices 6, 7 and 11, and any value outside the listed cases,
 * fall to the default, which wraps a TrackingBroadcaster in a new AnalyticsTracker.
 */
package app.account;

import app.di2.ViewModelFactory;

import club.quaretia.ClubMenuViewModel;

import com.cysanix.tracker.core.TrackingBroadcaster;

import app.events.AnalyticsTracker;
import app.events.EventBus;
import app.events.RemoteConfigUrls;


import java.util.Map;


import app.navigation.NavigationViewModel;

import app.onboarding.WelcomeViewModel;

import app.viewmodel.PreferencesViewModel;


import app.settings.SettingsViewModel;

import app.squad.SquadViewModel;
import app.matches.team.SectionsViewModel;

public final class SingleProviderFactory implements javax.inject.Provider {

    /**
     * Chooses the branch in get(); only 0 to 5 and 8 to 10 have branches of their own.
     */
    public final int providerIndex;
    public final javax.inject.Provider provider;

    public SingleProviderFactory(javax.inject.Provider provider, int index) {
        super();
        this.providerIndex = index;
        // Each of the twelve branches assigns the same provider, so the index only matters later
        // in get().
        switch (index) {
            case 1:
                this.provider = provider;
                break;
            case 2:
                this.provider = provider;
                break;
            case 3:
                this.provider = provider;
                break;
            case 4:
                this.provider = provider;
                break;
            case 5:
                this.provider = provider;
                break;
            case 6:
                this.provider = provider;
                break;
            case 7:
                this.provider = provider;
                break;
            case 8:
                this.provider = provider;
                break;
            case 9:
                this.provider = provider;
                break;
            case 10:
                this.provider = provider;
                break;
            case 11:
                this.provider = provider;
                break;
            default:
                this.provider = provider;
                break;
        }
    }

    @Override
    public Object get() {
        // Every call asks the provider again and constructs a new instance of the selected type.
        switch (providerIndex) {
            case 0: {
                RemoteConfigUrls remoteConfigUrls = (RemoteConfigUrls) this.provider.get();
                return new TeamsViewModel(remoteConfigUrls);
            }
            case 1: {
                // Index 1 casts to a raw Map with no key or value types checked. An entry of the
                // wrong type is not caught here; it surfaces only where ViewModelFactory reads it.
                Map endpointMappings = (Map) this.provider.get();
                return new ViewModelFactory(endpointMappings);
            }
            case 2: {
                EventBus eventBus = (EventBus) this.provider.get();
                return new ClubMenuViewModel(eventBus);
            }
            case 3: {
                RemoteConfigUrls remoteConfigUrls = (RemoteConfigUrls) this.provider.get();
                return new SectionsViewModel(remoteConfigUrls);
            }
            case 4: {
                EventBus eventBus = (EventBus) this.provider.get();
                return new NavigationViewModel(eventBus);
            }
            case 5: {
                EventBus eventBus = (EventBus) this.provider.get();
                return new WelcomeViewModel(eventBus);
            }
            case 8: {
                EventBus eventBus = (EventBus) this.provider.get();
                return new SettingsViewModel(eventBus);
            }
            case 9: {
                // Index 9 takes the same OnboardingPrefs type that ProviderFactory's index 5
                // passes to OnboardingViewModel.
                OnboardingPrefs onboardingPrefs = (OnboardingPrefs) this.provider.get();
                return new PreferencesViewModel(onboardingPrefs);
            }
            case 10: {
                EventBus eventBus = (EventBus) this.provider.get();
                return new SquadViewModel(eventBus);
            }
            default: {
                // Here the provider must return a TrackingBroadcaster. An index meant for an
                // EventBus-based branch but missing from the cases would fail at this cast.
                TrackingBroadcaster trackingBroadcaster = (TrackingBroadcaster) this.provider.get();
                return new AnalyticsTracker(trackingBroadcaster);
            }
        }

    }
}
