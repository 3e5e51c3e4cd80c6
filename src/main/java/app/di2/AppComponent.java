package app.di2;

import app.iap.IAPRepository;

import app.garremex.CentreViewModelProvider;
import app.garremex.GarreMexViewModel;
import app.news.NewsViewModel;

import app.events.AnalyticsTracker;
import app.events.EventBus;
import app.events.RemoteConfigUrls;

import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.matches.team.MatchesTeamProvider;
import app.matches.team.MatchesTeamViewModel;
import fixtures.FixturesViewModel;
import app.vellario.VellaRioViewModel;
import app.matches.team.SectionsViewModel;

import core.tokens.TokenStore;


import com.cysanix.fs2.profile.core.domain.ProfileDataSource;
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo;
import com.cysanix.opta.football.match.main.data.FootballMatchRepository;
import com.cysanix.tracker.core.TrackingBroadcaster;



import menu.MoreViewModel;

import app.article.ArticleFeedApi;

import app.news.NewsBridgeViewModel;
import app.news.NewsBridgeViewModelFactory;
import home.HomeViewModel;
import home.ThirdShortcutDestinationFactory;

import app.navigation.NavigationViewModel;

import app.fixtures.NonOptaFixtures;


import io.reactivex.Scheduler;

import java.util.Map;
import java.util.Objects;

import app.account.MultiProviderFactory;
import app.account.OnboardingPrefs;
import app.account.ProviderFactory;
import app.account.QuadProviderFactory;
import app.account.SingleProviderFactory;
import app.account.TeamsViewModel;
import app.account.UserDetailsViewModel;


import app.onboarding.OnboardingViewModel;
import app.onboarding.WelcomeViewModel;

import app.settings.SettingsViewModel;


import paywall.MarketingInfoRepository;
import paywall.PaywallViewModel;
import paywall.PaywallDialogFragment;
import login.LoginViewModel;
import memberships.MembershipsViewModel;

import app.util2.CoroutineDispatchers;

import bridge.BridgeMediator;



import datasource.CloudMatrixDataSource;

import profile.ProfileViewModel;




import datasource.SessionDataSource;
import datasource.LiveStreamDataSource;

import app.viewmodel.PreferencesViewModel;
import register.RegistrationViewModel;
import app.notifications.NotificationOffThePitchViewModel;
import notifications.onthepitch.NotificationOnThePitchViewModel;
import app.tags.TagsMediator;
import app.events.TagsHelper;

import app.squad.SquadViewModel;

import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersDataSource;
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersRepository;
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersRepository_Factory;
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersService;
import uk.co.tallevel.fli.palace.features.paywall.MarketingInfoService;
import uk.co.tallevel.fli.palace.features.register.RegistrationService;

import club.quaretia.ClubMenuViewModel;





import app.entitlements.EntitlementsDataSource;

import app.main.MainViewModel;
import app.events3.MainViewModelProvider;
import player.profile.PlayerBioViewModel;

import uk.co.tallevel.fli.palace.features.main.MainActivity;
import app.videos.VideosViewModel;
import tickets.TicketsViewModel;
import app.account.LiveStreamViewModel;
import app.account.PcbViewModel;
import polls.PollsViewModel;


public final class AppComponent implements ApplicationComponent {

