/*
 * Builds, for one ScopeId, the providers behind the reader screen: session and reader
 * repositories, the story list, analytics senders and the many small use cases layered on them,
 * all fed from providers that AppComponent exposes. The constructor only links providers together,
 * and nothing is built until a get() call pulls its dependencies through the chain. Most links are
 * wrapped in DoubleCheck.provider, so each yields one instance per graph, and instances such as
 * sessionRepo and readerRepo are shared by every consumer. getThemeSettings is the only method,
 * and it reads the settings repository from the component rather than from this graph.
 */
package com.torsano.ui.di;

import com.torsano.data.ScopeId;
import com.torsano.data.ReaderRepository;
import com.torsano.data.ReaderUseCase;
import com.torsano.data.BookUseCase;
import com.torsano.data.ReaderViewModel;
import com.torsano.data.CacheDefaults;
import com.torsano.data.SettingsDefaults;
import com.torsano.data.SessionRepository;
import com.torsano.data.settings.SettingsRepository;
import com.torsano.data.stories.BomIntegrationProvider;
import com.torsano.data.stories.StoryCacheFactory;
import com.torsano.data.stories.StoryListRepositoryFactory;
import com.torsano.data.stories.StoryLocalFactory;
import com.torsano.device.sharing.SharingServiceFactory;
import com.torsano.domain.settings.theme.ThemeSettingsProvider;
import com.torsano.domain.usecases.analytics.AnalyticsUseCase;
import com.torsano.domain.usecases.analytics.AnalyticsTracker;
import com.torsano.domain.usecases.analytics.AnalyticsEventSender;
import com.torsano.domain.usecases.analytics.AnalyticsSink2;
import com.torsano.domain.usecases.analytics.NavigationUseCase;
import com.torsano.domain.usecases.data.DataSourceUseCaseFactory;
import com.torsano.domain.usecases.data.RepositoryLocalUseCaseFactory;
import com.torsano.domain.usecases.data.DataSourceCacheUseCaseFactory;
import com.torsano.domain.usecases.data.SettingsBundleUseCaseFactory;
import com.torsano.domain.usecases.data.RepositoryN0UseCaseFactory;
import com.torsano.domain.usecases.data.SettingsOptionsUseCaseFactory;
import com.torsano.domain.usecases.data.DataSourceHistoryUseCaseFactory;
import com.torsano.domain.usecases.data.DataSourceWrapperUseCaseFactory;
import com.torsano.domain.usecases.data.OrderStoriesInTheListUseCasesFactory;
import com.torsano.domain.usecases.data.RepositorySourceUseCaseFactory;
import com.torsano.domain.usecases.data.DataSettingsUseCaseFactory;
import com.torsano.domain.usecases.data.DataSourceValueUseCaseFactory;
import com.torsano.domain.usecases.data.SettingsRepositoryUseCaseFactory;
import com.torsano.domain.usecases.data.AdsPortUseCaseFactory;
import com.torsano.ui.ClockFactory;
import com.torsano.ui.common.MethodMapper;
import com.torsano.ui.common.UiHelperFactory;
import com.torsano.ui.pager.PagerState2;
import com.torsano.ui.pager.delegates.PagerDelegateFactory;
import com.torsano.ui.di.datasource.DataSourceFactory;
import com.torsano.domain.usecases.data.DataSourceKeyUseCaseFactory;
import com.torsano.domain.usecases.data.DataSourceItemUseCaseFactory;
import com.torsano.domain.usecases.data.DataSourceMapUseCaseFactory;
import com.torsano.domain.usecases.data.DataSourceOrderUseCaseFactory;
import com.torsano.domain.usecases.data.DataRepositoryUseCaseFactory;
import com.torsano.domain.usecases.data.RepositoryUseCaseFactory;
import com.torsano.domain.usecases.data.InteractionUseCaseFactory;
import com.torsano.domain.usecases.data.ReaderCacheUseCaseFactory;
import com.torsano.domain.usecases.data.SessionReaderUseCaseFactory;
import com.torsano.domain.usecases.interactions.ClipInteractionFactory;
import com.torsano.domain.usecases.interactions.InteractionDelegate;
import com.torsano.domain.usecases.interactions.StoriesGatewayFactory;
import com.torsano.domain.usecases.interactions.StoriesUseCaseFactory;
import com.torsano.domain.usecases.interactions.StoriesListUseCaseFactory;
import com.torsano.domain.usecases.interactions.StoriesSearchUseCaseFactory;
import com.torsano.domain.usecases.interactions.ModelAnalyticsInteractionFactory;
import com.torsano.domain.usecases.interactions.OwnerAnalyticsInteractionFactory;
import com.torsano.remote.story.RemoteStoryRepositoryFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Satisfies DataSourceFactory only through getThemeSettings; all other wiring is held in public
 * final fields.
 */
