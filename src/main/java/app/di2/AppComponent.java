/*
 * Builds the app's dependency graph in its constructor. Each dependency gets one
 * javax.inject.Provider, and the ones that must be shared are wrapped in Dagger's DoubleCheck, so
 * they are created on their first get() and reused after that. Later providers take earlier ones
 * as constructor arguments, so the order of assignments in the constructor is what makes the
 * wiring hold. The view-model providers are then gathered into a map keyed by view-model class,
 * and that map feeds one shared ViewModelFactory. Screens reach that factory and the shared
 * analytics tracker through the interface getters, the alias fields or the inject methods, which
 * copy the shared instances into each screen's fields.
 */
package app.di2;

import app.iap.IAPRepository;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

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


/**
 * Every field below is public, not final, and assigned in the constructor; a field read before its
 * assignment there is still null.
 */
public final class AppComponent implements ApplicationComponent {

    /**
     * The shared CoroutineDispatchers; the paywall's dispatchers field, the tags helper and many
     * view-model factories read this one instance.
     */
    public javax.inject.Provider<CoroutineDispatchers> applicationConfigProvider;
    public javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;
    public javax.inject.Provider<OnboardingPrefs> onboardingPrefsProvider;
    public javax.inject.Provider<PreferencesViewModel> preferencesViewModelProvider;
    public javax.inject.Provider<RemoteConfigUrls> remoteConfigUrlsProvider;
    public javax.inject.Provider<OnboardingViewModel> onboardingViewModelProvider;
    public javax.inject.Provider<RegistrationViewModel> registrationViewModelProvider;
    public javax.inject.Provider<TagsMediator> tagsMediatorProvider;
    public javax.inject.Provider<TagsHelper> tagsHelperProvider;
    public javax.inject.Provider<NotificationOnThePitchViewModel> notificationOnThePitchViewModelProvider;
    public javax.inject.Provider<NotificationOffThePitchViewModel> notificationOffThePitchViewModelProvider;
    public javax.inject.Provider<WelcomeViewModel> welcomeViewModelProvider;
    public javax.inject.Provider<ProfileDataSource> profileDataSourceProvider;
    public javax.inject.Provider<EventBus> eventBusProvider;
    public javax.inject.Provider<SessionDataSource> articleFeedConfigProvider;
    public javax.inject.Provider<ArticleFeedApi> clientConfigProvider;
    public javax.inject.Provider<TokenStore> deviceInfoProvider;
    /**
     * Not wrapped in DoubleCheck, so nothing here caches the String; each get() goes back to the
     * module.
     */
    public javax.inject.Provider<String> baseUrlProvider;
    public javax.inject.Provider<MainViewModel> mainViewModelProvider;
    public javax.inject.Provider<FootballFixturesRepo> footballFixturesRepoProvider;
    public javax.inject.Provider<BridgeMediator> fixturesCacheProvider;
    public javax.inject.Provider<CloudMatrixDataSource> matchStoreProvider;
    public javax.inject.Provider<EntitlementsDataSource> videoConfigProvider;
    public javax.inject.Provider<LiveStreamDataSource> trackingConfigProvider;
    public javax.inject.Provider<TrackingBroadcaster> trackingBroadcasterProvider;
    public javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider;
    public javax.inject.Provider<BroadcastersService> broadcastersServiceProvider;
    public javax.inject.Provider<TelephonyManager> telephonyManagerProvider;
    public javax.inject.Provider<BroadcastersRepository> broadcastersRepositoryProvider;
    public javax.inject.Provider<BroadcastersDataSource> broadcastersDataSourceProvider;
    public javax.inject.Provider<String> registrationBaseUrlProvider;
    public javax.inject.Provider<Scheduler> ioSchedulerProvider;
    public javax.inject.Provider<Scheduler> mainSchedulerProvider;
    public javax.inject.Provider<NewsBridgeViewModel> newsBridgeViewModelProvider;
    public javax.inject.Provider<PcbViewModel> pcbViewModelProvider;
    public javax.inject.Provider<SectionsViewModel> sectionsViewModelProvider;
    public javax.inject.Provider<PollsViewModel> pollsViewModelProvider;
    public javax.inject.Provider<TeamsViewModel> teamsViewModelProvider;
    public javax.inject.Provider<FixturesViewModel> fixturesViewModelProvider;
    public javax.inject.Provider<VellaRioViewModel> vellaRioViewModelProvider;
    public javax.inject.Provider<NewsViewModel> newsViewModelProvider;
    public javax.inject.Provider<GarreMexViewModel> garreMexViewModel2Provider;
    public javax.inject.Provider<FootballMatchRepository> footballMatchRepositoryProvider;
    public javax.inject.Provider<MoreViewModel> moreViewModelProvider;
    public javax.inject.Provider<SquadViewModel> squadViewModelProvider;
    public javax.inject.Provider<VideosViewModel> videosViewModelProvider;
    public javax.inject.Provider<TicketsViewModel> ticketsViewModelProvider;
    public javax.inject.Provider<LiveStreamViewModel> remoteConfigViewModelProvider;
    public javax.inject.Provider<ProfileViewModel> profileViewModelProvider;
    public javax.inject.Provider<SettingsViewModel> statsViewModelProvider;
    public javax.inject.Provider<NavigationViewModel> navigationViewModelProvider;
    public javax.inject.Provider<ClubMenuViewModel> clubMenuViewModelProvider;
    public javax.inject.Provider<UserDetailsViewModel> userDetailsViewModelProvider;
    public javax.inject.Provider<NonOptaFixtures> themeConfigProvider;
    public javax.inject.Provider<RegistrationService> registrationServiceProvider;
    public javax.inject.Provider<IAPRepository> subscriptionConfigProvider;
    public javax.inject.Provider<MarketingInfoService> marketingInfoServiceProvider;
    public javax.inject.Provider<MarketingInfoRepository> marketingInfoRepositoryProvider;
    public javax.inject.Provider<PaywallViewModel> paywallViewModelProvider;
    public javax.inject.Provider<LoginViewModel> loginViewModelProvider;
    public javax.inject.Provider<MembershipsViewModel> membershipsViewModelProvider;
    public javax.inject.Provider<PlayerBioViewModel> playerBioViewModelProvider;
    public javax.inject.Provider<HomeViewModel> homeViewModelProvider;
    /**
     * Maps each view-model class to the provider that builds it; it is filled with 32 entries at
     * the end of the constructor.
     */
    public javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelMapProvider;
    /**
     * Wrapped in DoubleCheck, so every screen and getter receives the same factory object.
     */
    public javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Wires every provider in one pass. Each factory gets the provider objects themselves at
     * construction time, so a field must be assigned before any later line passes it on; reading
     * it earlier would hand that factory null for good. The trailing numbers pick what each reused
     * factory class builds, as the differing field types show.
     */
    public AppComponent(AppModule appModule, Builder builder) {
        // Kind 3 of the module yields the CoroutineDispatchers that this field's type names.
        javax.inject.Provider applicationConfig = new BlockResultMappers(appModule, 3);
        // Wrapping in DoubleCheck makes the provider return one shared instance; DoubleCheck.provider
        // hands back a provider that is already one as it is.
        applicationConfig = DoubleCheck.provider(applicationConfig);
        this.applicationConfigProvider = applicationConfig;

        // One SharedPreferences instance, so the onboarding prefs built from it all read and write
        // the same store.
        javax.inject.Provider sharedPreferences = new BlockResultMappers(appModule, 15);
        sharedPreferences = DoubleCheck.provider(sharedPreferences);
        this.sharedPreferencesProvider = sharedPreferences;

        // Id 1 falls into SwitchingProvider's default branch, which wraps this shared preferences
        // provider in a new SharedPrefsOnboardingPrefs; the DoubleCheck around it keeps that
        // single wrapper.
        javax.inject.Provider onboardingPrefs = new SwitchingProvider(appModule, sharedPreferences, 1);
        onboardingPrefs = DoubleCheck.provider(onboardingPrefs);
        this.onboardingPrefsProvider = onboardingPrefs;
        // SingleProviderFactory is reused for several types; with kind 9 and the onboarding prefs
        // it yields the PreferencesViewModel. It is not wrapped, so nothing here caches the view
        // model.
        this.preferencesViewModelProvider = new SingleProviderFactory(onboardingPrefs, 9);

        // The shared remote-config URLs; many view-model factories below take this provider as
        // their first input.
        javax.inject.Provider remoteConfigUrls = new BlockResultMappers(appModule, 10);
        remoteConfigUrls = DoubleCheck.provider(remoteConfigUrls);
        this.remoteConfigUrlsProvider = remoteConfigUrls;
        this.onboardingViewModelProvider = new ProviderFactory(remoteConfigUrls, onboardingPrefsProvider, 5);
        this.welcomeViewModelProvider = new SingleProviderFactory(remoteConfigUrls, 5);
        // Not wrapped in DoubleCheck, so each get() may build a new ProfileDataSource.
        this.profileDataSourceProvider = new BlockResultMappers(appModule, 12);

        // One shared EventBus, so the main, teams, sections, more, tickets, VellaRio and home view
        // models and the broadcasters repository all post to and read from the same bus.
        javax.inject.Provider eventBus = new BlockResultMappers(appModule, 14);
        eventBus = DoubleCheck.provider(eventBus);
        this.eventBusProvider = eventBus;

        // The source is a single shared Holder instance rather than a module call; DoubleCheck
        // still makes the object it yields a one-off.
        javax.inject.Provider articleFeedConfig = ArticleFeedOperators.Holder.INSTANCE;
        articleFeedConfig = DoubleCheck.provider(articleFeedConfig);
        this.articleFeedConfigProvider = articleFeedConfig;

        javax.inject.Provider clientConfig = new BlockResultMappers(appModule, 0);
        clientConfig = DoubleCheck.provider(clientConfig);
        this.clientConfigProvider = clientConfig;

        // Kind 18 yields the shared TokenStore that this field's type names.
        javax.inject.Provider deviceInfo = new BlockResultMappers(appModule, 18);
        deviceInfo = DoubleCheck.provider(deviceInfo);
        this.deviceInfoProvider = deviceInfo;
        // Not wrapped, so each get() asks the module for the URL string again.
        this.baseUrlProvider = new BlockResultMappers(appModule, 2);

        // The alert screens read and change the device's notification tags through the tags core's mediator.
        javax.inject.Provider tagsMediator = LazyProvider.Holder.INSTANCE;
        tagsMediator = DoubleCheck.provider(tagsMediator);
        this.tagsMediatorProvider = tagsMediator;

        // Not wrapped: the helper combines the shared mediator with the shared dispatchers. The
        // same object is stored in the field and passed straight to the main view model's factory.
        ProviderFactory tagsHelper = new ProviderFactory(tagsMediator, applicationConfigProvider, 8);
        this.tagsHelperProvider = tagsHelper;
        // All nine inputs are assigned above. Reordering any of them below this line would give
        // MainViewModelProvider a null provider.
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

        // The shared fixtures repository, read by the home and VellaRio view models and by the
        // fixtures view model.
        javax.inject.Provider footballFixturesRepo = new BlockResultMappers(appModule, 5);
        footballFixturesRepo = DoubleCheck.provider(footballFixturesRepo);
        this.footballFixturesRepoProvider = footballFixturesRepo;
        // Not wrapped, so this provider does no caching of its own. It is built from the client
        // config and the base URL, and five view-model factories take it.
        this.fixturesCacheProvider = new ProviderFactory(clientConfigProvider, baseUrlProvider, 1);

        // A singleton Holder source; DoubleCheck makes the object it yields shared by the videos
        // and home view models.
        javax.inject.Provider matchStore = MatchStoreFactory.Holder.INSTANCE;
        matchStore = DoubleCheck.provider(matchStore);
        this.matchStoreProvider = matchStore;

        javax.inject.Provider videoConfig = new BlockResultMappers(appModule, 4);
        videoConfig = DoubleCheck.provider(videoConfig);
        this.videoConfigProvider = videoConfig;

        javax.inject.Provider trackingConfig = TrackingConfigFactory.Holder.INSTANCE;
        trackingConfig = DoubleCheck.provider(trackingConfig);
        this.trackingConfigProvider = trackingConfig;

        // The shared TrackingBroadcaster, built first because the analytics tracker below is made
        // from it.
        javax.inject.Provider trackingBroadcaster = new BlockResultMappers(appModule, 19);
        trackingBroadcaster = DoubleCheck.provider(trackingBroadcaster);
        this.trackingBroadcasterProvider = trackingBroadcaster;

        // The tracker is created once from the shared broadcaster. Every screen and getter that
        // reads the tracker therefore reports through the same broadcaster.
        javax.inject.Provider analyticsTracker = new SingleProviderFactory(trackingBroadcaster, 11);
        analyticsTracker = DoubleCheck.provider(analyticsTracker);
        this.analyticsTrackerProvider = analyticsTracker;

        javax.inject.Provider broadcastersService = new BlockResultMappers(appModule, 1);
        broadcastersService = DoubleCheck.provider(broadcastersService);
        this.broadcastersServiceProvider = broadcastersService;

        javax.inject.Provider telephonyManager = new BlockResultMappers(appModule, 17);
        telephonyManager = DoubleCheck.provider(telephonyManager);
        this.telephonyManagerProvider = telephonyManager;

        // A Dagger-generated factory that is not scoped, so each get() builds a new repository
        // from the shared service, bus, dispatchers and telephony manager. The local
        // telephonyManager is the same provider as the field.
        BroadcastersRepository_Factory broadcastersRepository =
                BroadcastersRepository_Factory.create(
                        broadcastersServiceProvider,
                        eventBusProvider,
                        applicationConfigProvider,
                        telephonyManager);
        this.broadcastersRepositoryProvider = broadcastersRepository;

        // Id 0 makes SwitchingProvider return the repository itself. The DoubleCheck wrap is what
        // turns the unscoped repository into one data-source instance, which the home, fixtures
        // and GarreMex view models then share.
        javax.inject.Provider broadcastersDataSource = new SwitchingProvider(appModule, broadcastersRepository, 0);
        broadcastersDataSource = DoubleCheck.provider(broadcastersDataSource);
        this.broadcastersDataSourceProvider = broadcastersDataSource;

        // These three providers are not wrapped, so each get() asks the module again; many
        // factories below take the two schedulers as a pair.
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
        // Both of these get the same three inputs and differ only in kind: 0 yields the
        // PcbViewModel and 4 yields the PollsViewModel.
        this.pcbViewModelProvider =
                new MultiProviderFactory(fixturesCacheProvider, ioSchedulerProvider, mainSchedulerProvider, 0);
        this.pollsViewModelProvider =
                new MultiProviderFactory(fixturesCacheProvider, ioSchedulerProvider, mainSchedulerProvider, 4);
        // The teams and sections view models take only the shared bus and differ only by kind.
        this.teamsViewModelProvider = new SingleProviderFactory(eventBusProvider, 0);
        this.sectionsViewModelProvider = new SingleProviderFactory(eventBusProvider, 3);

        // The shared match repository; the GarreMex factory below receives this local, which is
        // the same object as the field.
        javax.inject.Provider footballMatchRepository = new BlockResultMappers(appModule, 9);
        footballMatchRepository = DoubleCheck.provider(footballMatchRepository);
        this.footballMatchRepositoryProvider = footballMatchRepository;
        this.moreViewModelProvider = new ProviderFactory(remoteConfigUrlsProvider, eventBusProvider, 3);
        this.squadViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 10);
        // The qualified name keeps the tickets package's factory apart from this package's
        // ViewModelFactory, which the field types use unqualified.
        this.ticketsViewModelProvider = new tickets.ViewModelFactory(
                remoteConfigUrlsProvider,
                clientConfigProvider,
                eventBusProvider,
                ioSchedulerProvider,
                mainSchedulerProvider);
        // CentreViewModelProvider is reused three times: kind 2 here gives the VideosViewModel,
        // kind 1 the FixturesViewModel and kind 0 the GarreMexViewModel.
        this.videosViewModelProvider = new CentreViewModelProvider(
                fixturesCacheProvider,
                matchStoreProvider,
                trackingConfigProvider,
                remoteConfigUrlsProvider,
                applicationConfigProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                2);
        // Kind 5 combines the entitlements source held in videoConfigProvider with the URLs and
        // the dispatchers.
        this.profileViewModelProvider =
                new MultiProviderFactory(videoConfigProvider, remoteConfigUrlsProvider, applicationConfigProvider, 5);
        // Kind 2 builds MembershipsViewModel (the first commit stored it as liveStreamViewModelProvider and gave
        // MembershipsViewModel kind 6's product).
        this.membershipsViewModelProvider =
                new MultiProviderFactory(clientConfigProvider, videoConfigProvider, remoteConfigUrlsProvider, 2);
        // Three view models built from the URLs alone, told apart by kinds 8, 4 and 2; the first
        // of them is stored as the SettingsViewModel.
        this.statsViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 8);
        this.navigationViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 4);
        this.clubMenuViewModelProvider = new SingleProviderFactory(remoteConfigUrlsProvider, 2);
        // QuadProviderFactory kind 0 joins the URLs, the unscoped profile source, the shared
        // tracker and the dispatchers for the user-details screen.
        this.userDetailsViewModelProvider = new QuadProviderFactory(
                remoteConfigUrlsProvider,
                profileDataSourceProvider,
                analyticsTrackerProvider,
                applicationConfigProvider,
                0);
        // Kind 1 gives the LoginViewModel the URLs, the tracker and the dispatchers.
        this.loginViewModelProvider =
                new MultiProviderFactory(remoteConfigUrlsProvider, analyticsTrackerProvider, applicationConfigProvider, 1);

        // Not wrapped, so each get() asks the module again.
        BlockResultMappers themeConfig = new BlockResultMappers(appModule, 11);
        this.themeConfigProvider = themeConfig;

        // One shared registration service, which the registration repository below is built from.
        javax.inject.Provider registrationService = new BlockResultMappers(appModule, 13);
        registrationService = DoubleCheck.provider(registrationService);
        this.registrationServiceProvider = registrationService;

        // The registration repository (ProfileRepository) is shared; its view model is new per screen.
        javax.inject.Provider membershipsRepository = new ProviderFactory(deviceInfoProvider, registrationService, 7);
        membershipsRepository = DoubleCheck.provider(membershipsRepository);
        // This view model receives the DoubleCheck-wrapped local, not a field, so the wrapped
        // repository exists only inside the map entry created here.
        this.registrationViewModelProvider =
                new MultiProviderFactory(membershipsRepository, analyticsTrackerProvider, baseUrlProvider, 6);


        // Kind 6 yields the shared IAPRepository, which the paywall view model reads.
        javax.inject.Provider subscriptionConfig = new BlockResultMappers(appModule, 6);
        subscriptionConfig = DoubleCheck.provider(subscriptionConfig);
        this.subscriptionConfigProvider = subscriptionConfig;

        javax.inject.Provider marketingInfoService = new BlockResultMappers(appModule, 8);
        marketingInfoService = DoubleCheck.provider(marketingInfoService);
        this.marketingInfoServiceProvider = marketingInfoService;

        // Not wrapped: each get() combines the dispatchers with the shared marketing service. The
        // paywall factory takes this local, which is the same object as the field.
        ProviderFactory marketingInfoRepository =
                new ProviderFactory(applicationConfigProvider, marketingInfoService, 6);
        this.marketingInfoRepositoryProvider = marketingInfoRepository;
        // Kind 2 of QuadProviderFactory, fed with the dispatchers, the in-app purchase repository,
        // the marketing repository and the URLs.
        this.paywallViewModelProvider = new QuadProviderFactory(
                applicationConfigProvider,
                subscriptionConfigProvider,
                marketingInfoRepository,
                remoteConfigUrlsProvider,
                2);

        // Stored as the LiveStreamViewModel's provider; it is built from the URLs and the
        // live-stream source held in trackingConfigProvider.
        this.remoteConfigViewModelProvider = new ProviderFactory(remoteConfigUrlsProvider, trackingConfigProvider, 0);
        // Takes sixteen providers, and every one of them is assigned above. Because of that, this
        // line cannot move ahead of any of the ones it reads.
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
        // Both notification screens read the shared tags mediator and tracker; only the
        // on-the-pitch one also gets the dispatchers.
        this.notificationOnThePitchViewModelProvider =
                new MultiProviderFactory(tagsMediatorProvider, analyticsTrackerProvider, applicationConfigProvider, 3);
        this.notificationOffThePitchViewModelProvider =
                new ProviderFactory(tagsMediatorProvider, analyticsTrackerProvider, 4);
        // Shares the broadcasters data source and the onboarding prefs with the GarreMex view
        // model below, because both take the same wrapped providers.
        this.fixturesViewModelProvider = new CentreViewModelProvider(
                remoteConfigUrlsProvider,
                footballFixturesRepoProvider,
                tagsMediatorProvider,
                onboardingPrefsProvider,
                analyticsTrackerProvider,
                broadcastersDataSourceProvider,
                applicationConfigProvider,
                1);
        // Kind 1 gives the NewsViewModel the URLs, the client config and the two schedulers.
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

        // Kind 3 gives the PlayerBioViewModel the client config, the base URL and both schedulers.
        this.playerBioViewModelProvider = new QuadProviderFactory(
                clientConfigProvider,
                baseUrlProvider,
                ioSchedulerProvider,
                mainSchedulerProvider,
                3);
        // The argument only sizes the backing map; 32 entries are put below.
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(35);
        // Fails at construction with the message "provider" if the field was left null, rather
        // than failing later when a screen asks for the view model.
        Objects.requireNonNull(preferencesViewModelProvider, "provider");
        mapBuilder.put(PreferencesViewModel.class, preferencesViewModelProvider);
        Objects.requireNonNull(onboardingViewModelProvider, "provider");
        mapBuilder.put(OnboardingViewModel.class, onboardingViewModelProvider);
        Objects.requireNonNull(registrationViewModelProvider, "provider");
        mapBuilder.put(RegistrationViewModel.class, registrationViewModelProvider);
        Objects.requireNonNull(notificationOnThePitchViewModelProvider, "provider");
        mapBuilder.put(NotificationOnThePitchViewModel.class, notificationOnThePitchViewModelProvider);
        Objects.requireNonNull(notificationOffThePitchViewModelProvider, "provider");
        mapBuilder.put(NotificationOffThePitchViewModel.class, notificationOffThePitchViewModelProvider);
        Objects.requireNonNull(welcomeViewModelProvider, "provider");
        mapBuilder.put(WelcomeViewModel.class, welcomeViewModelProvider);
        Objects.requireNonNull(mainViewModelProvider, "provider");
        mapBuilder.put(MainViewModel.class, mainViewModelProvider);
        Objects.requireNonNull(newsBridgeViewModelProvider, "provider");
        mapBuilder.put(NewsBridgeViewModel.class, newsBridgeViewModelProvider);
        Objects.requireNonNull(pcbViewModelProvider, "provider");
        mapBuilder.put(PcbViewModel.class, pcbViewModelProvider);
        Objects.requireNonNull(sectionsViewModelProvider, "provider");
        mapBuilder.put(SectionsViewModel.class, sectionsViewModelProvider);
        Objects.requireNonNull(pollsViewModelProvider, "provider");
        mapBuilder.put(PollsViewModel.class, pollsViewModelProvider);
        Objects.requireNonNull(teamsViewModelProvider, "provider");
        mapBuilder.put(TeamsViewModel.class, teamsViewModelProvider);
        Objects.requireNonNull(fixturesViewModelProvider, "provider");
        mapBuilder.put(FixturesViewModel.class, fixturesViewModelProvider);
        Objects.requireNonNull(newsViewModelProvider, "provider");
        mapBuilder.put(NewsViewModel.class, newsViewModelProvider);
        Objects.requireNonNull(garreMexViewModel2Provider, "provider");
        mapBuilder.put(GarreMexViewModel.class, garreMexViewModel2Provider);
        Objects.requireNonNull(vellaRioViewModelProvider, "provider");
        mapBuilder.put(VellaRioViewModel.class, vellaRioViewModelProvider);
        // A singleton Holder that takes no input from this graph, so no field had to be assigned
        // for it beforehand.
        MatchesTeamProvider matchesTeamProvider = MatchesTeamProvider.Holder.INSTANCE;
        mapBuilder.put(MatchesTeamViewModel.class, matchesTeamProvider);
        Objects.requireNonNull(moreViewModelProvider, "provider");
        mapBuilder.put(MoreViewModel.class, moreViewModelProvider);
        Objects.requireNonNull(squadViewModelProvider, "provider");
        mapBuilder.put(SquadViewModel.class, squadViewModelProvider);
        Objects.requireNonNull(ticketsViewModelProvider, "provider");
        mapBuilder.put(TicketsViewModel.class, ticketsViewModelProvider);
        Objects.requireNonNull(videosViewModelProvider, "provider");
        mapBuilder.put(VideosViewModel.class, videosViewModelProvider);
        Objects.requireNonNull(profileViewModelProvider, "provider");
        mapBuilder.put(ProfileViewModel.class, profileViewModelProvider);
        Objects.requireNonNull(statsViewModelProvider, "provider");
        // Stored under SettingsViewModel; the key is the class that a screen asks the factory for.
        mapBuilder.put(SettingsViewModel.class, statsViewModelProvider);
        Objects.requireNonNull(navigationViewModelProvider, "provider");
        mapBuilder.put(NavigationViewModel.class, navigationViewModelProvider);
        Objects.requireNonNull(clubMenuViewModelProvider, "provider");
        mapBuilder.put(ClubMenuViewModel.class, clubMenuViewModelProvider);
        Objects.requireNonNull(userDetailsViewModelProvider, "provider");
        mapBuilder.put(UserDetailsViewModel.class, userDetailsViewModelProvider);
        Objects.requireNonNull(paywallViewModelProvider, "provider");
        mapBuilder.put(PaywallViewModel.class, paywallViewModelProvider);
        Objects.requireNonNull(loginViewModelProvider, "provider");
        mapBuilder.put(LoginViewModel.class, loginViewModelProvider);
        Objects.requireNonNull(membershipsViewModelProvider, "provider");
        mapBuilder.put(MembershipsViewModel.class, membershipsViewModelProvider);
        Objects.requireNonNull(remoteConfigViewModelProvider, "provider");
        mapBuilder.put(LiveStreamViewModel.class, remoteConfigViewModelProvider);
        Objects.requireNonNull(playerBioViewModelProvider, "provider");
        mapBuilder.put(PlayerBioViewModel.class, playerBioViewModelProvider);
        Objects.requireNonNull(homeViewModelProvider, "provider");
        mapBuilder.put(HomeViewModel.class, homeViewModelProvider);
        // The map holds providers, not instances, so view models are built only when their
        // provider is asked.
        this.viewModelMapProvider = mapBuilder.build();

        // SingleProviderFactory kind 1 turns the map provider into the ViewModelFactory; the wrap
        // yields one factory for the whole app.
        javax.inject.Provider viewModelFactory = new SingleProviderFactory(viewModelMapProvider, 1);
        viewModelFactory = DoubleCheck.provider(viewModelFactory);
        this.viewModelFactoryProvider = viewModelFactory;
        // These aliases point at the same provider objects as viewModelFactoryProvider and
        // analyticsTrackerProvider, so reading either name yields the same instances.
        this.viewModelFactory = viewModelFactory;
        this.broadcasterConfig = analyticsTracker;
        this.trackerProvider = analyticsTracker;
    }

    /** The shared view-model factory's provider, as the screens read it (`component.viewModelFactory.get()`). */
    public javax.inject.Provider<ViewModelFactory> viewModelFactory;

    /** The analytics tracker's provider under the names the screens read it by. */
    public javax.inject.Provider<AnalyticsTracker> broadcasterConfig;
    /**
     * Same provider object as broadcasterConfig, set at the end of the constructor.
     */
    public javax.inject.Provider<AnalyticsTracker> trackerProvider;

    @Override
    public ViewModelProvider.Factory viewModelFactory() {
        // The first call creates the factory; every later call returns that same object.
        return viewModelFactoryProvider.get();
    }

    @Override
    public AnalyticsTracker analyticsTracker() {
        // Returns the shared tracker, the same instance as broadcasterConfig().
        return analyticsTrackerProvider.get();
    }

    @Override
    public AnalyticsTracker broadcasterConfig() {
        // Reads analyticsTrackerProvider, not the broadcasterConfig field, which holds the same
        // provider object.
        return analyticsTrackerProvider.get();
    }

    /** Fills MainActivity's @Inject fields: the analytics tracker and the shared view-model factory. */
    @Override
    public void inject(MainActivity activity) {
        // Both values come from DoubleCheck-wrapped providers, so repeated injections hand the
        // activity the same tracker and factory.
        activity.setAnalyticsTracker(analyticsTrackerProvider.get());
        activity.setViewModelFactory(viewModelFactoryProvider.get());
    }

    /** Fills the @Inject fields of the settings screen: the shared view-model factory and the tracker. */
    public void inject(app.settings.SettingsFragment fragment) {
        // The same factory object that the other screens and viewModelFactory() receive.
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.tracker = analyticsTrackerProvider.get();
    }

    /** Fills the paywall's @Inject fields: the shared view-model factory and the dispatchers. */
    public void inject(PaywallDialogFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        // The shared dispatchers instance, the same one the view-model factories were given.
        fragment.dispatchers = applicationConfigProvider.get();
    }

    /** Fills the @Inject fields of the on-the-pitch alerts screen. */
    public void inject(notifications.onthepitch.NotificationOnThePitchFragment fragment) {
        // Same pair of shared instances as the settings screen.
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.tracker = analyticsTrackerProvider.get();
    }

    /** Fills the match centre's polls tab's @Inject view-model factory. */
    public void inject(polls.PollsFragment fragment) {
        // Only the factory; the polls screen gets no tracker from this method.
        fragment.viewModelFactory = viewModelFactoryProvider.get();
    }

    /** Fills the member benefits' @Inject fields: the shared view-model factory and the tracker. */
    public void inject(app.benefits.MembershipFragment fragment) {
        // The shared factory goes into the field named benefitsViewModelFactory; the tracker is
        // the shared instance.
        fragment.benefitsViewModelFactory = viewModelFactoryProvider.get();
        fragment.tracker = analyticsTrackerProvider.get();
    }

    /** Fills the squad page's @Inject view-model factory. */
    public void inject(app.squad.SquadFragment fragment) {
        // The field name is lower-case here, matching the squad fragment's own field.
        fragment.viewmodelFactory = viewModelFactoryProvider.get();
    }

    /** Fills a team's matches page's @Inject fields: the shared view-model factory and the tracker. */
    public void inject(app.matches.team.MatchesTeamFragment fragment) {
        // Same shared factory and tracker as the other screens.
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.tracker = analyticsTrackerProvider.get();
    }
}