    public zb.a_2<CoroutineDispatchers> applicationConfigProvider;
    public zb.a_2<SharedPreferences> sharedPreferencesProvider;
    public zb.a_2<OnboardingPrefs> onboardingPrefsProvider;
    public zb.a_2<PreferencesViewModel> preferencesViewModelProvider;
    public zb.a_2<RemoteConfigUrls> remoteConfigUrlsProvider;
    public zb.a_2<OnboardingViewModel> onboardingViewModelProvider;
    public zb.a_2<RegistrationViewModel> registrationViewModelProvider;
    public zb.a_2<TagsMediator> tagsMediatorProvider;
    public zb.a_2<TagsHelper> tagsHelperProvider;
    public zb.a_2<NotificationOnThePitchViewModel> notificationOnThePitchViewModelProvider;
    public zb.a_2<NotificationOffThePitchViewModel> notificationOffThePitchViewModelProvider;
    public zb.a_2<WelcomeViewModel> welcomeViewModelProvider;
    public zb.a_2<ProfileDataSource> profileDataSourceProvider;
    public zb.a_2<EventBus> eventBusProvider;
    public zb.a_2<SessionDataSource> articleFeedConfigProvider;
    public zb.a_2<ArticleFeedApi> clientConfigProvider;
    public zb.a_2<TokenStore> deviceInfoProvider;
    public zb.a_2<String> baseUrlProvider;
    public zb.a_2<MainViewModel> mainViewModelProvider;
    public zb.a_2<FootballFixturesRepo> footballFixturesRepoProvider;
    public zb.a_2<BridgeMediator> fixturesCacheProvider;
    public zb.a_2<CloudMatrixDataSource> matchStoreProvider;
    public zb.a_2<EntitlementsDataSource> videoConfigProvider;
    public zb.a_2<LiveStreamDataSource> trackingConfigProvider;
    public zb.a_2<TrackingBroadcaster> trackingBroadcasterProvider;
    public zb.a_2<AnalyticsTracker> analyticsTrackerProvider;
    public zb.a_2<BroadcastersService> broadcastersServiceProvider;
    public zb.a_2<TelephonyManager> telephonyManagerProvider;
    public zb.a_2<BroadcastersRepository> broadcastersRepositoryProvider;
    public zb.a_2<BroadcastersDataSource> broadcastersDataSourceProvider;
    public zb.a_2<String> registrationBaseUrlProvider;
    public zb.a_2<Scheduler> ioSchedulerProvider;
    public zb.a_2<Scheduler> mainSchedulerProvider;
    public zb.a_2<NewsBridgeViewModel> newsBridgeViewModelProvider;
    public zb.a_2<PcbViewModel> pcbViewModelProvider;
    public zb.a_2<SectionsViewModel> sectionsViewModelProvider;
    public zb.a_2<PollsViewModel> pollsViewModelProvider;
    public zb.a_2<TeamsViewModel> teamsViewModelProvider;
    public zb.a_2<FixturesViewModel> fixturesViewModelProvider;
    public zb.a_2<VellaRioViewModel> vellaRioViewModelProvider;
    public zb.a_2<NewsViewModel> newsViewModelProvider;
    public zb.a_2<GarreMexViewModel> garreMexViewModel2Provider;
    public zb.a_2<FootballMatchRepository> footballMatchRepositoryProvider;
    public zb.a_2<MoreViewModel> moreViewModelProvider;
    public zb.a_2<SquadViewModel> squadViewModelProvider;
    public zb.a_2<VideosViewModel> videosViewModelProvider;
    public zb.a_2<TicketsViewModel> ticketsViewModelProvider;
    public zb.a_2<LiveStreamViewModel> remoteConfigViewModelProvider;
    public zb.a_2<ProfileViewModel> profileViewModelProvider;
    public zb.a_2<SettingsViewModel> statsViewModelProvider;
    public zb.a_2<NavigationViewModel> navigationViewModelProvider;
    public zb.a_2<ClubMenuViewModel> clubMenuViewModelProvider;
    public zb.a_2<UserDetailsViewModel> userDetailsViewModelProvider;
    public zb.a_2<NonOptaFixtures> themeConfigProvider;
    public zb.a_2<RegistrationService> registrationServiceProvider;
    public zb.a_2<IAPRepository> subscriptionConfigProvider;
    public zb.a_2<MarketingInfoService> marketingInfoServiceProvider;
    public zb.a_2<MarketingInfoRepository> marketingInfoRepositoryProvider;
    public zb.a_2<PaywallViewModel> paywallViewModelProvider;
    public zb.a_2<LoginViewModel> loginViewModelProvider;
    public zb.a_2<MembershipsViewModel> membershipsViewModelProvider;
    public zb.a_2<PlayerBioViewModel> playerBioViewModelProvider;
    public zb.a_2<HomeViewModel> homeViewModelProvider;
    public zb.a_2<Map<Class<? extends ViewModel>, zb.a_2<ViewModel>>> viewModelMapProvider;
    public zb.a_2<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Builds the whole provider graph once; each provider must be created before any provider that
     * takes it as an argument, so reordering these steps can hand a null field to a factory.
     */
    public AppComponent(AppModule appModule, Builder builder) {
        zb.a_2 applicationConfig = new BlockResultMappers(appModule, 3);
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

        // The alert screens read and change the device's notification tags through the tags core's mediator.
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
        this.newsBridgeViewModelProvider = new NewsBridgeViewModelFactory(
                remoteConfigUrlsProvider,
                clientConfigProvider,
                fixturesCacheProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                baseUrlProvider,
                0);
        this.pcbViewModelProvider =
                new MultiProviderFactory(fixturesCacheProvider, ioSchedulerProvider, mainSchedulerProvider, 0);
        this.pollsViewModelProvider =
                new MultiProviderFactory(fixturesCacheProvider, ioSchedulerProvider, mainSchedulerProvider, 4);
        this.teamsViewModelProvider = new SingleProviderFactory(eventBusProvider, 0);
        this.sectionsViewModelProvider = new SingleProviderFactory(eventBusProvider, 3);

        zb.a_2 footballMatchRepository = new BlockResultMappers(appModule, 9);
        if (!(footballMatchRepository instanceof na.b_2)) {
            footballMatchRepository = new na.b_2<>(footballMatchRepository);
        }
        this.footballMatchRepositoryProvider = footballMatchRepository;
        // Same factory class as the fixtures view model, told apart by the last argument 0 versus
        // 1, and fed the match repository in place of the fixtures repo.
        this.moreViewModelProvider = new ProviderFactory(remoteConfigUrlsProvider, eventBusProvider, 3);
        this.squadViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 10);
        this.ticketsViewModelProvider = new tickets.ViewModelFactory(
                remoteConfigUrlsProvider,
                clientConfigProvider,
                eventBusProvider,
                ioSchedulerProvider,
                mainSchedulerProvider);
        this.videosViewModelProvider = new CentreViewModelProvider(
                fixturesCacheProvider,
                matchStoreProvider,
                trackingConfigProvider,
                remoteConfigUrlsProvider,
                applicationConfigProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                2);
        this.profileViewModelProvider =
                new MultiProviderFactory(videoConfigProvider, remoteConfigUrlsProvider, applicationConfigProvider, 5);
        // Kind 2 builds MembershipsViewModel (the first commit stored it as liveStreamViewModelProvider and gave
        // MembershipsViewModel kind 6's product).
        this.membershipsViewModelProvider =
                new MultiProviderFactory(clientConfigProvider, videoConfigProvider, remoteConfigUrlsProvider, 2);
        this.statsViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 8);
        this.navigationViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 4);
        this.clubMenuViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 2);
        this.userDetailsViewModelProvider = new QuadProviderFactory(
                remoteConfigUrlsProvider,
                profileDataSourceProvider,
                analyticsTrackerProvider,
                applicationConfigProvider,
                0);
        this.loginViewModelProvider =
                new MultiProviderFactory(remoteConfigUrlsProvider, analyticsTrackerProvider, applicationConfigProvider, 1);

        // Theme config is uncached, so the theme view model gets a new config each time it is
        // built.
        BlockResultMappers themeConfig = new BlockResultMappers(appModule, 11);
        this.themeConfigProvider = themeConfig;

        zb.a_2 registrationService = new BlockResultMappers(appModule, 13);
        if (!(registrationService instanceof na.b_2)) {
            registrationService = new na.b_2<>(registrationService);
        }
        this.registrationServiceProvider = registrationService;

        // The registration repository (ProfileRepository) is shared; its view model is new per screen.
        zb.a_2 membershipsRepository = new ProviderFactory(deviceInfoProvider, registrationService, 7);
        if (!(membershipsRepository instanceof na.b_2)) {
            membershipsRepository = new na.b_2<>(membershipsRepository);
        }
        this.registrationViewModelProvider =
                new MultiProviderFactory(membershipsRepository, analyticsTrackerProvider, baseUrlProvider, 6);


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

        this.remoteConfigViewModelProvider = new ProviderFactory(remoteConfigUrlsProvider, trackingConfigProvider, 0);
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
        this.notificationOnThePitchViewModelProvider =
                new MultiProviderFactory(tagsMediatorProvider, analyticsTrackerProvider, applicationConfigProvider, 3);
        this.notificationOffThePitchViewModelProvider =
                new ProviderFactory(tagsMediatorProvider, analyticsTrackerProvider, 4);
        this.fixturesViewModelProvider = new CentreViewModelProvider(
                remoteConfigUrlsProvider,
                footballFixturesRepoProvider,
                tagsMediatorProvider,
                onboardingPrefsProvider,
                analyticsTrackerProvider,
                broadcastersDataSourceProvider,
                applicationConfigProvider,
                1);
        this.newsViewModelProvider = new QuadProviderFactory(
                remoteConfigUrlsProvider,
                clientConfigProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                1);
        this.garreMexViewModel2Provider = new CentreViewModelProvider(
                remoteConfigUrlsProvider,
                footballMatchRepository,
                tagsMediatorProvider,
                onboardingPrefsProvider,
                analyticsTrackerProvider,
                broadcastersDataSourceProvider,
                applicationConfigProvider,
                0);
        this.vellaRioViewModelProvider = new NewsBridgeViewModelFactory(
                remoteConfigUrlsProvider,
                footballFixturesRepoProvider,
                tagsMediatorProvider,
                onboardingPrefsProvider,
                analyticsTrackerProvider,
                eventBusProvider,
                1);

        // Capacity 35 matches the number of view model entries added below; adding a view model
        // means raising this figure.
        this.playerBioViewModelProvider = new QuadProviderFactory(
                clientConfigProvider,
                baseUrlProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                3);
        na.a_2.a_3 mapBuilder = new na.d_2.b_2<>(35, null);
        // Each entry is null-checked first so a provider left unassigned fails here during
        // construction rather than at first lookup.
        Objects.requireNonNull(preferencesViewModelProvider, "provider");
        mapBuilder.a.put(PreferencesViewModel.class, preferencesViewModelProvider);
        Objects.requireNonNull(onboardingViewModelProvider, "provider");
        mapBuilder.a.put(OnboardingViewModel.class, onboardingViewModelProvider);
        Objects.requireNonNull(registrationViewModelProvider, "provider");
        mapBuilder.a.put(RegistrationViewModel.class, registrationViewModelProvider);
        Objects.requireNonNull(notificationOnThePitchViewModelProvider, "provider");
        mapBuilder.a.put(NotificationOnThePitchViewModel.class, notificationOnThePitchViewModelProvider);
        Objects.requireNonNull(notificationOffThePitchViewModelProvider, "provider");
        mapBuilder.a.put(NotificationOffThePitchViewModel.class, notificationOffThePitchViewModelProvider);
        Objects.requireNonNull(welcomeViewModelProvider, "provider");
        mapBuilder.a.put(WelcomeViewModel.class, welcomeViewModelProvider);
        Objects.requireNonNull(mainViewModelProvider, "provider");
        mapBuilder.a.put(MainViewModel.class, mainViewModelProvider);
        Objects.requireNonNull(newsBridgeViewModelProvider, "provider");
        mapBuilder.a.put(NewsBridgeViewModel.class, newsBridgeViewModelProvider);
        Objects.requireNonNull(pcbViewModelProvider, "provider");
        mapBuilder.a.put(PcbViewModel.class, pcbViewModelProvider);
        Objects.requireNonNull(sectionsViewModelProvider, "provider");
        mapBuilder.a.put(SectionsViewModel.class, sectionsViewModelProvider);
        Objects.requireNonNull(pollsViewModelProvider, "provider");
        mapBuilder.a.put(PollsViewModel.class, pollsViewModelProvider);
        Objects.requireNonNull(teamsViewModelProvider, "provider");
        mapBuilder.a.put(TeamsViewModel.class, teamsViewModelProvider);
        Objects.requireNonNull(fixturesViewModelProvider, "provider");
        mapBuilder.a.put(FixturesViewModel.class, fixturesViewModelProvider);
        Objects.requireNonNull(newsViewModelProvider, "provider");
        mapBuilder.a.put(NewsViewModel.class, newsViewModelProvider);
        Objects.requireNonNull(garreMexViewModel2Provider, "provider");
        mapBuilder.a.put(GarreMexViewModel.class, garreMexViewModel2Provider);
        Objects.requireNonNull(vellaRioViewModelProvider, "provider");
        mapBuilder.a.put(VellaRioViewModel.class, vellaRioViewModelProvider);
        MatchesTeamProvider matchesTeamProvider = MatchesTeamProvider.Holder.INSTANCE;
        // Singleton holder is inserted without a null check since the static instance is always
        // set.
        mapBuilder.a.put(MatchesTeamViewModel.class, matchesTeamProvider);
        Objects.requireNonNull(moreViewModelProvider, "provider");
        mapBuilder.a.put(MoreViewModel.class, moreViewModelProvider);
        Objects.requireNonNull(squadViewModelProvider, "provider");
        mapBuilder.a.put(SquadViewModel.class, squadViewModelProvider);
        Objects.requireNonNull(ticketsViewModelProvider, "provider");
        mapBuilder.a.put(TicketsViewModel.class, ticketsViewModelProvider);
        Objects.requireNonNull(videosViewModelProvider, "provider");
        mapBuilder.a.put(VideosViewModel.class, videosViewModelProvider);
        Objects.requireNonNull(profileViewModelProvider, "provider");
        mapBuilder.a.put(ProfileViewModel.class, profileViewModelProvider);
        Objects.requireNonNull(statsViewModelProvider, "provider");
        mapBuilder.a.put(SettingsViewModel.class, statsViewModelProvider);
        Objects.requireNonNull(navigationViewModelProvider, "provider");
        mapBuilder.a.put(NavigationViewModel.class, navigationViewModelProvider);
        Objects.requireNonNull(clubMenuViewModelProvider, "provider");
        mapBuilder.a.put(ClubMenuViewModel.class, clubMenuViewModelProvider);
        Objects.requireNonNull(userDetailsViewModelProvider, "provider");
        mapBuilder.a.put(UserDetailsViewModel.class, userDetailsViewModelProvider);
        Objects.requireNonNull(paywallViewModelProvider, "provider");
        mapBuilder.a.put(PaywallViewModel.class, paywallViewModelProvider);
        Objects.requireNonNull(loginViewModelProvider, "provider");
        mapBuilder.a.put(LoginViewModel.class, loginViewModelProvider);
        Objects.requireNonNull(membershipsViewModelProvider, "provider");
        mapBuilder.a.put(MembershipsViewModel.class, membershipsViewModelProvider);
        Objects.requireNonNull(remoteConfigViewModelProvider, "provider");
        mapBuilder.a.put(LiveStreamViewModel.class, remoteConfigViewModelProvider);
        Objects.requireNonNull(playerBioViewModelProvider, "provider");
        mapBuilder.a.put(PlayerBioViewModel.class, playerBioViewModelProvider);
        Objects.requireNonNull(homeViewModelProvider, "provider");
        mapBuilder.a.put(HomeViewModel.class, homeViewModelProvider);
        // Maps each view model class to its provider; a class missing here cannot be produced by
        // the factory.
        this.viewModelMapProvider = new na.d_2<>(mapBuilder.a, null);

        // View model factory is cached, so all screens share one factory backed by this map.
        zb.a_2 viewModelFactory = new SingleProviderFactory(viewModelMapProvider, 1);
        if (!(viewModelFactory instanceof na.b_2)) {
            viewModelFactory = new na.b_2<>(viewModelFactory);
        }
        this.viewModelFactoryProvider = viewModelFactory;
        this.viewModelFactory = viewModelFactory;
        this.broadcasterConfig = analyticsTracker;
        this.trackerProvider = analyticsTracker;
    }

    /** The shared view-model factory's provider, as the screens read it (`component.viewModelFactory.get()`). */
    public zb.a_2<ViewModelFactory> viewModelFactory;

    /** The analytics tracker's provider under the names the screens read it by. */
    public zb.a_2<AnalyticsTracker> broadcasterConfig;
    public zb.a_2<AnalyticsTracker> trackerProvider;

    @Override
    public ViewModelProvider.Factory viewModelFactory() {
        return viewModelFactoryProvider.get();
    }

    @Override
    public AnalyticsTracker analyticsTracker() {
        return analyticsTrackerProvider.get();
    }

    @Override
    public AnalyticsTracker broadcasterConfig() {
        return analyticsTrackerProvider.get();
    }

    /** Fills MainActivity's @Inject fields: the analytics tracker and the shared view-model factory. */
    @Override
    public void inject(MainActivity activity) {
        activity.setAnalyticsTracker(analyticsTrackerProvider.get());
        activity.setViewModelFactory(viewModelFactoryProvider.get());
    }

    /** Fills the @Inject fields of the settings screen: the shared view-model factory and the tracker. */
    public void inject(app.settings.SettingsFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.tracker = analyticsTrackerProvider.get();
    }

    /** Fills the paywall's @Inject fields: the shared view-model factory and the dispatchers. */
    public void inject(PaywallDialogFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.dispatchers = applicationConfigProvider.get();
    }

    /** Fills the @Inject fields of the on-the-pitch alerts screen. */
    public void inject(notifications.onthepitch.NotificationOnThePitchFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.tracker = analyticsTrackerProvider.get();
    }

    /** Fills the match centre's polls tab's @Inject view-model factory. */
    public void inject(polls.PollsFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
    }

    /** Fills the member benefits' @Inject fields: the shared view-model factory and the tracker. */
    public void inject(app.benefits.MembershipFragment fragment) {
        fragment.benefitsViewModelFactory = viewModelFactoryProvider.get();
        fragment.tracker = analyticsTrackerProvider.get();
    }

    /** Fills the squad page's @Inject view-model factory. */
    public void inject(app.squad.SquadFragment fragment) {
        fragment.viewmodelFactory = viewModelFactoryProvider.get();
    }

    /** Fills a team's matches page's @Inject fields: the shared view-model factory and the tracker. */
    public void inject(app.matches.team.MatchesTeamFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.tracker = analyticsTrackerProvider.get();
    }
}