public final class DependencyGraph implements DataSourceFactory {

    /**
     * Consumers never receive this field directly; they get the id through dataModuleFactory.
     */
    public final ScopeId scopeId;
    /**
     * Supplies the app-wide providers (context, logger, scope, settings, stores) that are read
     * while the constructor runs and again on every getThemeSettings call.
     */
    public final AppComponent component;
    public final Provider platformProvider;
    public final Provider uiHelper;
    public final Provider storyStore;
    public final Provider remoteStoryRepo;
    public final Provider storyCache;
    public final Provider storyLocal;
    public final Provider analyticsTracker;
    /**
     * Wraps the fixed scopeId so it can be passed where a provider is expected: SessionRepository,
     * AnalyticsEventSender, AnalyticsSink2 and SharingServiceFactory all receive this same
     * factory, so they all see one id.
     */
    public final Factory dataModuleFactory;
    /**
     * Hub of the graph: thirteen other providers built in the constructor take it as an input,
     * from sessionUseCase through themeUseCase.
     */
    public final Provider sessionRepo;
    public final Provider sessionUseCase;
    public final Provider storyListRepo;
    public final Provider clock;
    public final Provider interactionUseCase;
    public final Provider emptyUseCase;
    public final Provider pageRepo;
    /**
     * Held without DoubleCheck, so this graph adds no caching of its own; its only consumer here
     * is interactionHandler.
     */
    public final StoriesListUseCaseFactory interactionNavigator;
    public final Provider analyticsEventSender;
    public final Provider interactionHandler;
    public final Provider interactionWatcher;
    public final Provider readerRepo;
    public final Provider readerUseCase;
    public final Provider noopSource;
    public final Provider libraryUseCase;
    public final Provider cacheDefaults;
    public final Provider progressUseCase;
    public final Provider bookmarkUseCase;
    /**
     * Also held unwrapped; historyUseCase and storyUseCase both receive this one factory.
     */
    public final AdsPortUseCaseFactory bookmarkHelper;
    public final Provider reviewUseCase;
    public final Provider historyUseCase;
    public final Provider fileUseCase;
    public final Provider downloadUseCase;
    public final Provider shareUseCase;
    public final Provider syncUseCase;
    public final Provider storyUseCase;
    public final Provider settingsDefaults;
    public final Provider chapterUseCase;
    public final Provider pagerUseCase;
    public final Provider pageCountUseCase;
    public final Provider searchUseCase;
    public final Provider cacheUseCase;
    public final Provider bookUseCase;
    public final Provider readerViewModel;
    public final Provider themeUseCase;
    public final Provider accountUseCase;
    public final Provider sharingService;
    public final Provider pagerState;
    /**
     * Kept both raw and wrapped; the wrapped form is stored in analyticsProvider.
     */
    public final AnalyticsUseCase analyticsUseCase;
    public final Provider analyticsProvider;
    /**
     * The raw sink is wrapped into analyticsSinkProvider, and that cached form is what
     * navigationUseCase receives.
     */
    public final AnalyticsSink2 analyticsSink;
    public final Provider analyticsSinkProvider;
    /**
     * Held unwrapped and handed only to navigationUseCase.
     */
    public final StoriesGatewayFactory interactionRouter;
    public final Provider navigationUseCase;

