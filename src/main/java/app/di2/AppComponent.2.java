// Lines of AppComponent.java kept out of the build, verbatim, until the classes they name land (README, "Left out of
// the build"): view models and factories of areas still in progress, the notification-tags mediator and helper, the
// registration repository, and the map entries whose classes do not exist (AccountViewModel = IntroViewModel,
// SettingsViewModel kind 6 = LandingViewModel; AppComponent's notes, 2D). Each moves back to its place in
// AppComponent.java when its class is built.
import app.events.TagsHelper;
import df.ThemeViewModel;
import app.account.LiveStreamViewModel;
import app.account.RemoteConfigViewModel;
import onboarding.AccountViewModel;
import qf.MembershipsRepository;
import qf.MembershipsRepositoryImpl;
import app.settings.StatsViewModel;
    public zb.a_2<AccountViewModel> accountViewModelProvider;
    public zb.a_2<SettingsViewModel> settingsViewModelProvider;
    public zb.a_2<TagsHelper> tagsHelperProvider;
<<<<<<< HEAD
    public zb.a_2<TicketsViewModel> ticketsViewModelProvider;
=======
    public zb.a_2<VellaRioViewModel> vellaRioViewModelProvider;
>>>>>>> main
    public zb.a_2<ThemeViewModel> themeViewModelProvider;
    public zb.a_2<MembershipsRepositoryImpl> membershipsRepositoryImplProvider;
    public zb.a_2<MembershipsRepository> membershipsRepositoryProvider;
    public zb.a_2<LiveStreamViewModel> liveStreamViewModelProvider;
        this.accountViewModelProvider = new SingleProviderFactory(remoteConfigUrls, 7);
        this.settingsViewModelProvider = new SingleProviderFactory(remoteConfigUrls, 6);
        // Kept in a local so the same tagsHelper instance feeds MainViewModelProvider below.
        ProviderFactory tagsHelper = new ProviderFactory(tagsMediator, applicationConfigProvider, 8);
        this.tagsHelperProvider = tagsHelper;
<<<<<<< HEAD
        this.ticketsViewModelProvider = new TicketsViewModelProvider(
                remoteConfigUrlsProvider,
                clientConfigProvider,
                eventBusProvider,
                ioSchedulerProvider,
                mainSchedulerProvider);
=======
        this.vellaRioViewModelProvider = new NewsBridgeViewModelFactory(
                remoteConfigUrlsProvider,
                footballFixturesRepoProvider,
                tagsMediatorProvider,
                onboardingPrefsProvider,
                analyticsTrackerProvider,
                eventBusProvider,
                1);
>>>>>>> main
        this.themeViewModelProvider = new ProviderFactory(themeConfig, baseUrlProvider, 2);
        // The implementation provider is stored before wrapping, so
        // membershipsRepositoryImplProvider yields new instances while
        // membershipsRepositoryProvider yields one shared instance.
        this.membershipsRepositoryImplProvider = membershipsRepository;
        this.membershipsRepositoryProvider = membershipsRepository;
        this.liveStreamViewModelProvider =
                new MultiProviderFactory(clientConfigProvider, videoConfigProvider, remoteConfigUrlsProvider, 2);
        Objects.requireNonNull(accountViewModelProvider, "provider");
        mapBuilder.a.put(AccountViewModel.class, accountViewModelProvider);
        Objects.requireNonNull(settingsViewModelProvider, "provider");
        mapBuilder.a.put(SettingsViewModel.class, settingsViewModelProvider);
<<<<<<< HEAD
        Objects.requireNonNull(ticketsViewModelProvider, "provider");
        mapBuilder.a.put(TicketsViewModel.class, ticketsViewModelProvider);
=======
        Objects.requireNonNull(vellaRioViewModelProvider, "provider");
        mapBuilder.a.put(VellaRioViewModel.class, vellaRioViewModelProvider);
>>>>>>> main
        Objects.requireNonNull(themeViewModelProvider, "provider");
        mapBuilder.a.put(ThemeViewModel.class, themeViewModelProvider);
        Objects.requireNonNull(liveStreamViewModelProvider, "provider");
        mapBuilder.a.put(LiveStreamViewModel.class, liveStreamViewModelProvider);
