package app.di2;

import app.iap.SubscriptionConfig;

import app.garremex.CentreViewModelProvider;
import app.garremex.GarreMexViewModel2;

import app.events.AnalyticsTracker;
import app.events.EventBus;
import app.events.RemoteConfigUrls;
import app.events.TagsHelper;

import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import androidx.lifecycle.ViewModel;

import app.matches.team.MatchesTeamProvider;
import app.matches.team.MatchesTeamViewModel;
import app.matches.team.SectionsViewModel;

import core.tokens.DeviceInfo;

import fixtures.FixturesViewModel;

import com.cysanix.fs2.profile.core.domain.ProfileDataSource;
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo;
import com.cysanix.opta.football.match.main.data.FootballMatchRepository;
import com.cysanix.tracker.core.TrackingBroadcaster;

import df.ThemeViewModel;

import app.account.LiveStreamViewModel;

import menu.MoreViewModel;

import app.article.ClientConfig;

import app.news.NewsBridgeViewModel;
import app.news.NewsBridgeViewModelFactory;
import app.news.NewsViewModel;

import app.navigation.NavigationViewModel;

import app.fixtures.ThemeConfig;

import app.notifications.NotificationOffThePitchViewModel;

import io.reactivex.Scheduler;

import java.util.Map;
import java.util.Objects;

import app.account.MultiProviderFactory;
import app.account.OnboardingPrefs;
import app.account.PcbViewModel;
import app.account.ProviderFactory;
import app.account.QuadProviderFactory;
import app.account.RemoteConfigViewModel;
import app.account.SingleProviderFactory;
import app.account.TeamsViewModel;
import app.account.UserDetailsViewModel;

import notifications.onthepitch.NotificationOnThePitchViewModel;

import app.onboarding.OnboardingViewModel;
import app.onboarding.WelcomeViewModel;

import app.settings.SettingsViewModel;

import onboarding.AccountViewModel;

import paywall.MarketingInfoRepository;
import paywall.PaywallViewModel;

import app.util2.CoroutineDispatchers;

import oe.FixturesCache;

import polls.PollsViewModel;

import app.tags.TagsMediator;

import p9.MatchStore;

import profile.ProfileViewModel;

import qf.MembershipsRepository;
import qf.MembershipsRepositoryImpl;
import memberships.MembershipsViewModel;

import app.vellario.VellaRioViewModel;

import app.settings.StatsViewModel;

import t9.ArticleFeedConfig;
import t9.TrackingConfig;

import app.viewmodel.PreferencesViewModel;

import app.squad.SquadViewModel;

import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersDataSource;
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersRepository;
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersRepository_Factory;
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersService;
import uk.co.tallevel.fli.palace.features.paywall.MarketingInfoService;
import uk.co.tallevel.fli.palace.features.register.RegistrationService;

import club.quaretia.ClubMenuViewModel;

import player.profile.PlayerBioViewModel;

import home.HomeViewModel;
import home.ThirdShortcutDestinationFactory;

import login.LoginViewModel;

import tickets.TicketsViewModel;
import tickets.TicketsViewModelProvider;

import y6.VideoConfig;

import app.events3.MainViewModel;
import app.events3.MainViewModelProvider;

import app.videos.VideosViewModel;

public final class AppComponent implements ApplicationComponent {