    /**
     * Statement order matters: a line may use only fields assigned above it, because an unassigned
     * final field still reads as null here. For example, moving the readerRepo line below
     * readerUseCase would give ReaderUseCase a null provider, and the failure would surface only
     * at the first get().
     */
    public DependencyGraph(AppComponent appComponent, ScopeId scopeId) {
        this.component = appComponent;
        this.scopeId = scopeId;
        // Even stateless INSTANCE factories are wrapped, so the object they produce is made once
        // and reused by storyListRepo and readerViewModel.
        this.platformProvider = DoubleCheck.provider(MethodMapper.INSTANCE);
        this.uiHelper = DoubleCheck.provider(new UiHelperFactory(appComponent.contextProvider));
        this.storyStore = DoubleCheck.provider(BomIntegrationProvider.INSTANCE);
        this.remoteStoryRepo = DoubleCheck.provider(new RemoteStoryRepositoryFactory(appComponent.storyServiceProvider, appComponent.storyApiProvider));
        this.storyCache = DoubleCheck.provider(new StoryCacheFactory(appComponent.storyServiceProvider, appComponent.loggerProvider));
        this.storyLocal = DoubleCheck.provider(new StoryLocalFactory(appComponent.storyServiceProvider, appComponent.loggerProvider));
        this.analyticsTracker = DoubleCheck.provider(new AnalyticsTracker(appComponent.loggerProvider, appComponent.interactionStoreProvider, appComponent.analyticsServiceProvider, appComponent.settingsRepositoryProvider, appComponent.analyticsDelegateProvider));
        // Every get() returns the scopeId passed in, without building anything.
        this.dataModuleFactory = InstanceFactory.create(scopeId);
        // Held in a local so the next line can use it before the field is read; analyticsTracker
        // is an argument, so it must be assigned first.
        Provider sessionRepoProvider = DoubleCheck.provider(new SessionRepository(appComponent.sessionStoreProvider, appComponent.scopeProvider, appComponent.contextProvider, appComponent.sessionApiProvider, appComponent.settingsRepositoryProvider, appComponent.adsPortProvider, appComponent.sessionConfigProvider, this.analyticsTracker, this.dataModuleFactory));
        this.sessionRepo = sessionRepoProvider;
        this.sessionUseCase = DoubleCheck.provider(new DataSourceWrapperUseCaseFactory(sessionRepoProvider));
        // Stays local: storyListRepo is its only consumer, and no field keeps it.
        Provider historyProvider = DoubleCheck.provider(new DataSourceHistoryUseCaseFactory(this.sessionRepo));
        // Combines the remote, cache and local story sources and the session-based use cases built
        // above; each of those must already be assigned or null would be captured.
        this.storyListRepo = DoubleCheck.provider(new StoryListRepositoryFactory(appComponent.scopeProvider, this.storyStore, appComponent.interactionRepositoryProvider, this.platformProvider, this.remoteStoryRepo, this.storyCache, this.storyLocal, appComponent.settingsRepositoryProvider, appComponent.storyPreferencesProvider, appComponent.loggerProvider, this.sessionUseCase, historyProvider));
        this.clock = DoubleCheck.provider(ClockFactory.INSTANCE);
        // The two inner factories are passed unwrapped, so only the resulting delegate is cached.
        this.interactionUseCase = DoubleCheck.provider(new InteractionDelegate(new ClipInteractionFactory(appComponent.interactionStoreProvider), appComponent.scopeProvider, new StoriesUseCaseFactory(appComponent.interactionRepositoryProvider)));
        this.emptyUseCase = DoubleCheck.provider(DataSourceKeyUseCaseFactory.INSTANCE);
        this.pageRepo = DoubleCheck.provider(OrderStoriesInTheListUseCasesFactory.INSTANCE);
        this.interactionNavigator = new StoriesListUseCaseFactory(appComponent.interactionRepositoryProvider);
        // The local and the field hold the same provider, so interactionHandler and
        // interactionWatcher send through one AnalyticsEventSender instance.
        Provider eventSenderProvider = DoubleCheck.provider(new AnalyticsEventSender(this.dataModuleFactory, appComponent.loggerProvider, appComponent.interactionStoreProvider, appComponent.analyticsServiceProvider));
        this.analyticsEventSender = eventSenderProvider;
        this.interactionHandler = DoubleCheck.provider(new ModelAnalyticsInteractionFactory(this.interactionNavigator, eventSenderProvider));
        // This inner search provider is created inline and can be reached only through
        // interactionWatcher.
        this.interactionWatcher = DoubleCheck.provider(new OwnerAnalyticsInteractionFactory(DoubleCheck.provider(new StoriesSearchUseCaseFactory(appComponent.interactionRepositoryProvider)), this.analyticsEventSender));
        // Needs interactionUseCase, emptyUseCase, pageRepo, interactionHandler and
        // interactionWatcher, so those are built first; in turn it feeds readerUseCase,
        // progressUseCase, chapterUseCase, pageCountUseCase, searchUseCase, cacheUseCase,
        // readerViewModel, themeUseCase and accountUseCase.
        this.readerRepo = DoubleCheck.provider(new ReaderRepository(appComponent.readerSourceProvider, this.interactionUseCase, this.emptyUseCase, this.pageRepo, this.interactionHandler, this.interactionWatcher, appComponent.readerConfigProvider, appComponent.contextProvider, appComponent.scopeProvider, appComponent.readerStateProvider));
        this.readerUseCase = DoubleCheck.provider(new ReaderUseCase(this.readerRepo));
        this.noopSource = DoubleCheck.provider(DataSourceItemUseCaseFactory.INSTANCE);
        this.libraryUseCase = DoubleCheck.provider(new DataSourceMapUseCaseFactory(this.sessionRepo));
        this.cacheDefaults = DoubleCheck.provider(CacheDefaults.INSTANCE);
        // The first provider to combine both repositories, using settings and the cached
        // cacheDefaults alongside them.
        this.progressUseCase = DoubleCheck.provider(new DataSettingsUseCaseFactory(this.sessionRepo, this.readerRepo, appComponent.settingsRepositoryProvider, this.cacheDefaults));
        this.bookmarkUseCase = DoubleCheck.provider(new DataSourceCacheUseCaseFactory(this.sessionRepo));
        this.bookmarkHelper = new AdsPortUseCaseFactory(appComponent.adsPortProvider);
        this.reviewUseCase = DoubleCheck.provider(new DataSourceOrderUseCaseFactory(this.sessionRepo));
        // Bundles settings, noopSource, the library, progress, bookmark and review use cases, and
        // bookmarkHelper; storyUseCase below follows the same shape with the file, download, share
        // and sync use cases.
        this.historyUseCase = DoubleCheck.provider(new SettingsBundleUseCaseFactory(appComponent.settingsRepositoryProvider, this.noopSource, this.libraryUseCase, this.progressUseCase, this.bookmarkUseCase, this.bookmarkHelper, this.reviewUseCase));
        this.fileUseCase = DoubleCheck.provider(new DataRepositoryUseCaseFactory(this.sessionRepo));
        this.downloadUseCase = DoubleCheck.provider(new DataSourceValueUseCaseFactory(this.sessionRepo));
        this.shareUseCase = DoubleCheck.provider(new DataSourceUseCaseFactory(this.sessionRepo));
        this.syncUseCase = DoubleCheck.provider(new RepositoryUseCaseFactory(this.sessionRepo));
        // Shares noopSource and bookmarkHelper with historyUseCase, so both bundles hold the same
        // instances of those two.
        this.storyUseCase = DoubleCheck.provider(new SettingsOptionsUseCaseFactory(appComponent.settingsRepositoryProvider, this.noopSource, this.fileUseCase, this.downloadUseCase, this.shareUseCase, this.bookmarkHelper, this.syncUseCase));
        this.settingsDefaults = DoubleCheck.provider(SettingsDefaults.INSTANCE);
        // Combines readerRepo with the cached settingsDefaults from the line above.
        this.chapterUseCase = DoubleCheck.provider(new RepositoryN0UseCaseFactory(this.readerRepo, this.settingsDefaults));
        this.pagerUseCase = DoubleCheck.provider(new InteractionUseCaseFactory(this.interactionUseCase));
        // Depends on pagerUseCase, which is built over interactionUseCase, so pageCountUseCase
        // reaches the interaction delegate through two cached layers.
        this.pageCountUseCase = DoubleCheck.provider(new RepositoryLocalUseCaseFactory(this.readerRepo, this.pagerUseCase));
        this.searchUseCase = DoubleCheck.provider(new RepositorySourceUseCaseFactory(this.readerRepo, this.sessionRepo));
        this.cacheUseCase = DoubleCheck.provider(new ReaderCacheUseCaseFactory(this.readerRepo));
        // Groups the two bundles so one provider carries both historyUseCase and storyUseCase.
        this.bookUseCase = DoubleCheck.provider(new BookUseCase(this.historyUseCase, this.storyUseCase));
        // Takes twenty providers. downloadUseCase and progressUseCase are cached, so the instances
        // it receives directly are the same ones already inside storyUseCase and historyUseCase,
        // and the view model and those bundles act on shared objects.
        this.readerViewModel = DoubleCheck.provider(new ReaderViewModel(this.platformProvider, this.uiHelper, appComponent.interactionRepositoryProvider, appComponent.scopeProvider, this.storyListRepo, this.clock, this.readerRepo, this.readerUseCase, this.historyUseCase, this.storyUseCase, this.chapterUseCase, this.pageCountUseCase, this.downloadUseCase, this.progressUseCase, this.searchUseCase, appComponent.settingsRepositoryProvider, this.cacheDefaults, this.cacheUseCase, this.bookUseCase, this.sessionRepo));
        this.themeUseCase = DoubleCheck.provider(new SessionReaderUseCaseFactory(this.sessionRepo, this.readerRepo));
        this.accountUseCase = DoubleCheck.provider(new SettingsRepositoryUseCaseFactory(appComponent.settingsRepositoryProvider, this.readerRepo));
        // Needs accountUseCase from the line above plus the scope id through dataModuleFactory.
        this.sharingService = DoubleCheck.provider(new SharingServiceFactory(appComponent.applicationFactory, appComponent.scopeProvider, this.accountUseCase, this.dataModuleFactory));
        this.pagerState = DoubleCheck.provider(PagerState2.INSTANCE);
        this.analyticsUseCase = new AnalyticsUseCase(appComponent.loggerProvider, appComponent.interactionStoreProvider, appComponent.analyticsServiceProvider);
        // The use case itself acts as the provider being wrapped, so one AnalyticsUseCase object
        // supplies every value analyticsProvider gives out.
        this.analyticsProvider = DoubleCheck.provider(this.analyticsUseCase);
        this.analyticsSink = new AnalyticsSink2(this.dataModuleFactory, appComponent.loggerProvider, appComponent.interactionStoreProvider, appComponent.analyticsServiceProvider);
        this.analyticsSinkProvider = DoubleCheck.provider(this.analyticsSink);
        this.interactionRouter = new StoriesGatewayFactory(appComponent.interactionRepositoryProvider);
        // Built last because it depends on readerViewModel, analyticsEventSender,
        // analyticsSinkProvider and interactionRouter, all of which must already exist.
        this.navigationUseCase = DoubleCheck.provider(new NavigationUseCase(this.readerUseCase, this.analyticsEventSender, this.analyticsSinkProvider, this.readerViewModel, appComponent.navigatorProvider, appComponent.scopeProvider, appComponent.settingsRepositoryProvider, appComponent.subtitleUseCase, this.interactionRouter));
        DoubleCheck.provider(PagerDelegateFactory.INSTANCE);
    }

    /**
     * Builds a new ThemeSettingsProvider on every call and keeps nothing, so two calls return two
     * distinct wrappers.
     */
    @Override // com.torsano.ui.di.datasource.DataSourceFactory
    public final ThemeSettingsProvider getThemeSettings() {
        // The repository is fetched from the component on each call; the cast throws
        // ClassCastException if that provider yields anything other than a SettingsRepository.
        return new ThemeSettingsProvider((SettingsRepository) this.component.settingsRepositoryProvider.get());
    }
}
