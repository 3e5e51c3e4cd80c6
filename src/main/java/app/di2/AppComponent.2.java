// Lines of AppComponent.java kept out of the build, verbatim, until the classes they name land (README, "Left out of
// the build"): view models and factories of areas still in progress, the registration repository's qf types, and
// the map entries whose classes do not exist (AccountViewModel = IntroViewModel, SettingsViewModel kind 6 =
// LandingViewModel, ThemeViewModel = NonOptaFixturesViewModel). Each moves back to its
// place in AppComponent.java when its class is built.
import df.ThemeViewModel;
import app.account.LiveStreamViewModel;
import app.account.RemoteConfigViewModel;
import onboarding.AccountViewModel;
import qf.MembershipsRepository;
import qf.MembershipsRepositoryImpl;
import app.settings.StatsViewModel;
    /**
     * Providers handed out by the component; four of them are put into the view model map below,
     * keyed by class.
     */
    public javax.inject.Provider<AccountViewModel> accountViewModelProvider;
    public javax.inject.Provider<SettingsViewModel> settingsViewModelProvider;
    public javax.inject.Provider<ThemeViewModel> themeViewModelProvider;
    public javax.inject.Provider<MembershipsRepositoryImpl> membershipsRepositoryImplProvider;
    public javax.inject.Provider<MembershipsRepository> membershipsRepositoryProvider;
    public javax.inject.Provider<LiveStreamViewModel> liveStreamViewModelProvider;
        /**
         * Kinds 7 and 6 pick the SingleProviderFactory cases that read their provider's value as
         * an EventBus.
         */
        this.accountViewModelProvider = new SingleProviderFactory(remoteConfigUrls, 7);
        this.settingsViewModelProvider = new SingleProviderFactory(remoteConfigUrls, 6);
        /**
         * Kind 2 reads themeConfig's value as NonOptaFixtures and baseUrlProvider's as a String.
         */
        this.themeViewModelProvider = new ProviderFactory(themeConfig, baseUrlProvider, 2);
        // The implementation provider is stored before wrapping, so
        // membershipsRepositoryImplProvider yields new instances while
        // membershipsRepositoryProvider yields one shared instance.
        this.membershipsRepositoryImplProvider = membershipsRepository;
        this.membershipsRepositoryProvider = membershipsRepository;
        /**
         * Three config providers and kind 2 go to MultiProviderFactory for the live stream view
         * model.
         */
        this.liveStreamViewModelProvider =
                new MultiProviderFactory(clientConfigProvider, videoConfigProvider, remoteConfigUrlsProvider, 2);
        /**
         * Each provider is checked for null before its put, so a missing one fails while the
         * component is built, with the message "provider", rather than at lookup.
         */
        Objects.requireNonNull(accountViewModelProvider, "provider");
        /**
         * The view model class is the map key a lookup uses.
         */
        mapBuilder.a.put(AccountViewModel.class, accountViewModelProvider);
        Objects.requireNonNull(settingsViewModelProvider, "provider");
        mapBuilder.a.put(SettingsViewModel.class, settingsViewModelProvider);
        Objects.requireNonNull(themeViewModelProvider, "provider");
        mapBuilder.a.put(ThemeViewModel.class, themeViewModelProvider);
        Objects.requireNonNull(liveStreamViewModelProvider, "provider");
        mapBuilder.a.put(LiveStreamViewModel.class, liveStreamViewModelProvider);