    public zb.a_2<CoroutineDispatchers> applicationConfigProvider;
    public zb.a_2<SharedPreferences> sharedPreferencesProvider;
    public zb.a_2<OnboardingPrefs> onboardingPrefsProvider;
    public zb.a_2<PreferencesViewModel> preferencesViewModelProvider;
    public zb.a_2<RemoteConfigUrls> remoteConfigUrlsProvider;
    public zb.a_2<OnboardingViewModel> onboardingViewModelProvider;
    public zb.a_2<WelcomeViewModel> welcomeViewModelProvider;
    public zb.a_2<AccountViewModel> accountViewModelProvider;
    public zb.a_2<SettingsViewModel> settingsViewModelProvider;
    public zb.a_2<ProfileDataSource> profileDataSourceProvider;
    public zb.a_2<EventBus> eventBusProvider;
    public zb.a_2<ArticleFeedConfig> articleFeedConfigProvider;
    public zb.a_2<ClientConfig> clientConfigProvider;
    public zb.a_2<DeviceInfo> deviceInfoProvider;
    public zb.a_2<String> baseUrlProvider;
    public zb.a_2<TagsMediator> tagsMediatorProvider;
    public zb.a_2<TagsHelper> tagsHelperProvider;
    public zb.a_2<MainViewModel> mainViewModelProvider;
    public zb.a_2<FootballFixturesRepo> footballFixturesRepoProvider;
    public zb.a_2<FixturesCache> fixturesCacheProvider;
    public zb.a_2<MatchStore> matchStoreProvider;
    public zb.a_2<VideoConfig> videoConfigProvider;
    public zb.a_2<TrackingConfig> trackingConfigProvider;
    public zb.a_2<TrackingBroadcaster> trackingBroadcasterProvider;
    public zb.a_2<AnalyticsTracker> analyticsTrackerProvider;
    public zb.a_2<BroadcastersService> broadcastersServiceProvider;
    public zb.a_2<TelephonyManager> telephonyManagerProvider;
    public zb.a_2<BroadcastersRepository> broadcastersRepositoryProvider;
    public zb.a_2<BroadcastersDataSource> broadcastersDataSourceProvider;
    public zb.a_2<String> registrationBaseUrlProvider;
    public zb.a_2<Scheduler> ioSchedulerProvider;
    public zb.a_2<Scheduler> mainSchedulerProvider;
    public zb.a_2<HomeViewModel> homeViewModelProvider;
    public zb.a_2<NewsBridgeViewModel> newsBridgeViewModelProvider;
    public zb.a_2<NewsViewModel> newsViewModelProvider;
    public zb.a_2<TeamsViewModel> teamsViewModelProvider;
    public zb.a_2<FixturesViewModel> fixturesViewModelProvider;
    public zb.a_2<FootballMatchRepository> footballMatchRepositoryProvider;
    public zb.a_2<GarreMexViewModel2> garreMexViewModel2Provider;
    public zb.a_2<MoreViewModel> moreViewModelProvider;
    public zb.a_2<SquadViewModel> squadViewModelProvider;
    public zb.a_2<PlayerBioViewModel> playerBioViewModelProvider;
    public zb.a_2<VideosViewModel> videosViewModelProvider;
    public zb.a_2<PcbViewModel> pcbViewModelProvider;
    public zb.a_2<VellaRioViewModel> vellaRioViewModelProvider;
    public zb.a_2<LoginViewModel> loginViewModelProvider;
    public zb.a_2<ProfileViewModel> profileViewModelProvider;
    public zb.a_2<StatsViewModel> statsViewModelProvider;
    public zb.a_2<NavigationViewModel> navigationViewModelProvider;
    public zb.a_2<NotificationOnThePitchViewModel> notificationOnThePitchViewModelProvider;
    public zb.a_2<NotificationOffThePitchViewModel> notificationOffThePitchViewModelProvider;
    public zb.a_2<ClubMenuViewModel> clubMenuViewModelProvider;
    public zb.a_2<PollsViewModel> pollsViewModelProvider;
    public zb.a_2<UserDetailsViewModel> userDetailsViewModelProvider;
    public zb.a_2<TicketsViewModel> ticketsViewModelProvider;
    public zb.a_2<SectionsViewModel> sectionsViewModelProvider;
    public zb.a_2<ThemeConfig> themeConfigProvider;
    public zb.a_2<ThemeViewModel> themeViewModelProvider;
    public zb.a_2<RegistrationService> registrationServiceProvider;
    public zb.a_2<MembershipsRepositoryImpl> membershipsRepositoryImplProvider;
    public zb.a_2<MembershipsRepository> membershipsRepositoryProvider;
    public zb.a_2<MembershipsViewModel> membershipsViewModelProvider;
    public zb.a_2<LiveStreamViewModel> liveStreamViewModelProvider;
    public zb.a_2<RemoteConfigViewModel> remoteConfigViewModelProvider;
    public zb.a_2<SubscriptionConfig> subscriptionConfigProvider;
    public zb.a_2<MarketingInfoService> marketingInfoServiceProvider;
    public zb.a_2<MarketingInfoRepository> marketingInfoRepositoryProvider;
    public zb.a_2<PaywallViewModel> paywallViewModelProvider;
    public zb.a_2<Map<Class<? extends ViewModel>, zb.a_2<ViewModel>>> viewModelMapProvider;
    public zb.a_2<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Builds the whole provider graph once; each provider must be created before any provider that
     * takes it as an argument, so reordering these steps can hand a null field to a factory.
     */
    public AppComponent(AppModule appModule, Builder builder) {
        zb.a_2 applicationConfig = new BlockResultMappers(appModule, 3);
        Object uninitialized = na.b_2.c;
        // Wrapping in na.b_2 makes the provider return one shared instance; the instanceof check
        // avoids wrapping a provider twice.
        if (!(applicationConfig instanceof na.b_2)) {
            applicationConfig = new na.b_2<>(applicationConfig);
        }
        this.applicationConfigProvider = applicationConfig;

        zb.a_2 sharedPreferences = new BlockResultMappers(appModule, 15);
        if (!(sharedPreferences instanceof na.b_2)) {
            sharedPreferences = new na.b_2<>(sharedPreferences);
        }
        this.sharedPreferencesProvider = sharedPreferences;

        // Onboarding prefs read from the cached SharedPreferences provider, so every consumer sees
        // the same preferences object.
        zb.a_2 onboardingPrefs = new SwitchingProvider(appModule, sharedPreferences, 1);
        if (!(onboardingPrefs instanceof na.b_2)) {
            onboardingPrefs = new na.b_2<>(onboardingPrefs);
        }
        this.onboardingPrefsProvider = onboardingPrefs;
        // The trailing integer on each factory selects which product it builds, so the same
        // factory class serves many view models; changing an id changes what is built.
        this.preferencesViewModelProvider = new SingleProviderFactory(onboardingPrefs, 9);

        zb.a_2 remoteConfigUrls = new BlockResultMappers(appModule, 10);
        if (!(remoteConfigUrls instanceof na.b_2)) {
            remoteConfigUrls = new na.b_2<>(remoteConfigUrls);
        }
        this.remoteConfigUrlsProvider = remoteConfigUrls;
        // Takes the cached onboardingPrefsProvider field, set just above; moving this line earlier
        // would pass null.
        this.onboardingViewModelProvider = new ProviderFactory(remoteConfigUrls, onboardingPrefsProvider, 5);
        this.welcomeViewModelProvider = new SingleProviderFactory(remoteConfigUrls, 5);
        this.accountViewModelProvider = new SingleProviderFactory(remoteConfigUrls, 7);
        this.settingsViewModelProvider = new SingleProviderFactory(remoteConfigUrls, 6);
        // Not wrapped in na.b_2, so each get() may build a new ProfileDataSource.
        this.profileDataSourceProvider = new BlockResultMappers(appModule, 12);

        zb.a_2 eventBus = new BlockResultMappers(appModule, 14);
        if (!(eventBus instanceof na.b_2)) {
            eventBus = new na.b_2<>(eventBus);
        }
        this.eventBusProvider = eventBus;

        zb.a_2 articleFeedConfig = ArticleFeedOperators.Holder.INSTANCE;
        if (!(articleFeedConfig instanceof na.b_2)) {
            articleFeedConfig = new na.b_2<>(articleFeedConfig);
        }
        this.articleFeedConfigProvider = articleFeedConfig;

        zb.a_2 clientConfig = new BlockResultMappers(appModule, 0);
        if (!(clientConfig instanceof na.b_2)) {
            clientConfig = new na.b_2<>(clientConfig);
        }
        this.clientConfigProvider = clientConfig;

        zb.a_2 deviceInfo = new BlockResultMappers(appModule, 18);
        if (!(deviceInfo instanceof na.b_2)) {
            deviceInfo = new na.b_2<>(deviceInfo);
        }
        this.deviceInfoProvider = deviceInfo;
        // The base URL provider is left unwrapped and is recomputed on each get().
        this.baseUrlProvider = new BlockResultMappers(appModule, 2);

        zb.a_2 tagsMediator = LazyProvider.Holder.INSTANCE;
        if (!(tagsMediator instanceof na.b_2)) {
            tagsMediator = new na.b_2<>(tagsMediator);
        }
        this.tagsMediatorProvider = tagsMediator;

        // Kept in a local so the same tagsHelper instance feeds MainViewModelProvider below.
        ProviderFactory tagsHelper = new ProviderFactory(tagsMediator, applicationConfigProvider, 8);
        this.tagsHelperProvider = tagsHelper;
        this.mainViewModelProvider = new MainViewModelProvider(
                remoteConfigUrlsProvider,
                profileDataSourceProvider,
                eventBusProvider,
                articleFeedConfigProvider,
                clientConfigProvider,
                deviceInfoProvider,
                applicationConfigProvider,
                baseUrlProvider,
                tagsHelper);

        zb.a_2 footballFixturesRepo = new BlockResultMappers(appModule, 5);
        if (!(footballFixturesRepo instanceof na.b_2)) {
            footballFixturesRepo = new na.b_2<>(footballFixturesRepo);
        }
        this.footballFixturesRepoProvider = footballFixturesRepo;
        // Not cached: each consumer asking for the fixtures cache gets a fresh one from this
        // factory.
        this.fixturesCacheProvider = new ProviderFactory(clientConfigProvider, baseUrlProvider, 1);

        zb.a_2 matchStore = MatchStoreFactory.Holder.INSTANCE;
        if (!(matchStore instanceof na.b_2)) {
            matchStore = new na.b_2<>(matchStore);
        }
        this.matchStoreProvider = matchStore;

        zb.a_2 videoConfig = new BlockResultMappers(appModule, 4);
        if (!(videoConfig instanceof na.b_2)) {
            videoConfig = new na.b_2<>(videoConfig);
        }
        this.videoConfigProvider = videoConfig;

        zb.a_2 trackingConfig = TrackingConfigFactory.Holder.INSTANCE;
        if (!(trackingConfig instanceof na.b_2)) {
            trackingConfig = new na.b_2<>(trackingConfig);
        }
        this.trackingConfigProvider = trackingConfig;

        zb.a_2 trackingBroadcaster = new BlockResultMappers(appModule, 19);
        if (!(trackingBroadcaster instanceof na.b_2)) {
            trackingBroadcaster = new na.b_2<>(trackingBroadcaster);
        }
        this.trackingBroadcasterProvider = trackingBroadcaster;

        zb.a_2 analyticsTracker = new SingleProviderFactory(trackingBroadcaster, 11);
        if (!(analyticsTracker instanceof na.b_2)) {
            analyticsTracker = new na.b_2<>(analyticsTracker);
        }
        this.analyticsTrackerProvider = analyticsTracker;

        zb.a_2 broadcastersService = new BlockResultMappers(appModule, 1);
        if (!(broadcastersService instanceof na.b_2)) {
            broadcastersService = new na.b_2<>(broadcastersService);
        }
        this.broadcastersServiceProvider = broadcastersService;

        zb.a_2 telephonyManager = new BlockResultMappers(appModule, 17);
        if (!(telephonyManager instanceof na.b_2)) {
            telephonyManager = new na.b_2<>(telephonyManager);
        }
        this.telephonyManagerProvider = telephonyManager;

        // The repository factory itself is not cached; caching happens one step later in the data
        // source wrapper, so all broadcaster consumers share one repository through it.
        BroadcastersRepository_Factory broadcastersRepository =
                BroadcastersRepository_Factory.create(
                        broadcastersServiceProvider,
                        eventBusProvider,
                        applicationConfigProvider,
                        telephonyManager);
        this.broadcastersRepositoryProvider = broadcastersRepository;

        // Id 0 makes SwitchingProvider return the repository as the data source.
        zb.a_2 broadcastersDataSource = new SwitchingProvider(appModule, broadcastersRepository, 0);
        if (!(broadcastersDataSource instanceof na.b_2)) {
            broadcastersDataSource = new na.b_2<>(broadcastersDataSource);
        }
        this.broadcastersDataSourceProvider = broadcastersDataSource;

        this.registrationBaseUrlProvider = new BlockResultMappers(appModule, 16);
        this.ioSchedulerProvider = new BlockResultMappers(appModule, 7);
        this.mainSchedulerProvider = new BlockResultMappers(appModule, 20);
        this.homeViewModelProvider = new ThirdShortcutDestinationFactory(
                remoteConfigUrlsProvider,
                footballFixturesRepoProvider,
                clientConfigProvider,
                fixturesCacheProvider,
                tagsMediatorProvider,
                onboardingPrefsProvider,
                matchStoreProvider,
                videoConfigProvider,
                trackingConfigProvider,
                eventBusProvider,
                analyticsTrackerProvider,
                broadcastersDataSourceProvider,
                applicationConfigProvider,
                registrationBaseUrlProvider,
                ioSchedulerProvider,
                mainSchedulerProvider);
        this.newsBridgeViewModelProvider = new NewsBridgeViewModelFactory(
                remoteConfigUrlsProvider,
                clientConfigProvider,
                fixturesCacheProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                baseUrlProvider,
                0);
        this.newsViewModelProvider = new QuadProviderFactory(
                remoteConfigUrlsProvider,
                clientConfigProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                1);
        this.teamsViewModelProvider = new SingleProviderFactory(eventBusProvider, 0);
        this.fixturesViewModelProvider = new CentreViewModelProvider(
                remoteConfigUrlsProvider,
                footballFixturesRepoProvider,
                tagsMediatorProvider,
                onboardingPrefsProvider,
                analyticsTrackerProvider,
                broadcastersDataSourceProvider,
                applicationConfigProvider,
                1);

        zb.a_2 footballMatchRepository = new BlockResultMappers(appModule, 9);
        if (!(footballMatchRepository instanceof na.b_2)) {
            footballMatchRepository = new na.b_2<>(footballMatchRepository);
        }
        this.footballMatchRepositoryProvider = footballMatchRepository;
        // Same factory class as the fixtures view model, told apart by the last argument 0 versus
        // 1, and fed the match repository in place of the fixtures repo.
        this.garreMexViewModel2Provider = new CentreViewModelProvider(
                remoteConfigUrlsProvider,
                footballMatchRepository,
                tagsMediatorProvider,
                onboardingPrefsProvider,
                analyticsTrackerProvider,
                broadcastersDataSourceProvider,
                applicationConfigProvider,
                0);
        this.moreViewModelProvider = new ProviderFactory(remoteConfigUrlsProvider, eventBusProvider, 3);
        this.squadViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 10);
        this.playerBioViewModelProvider = new QuadProviderFactory(
                clientConfigProvider,
                baseUrlProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                3);
        this.videosViewModelProvider = new CentreViewModelProvider(
                fixturesCacheProvider,
                matchStoreProvider,
                trackingConfigProvider,
                remoteConfigUrlsProvider,
                applicationConfigProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                2);
        this.pcbViewModelProvider =
                new MultiProviderFactory(fixturesCacheProvider, ioSchedulerProvider, mainSchedulerProvider, 0);
        this.vellaRioViewModelProvider = new NewsBridgeViewModelFactory(
                remoteConfigUrlsProvider,
                footballFixturesRepoProvider,
                tagsMediatorProvider,
                onboardingPrefsProvider,
                analyticsTrackerProvider,
                eventBusProvider,
                1);
        this.loginViewModelProvider =
                new MultiProviderFactory(remoteConfigUrlsProvider, analyticsTrackerProvider, applicationConfigProvider, 1);
        this.profileViewModelProvider =
                new MultiProviderFactory(videoConfigProvider, remoteConfigUrlsProvider, applicationConfigProvider, 5);
        this.statsViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 8);
        this.navigationViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 4);
        this.notificationOnThePitchViewModelProvider =
                new MultiProviderFactory(tagsMediatorProvider, analyticsTrackerProvider, applicationConfigProvider, 3);
        this.notificationOffThePitchViewModelProvider =
                new ProviderFactory(tagsMediatorProvider, analyticsTrackerProvider, 4);
        this.clubMenuViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 2);
        this.pollsViewModelProvider =
                new MultiProviderFactory(fixturesCacheProvider, ioSchedulerProvider, mainSchedulerProvider, 4);
        this.userDetailsViewModelProvider = new QuadProviderFactory(
                remoteConfigUrlsProvider,
                profileDataSourceProvider,
                analyticsTrackerProvider,
                applicationConfigProvider,
                0);
        this.ticketsViewModelProvider = new TicketsViewModelProvider(
                remoteConfigUrlsProvider,
                clientConfigProvider,
                eventBusProvider,
                ioSchedulerProvider,
                mainSchedulerProvider);
        this.sectionsViewModelProvider = new SingleProviderFactory(eventBusProvider, 3);

        // Theme config is uncached, so the theme view model gets a new config each time it is
        // built.
        BlockResultMappers themeConfig = new BlockResultMappers(appModule, 11);
        this.themeConfigProvider = themeConfig;
        this.themeViewModelProvider = new ProviderFactory(themeConfig, baseUrlProvider, 2);

        zb.a_2 registrationService = new BlockResultMappers(appModule, 13);
        if (!(registrationService instanceof na.b_2)) {
            registrationService = new na.b_2<>(registrationService);
        }
        this.registrationServiceProvider = registrationService;

        // The implementation provider is stored before wrapping, so
        // membershipsRepositoryImplProvider yields new instances while
        // membershipsRepositoryProvider yields one shared instance.
        zb.a_2 membershipsRepository = new ProviderFactory(deviceInfoProvider, registrationService, 7);
        this.membershipsRepositoryImplProvider = membershipsRepository;
        if (!(membershipsRepository instanceof na.b_2)) {
            membershipsRepository = new na.b_2<>(membershipsRepository);
        }
        this.membershipsRepositoryProvider = membershipsRepository;
        this.membershipsViewModelProvider =
                new MultiProviderFactory(membershipsRepository, analyticsTrackerProvider, baseUrlProvider, 6);
        this.liveStreamViewModelProvider =
                new MultiProviderFactory(clientConfigProvider, videoConfigProvider, remoteConfigUrlsProvider, 2);
        this.remoteConfigViewModelProvider = new ProviderFactory(remoteConfigUrlsProvider, trackingConfigProvider, 0);

        zb.a_2 subscriptionConfig = new BlockResultMappers(appModule, 6);
        if (!(subscriptionConfig instanceof na.b_2)) {
            subscriptionConfig = new na.b_2<>(subscriptionConfig);
        }
        this.subscriptionConfigProvider = subscriptionConfig;

        zb.a_2 marketingInfoService = new BlockResultMappers(appModule, 8);
        if (!(marketingInfoService instanceof na.b_2)) {
            marketingInfoService = new na.b_2<>(marketingInfoService);
        }
        this.marketingInfoServiceProvider = marketingInfoService;

        // Marketing repository is uncached and used only by the paywall view model below.
        ProviderFactory marketingInfoRepository =
                new ProviderFactory(applicationConfigProvider, marketingInfoService, 6);
        this.marketingInfoRepositoryProvider = marketingInfoRepository;
        this.paywallViewModelProvider = new QuadProviderFactory(
                applicationConfigProvider,
                subscriptionConfigProvider,
                marketingInfoRepository,
                remoteConfigUrlsProvider,
                2);

        // Capacity 35 matches the number of view model entries added below; adding a view model
        // means raising this figure.
        na.a_2.a_3 mapBuilder = new na.d_2.b_2<>(35, null);
        // Each entry is null-checked first so a provider left unassigned fails here during
        // construction rather than at first lookup.
        Objects.requireNonNull(preferencesViewModelProvider, "provider");
        mapBuilder.a.put(PreferencesViewModel.class, preferencesViewModelProvider);
        Objects.requireNonNull(onboardingViewModelProvider, "provider");
        mapBuilder.a.put(OnboardingViewModel.class, onboardingViewModelProvider);
        Objects.requireNonNull(welcomeViewModelProvider, "provider");
        mapBuilder.a.put(WelcomeViewModel.class, welcomeViewModelProvider);
        Objects.requireNonNull(accountViewModelProvider, "provider");
        mapBuilder.a.put(AccountViewModel.class, accountViewModelProvider);
        Objects.requireNonNull(settingsViewModelProvider, "provider");
        mapBuilder.a.put(SettingsViewModel.class, settingsViewModelProvider);
        Objects.requireNonNull(mainViewModelProvider, "provider");
        mapBuilder.a.put(MainViewModel.class, mainViewModelProvider);
        Objects.requireNonNull(homeViewModelProvider, "provider");
        mapBuilder.a.put(HomeViewModel.class, homeViewModelProvider);
        Objects.requireNonNull(newsBridgeViewModelProvider, "provider");
        mapBuilder.a.put(NewsBridgeViewModel.class, newsBridgeViewModelProvider);
        Objects.requireNonNull(newsViewModelProvider, "provider");
        mapBuilder.a.put(NewsViewModel.class, newsViewModelProvider);
        Objects.requireNonNull(teamsViewModelProvider, "provider");
        mapBuilder.a.put(TeamsViewModel.class, teamsViewModelProvider);
        MatchesTeamProvider matchesTeamProvider = MatchesTeamProvider.Holder.INSTANCE;
        // Singleton holder is inserted without a null check since the static instance is always
        // set.
        mapBuilder.a.put(MatchesTeamViewModel.class, matchesTeamProvider);
        Objects.requireNonNull(fixturesViewModelProvider, "provider");
        mapBuilder.a.put(FixturesViewModel.class, fixturesViewModelProvider);
        Objects.requireNonNull(garreMexViewModel2Provider, "provider");
        mapBuilder.a.put(GarreMexViewModel2.class, garreMexViewModel2Provider);
        Objects.requireNonNull(moreViewModelProvider, "provider");
        mapBuilder.a.put(MoreViewModel.class, moreViewModelProvider);
        Objects.requireNonNull(squadViewModelProvider, "provider");
        mapBuilder.a.put(SquadViewModel.class, squadViewModelProvider);
        Objects.requireNonNull(playerBioViewModelProvider, "provider");
        mapBuilder.a.put(PlayerBioViewModel.class, playerBioViewModelProvider);
        Objects.requireNonNull(videosViewModelProvider, "provider");
        mapBuilder.a.put(VideosViewModel.class, videosViewModelProvider);
        Objects.requireNonNull(pcbViewModelProvider, "provider");
        mapBuilder.a.put(PcbViewModel.class, pcbViewModelProvider);
        Objects.requireNonNull(vellaRioViewModelProvider, "provider");
        mapBuilder.a.put(VellaRioViewModel.class, vellaRioViewModelProvider);
        Objects.requireNonNull(loginViewModelProvider, "provider");
        mapBuilder.a.put(LoginViewModel.class, loginViewModelProvider);
        Objects.requireNonNull(profileViewModelProvider, "provider");
        mapBuilder.a.put(ProfileViewModel.class, profileViewModelProvider);
        Objects.requireNonNull(statsViewModelProvider, "provider");
        mapBuilder.a.put(StatsViewModel.class, statsViewModelProvider);
        Objects.requireNonNull(navigationViewModelProvider, "provider");
        mapBuilder.a.put(NavigationViewModel.class, navigationViewModelProvider);
        Objects.requireNonNull(notificationOnThePitchViewModelProvider, "provider");
        mapBuilder.a.put(NotificationOnThePitchViewModel.class, notificationOnThePitchViewModelProvider);
        Objects.requireNonNull(notificationOffThePitchViewModelProvider, "provider");
        mapBuilder.a.put(NotificationOffThePitchViewModel.class, notificationOffThePitchViewModelProvider);
        Objects.requireNonNull(clubMenuViewModelProvider, "provider");
        mapBuilder.a.put(ClubMenuViewModel.class, clubMenuViewModelProvider);
        Objects.requireNonNull(pollsViewModelProvider, "provider");
        mapBuilder.a.put(PollsViewModel.class, pollsViewModelProvider);
        Objects.requireNonNull(userDetailsViewModelProvider, "provider");
        mapBuilder.a.put(UserDetailsViewModel.class, userDetailsViewModelProvider);
        Objects.requireNonNull(ticketsViewModelProvider, "provider");
        mapBuilder.a.put(TicketsViewModel.class, ticketsViewModelProvider);
        Objects.requireNonNull(sectionsViewModelProvider, "provider");
        mapBuilder.a.put(SectionsViewModel.class, sectionsViewModelProvider);
        Objects.requireNonNull(themeViewModelProvider, "provider");
        mapBuilder.a.put(ThemeViewModel.class, themeViewModelProvider);
        Objects.requireNonNull(membershipsViewModelProvider, "provider");
        mapBuilder.a.put(MembershipsViewModel.class, membershipsViewModelProvider);
        Objects.requireNonNull(liveStreamViewModelProvider, "provider");
        mapBuilder.a.put(LiveStreamViewModel.class, liveStreamViewModelProvider);
        Objects.requireNonNull(remoteConfigViewModelProvider, "provider");
        mapBuilder.a.put(RemoteConfigViewModel.class, remoteConfigViewModelProvider);
        Objects.requireNonNull(paywallViewModelProvider, "provider");
        mapBuilder.a.put(PaywallViewModel.class, paywallViewModelProvider);
        // Maps each view model class to its provider; a class missing here cannot be produced by
        // the factory.
        this.viewModelMapProvider = new na.d_2<>(mapBuilder.a, null);

        // View model factory is cached, so all screens share one factory backed by this map.
        zb.a_2 viewModelFactory = new SingleProviderFactory(viewModelMapProvider, 1);
        if (!(viewModelFactory instanceof na.b_2)) {
            viewModelFactory = new na.b_2<>(viewModelFactory);
        }
        this.viewModelFactoryProvider = viewModelFactory;
    }
}
