/*
 * Wires every binding for one data source scope: the constructor turns the parent component's
 * shared providers and the given ScopeId into a graph of providers, each kept in a final field.
 * Almost every binding is wrapped in DoubleCheck, so it is built lazily on its first get and that
 * single instance is reused for the life of this DataComponent. Fields are assigned in dependency
 * order, because each provider is passed straight into factories created after it.
 * storyAdsRepository and dataRepository are the hubs most use cases hang from, and storyDataSource
 * and dataRouter close the chain by taking nearly everything built before them.
 */
package com.torsano.ui.di;

import com.torsano.data.DataRepositoryFactory;
import com.torsano.data.DataRepositoryWrapper;
import com.torsano.data.DataResolverDefaults;
import com.torsano.data.DataSourceProviderImpl;
import com.torsano.data.BetweenStoryPagesAdsCounter;
import com.torsano.data.DataMerger;
import com.torsano.data.DataSyncManager;
import com.torsano.data.StoriesDataModel;
import com.torsano.data.StoryAdsDependencies;
import com.torsano.data.StoryAdsRepository;
import com.torsano.data.DefaultDataHolder;
import com.torsano.data.ScopeId;
import com.torsano.data.settings.SettingsPort;
import com.torsano.data.stories.StoryDetailsFactory;
import com.torsano.data.stories.StoryListStateHolder;
import com.torsano.data.stories.StoryRepositoryFactory;
import com.torsano.data.stories.StoryViewModelFactory;
import com.torsano.device.sharing.SharingFactory;
import com.torsano.domain.settings.theme.ThemeSettingsProvider;
import com.torsano.domain.usecases.analytics.AdAnalyticsUseCaseFactory;
import com.torsano.domain.usecases.analytics.StoryEventLoggerFactory;
import com.torsano.domain.usecases.analytics.StoryEventTracker;
import com.torsano.domain.usecases.analytics.StoryEventTrackerFactory;
import com.torsano.domain.usecases.analytics.AdAnalyticsTrackerFactory;
import com.torsano.domain.usecases.analytics.InteractionAnalyticsUseCasesImplFactory;
import com.torsano.domain.usecases.data.StoryAdVisibilityCheckerFactory;
import com.torsano.domain.usecases.data.LoadPageAdUseCaseFactory;
import com.torsano.domain.usecases.data.GetNoAdUseCaseFactory;
import com.torsano.domain.usecases.data.StoryAdsRepositoryHolderFactory;
import com.torsano.domain.usecases.data.LoadStoryAdUseCaseFactory;
import com.torsano.domain.usecases.data.GetPageAdUseCaseFactory;
import com.torsano.domain.usecases.data.StoryAdsAccessUseCaseFactory;
import com.torsano.domain.usecases.data.GamProviderUseCaseFactory;
import com.torsano.domain.usecases.data.StoriesAdsInitializerFactory;
import com.torsano.domain.usecases.data.StoryAdRequestUseCaseFactory;
import com.torsano.domain.usecases.data.StoryAdsDependenciesFactory;
import com.torsano.domain.usecases.data.MergeStoriesWithAdsDependenciesFactory;
import com.torsano.domain.usecases.data.LoadAdsForStoryUseCaseFactory;
import com.torsano.domain.usecases.data.StoryAdsLookupUseCaseFactory;
import com.torsano.domain.usecases.data.StoryAdsUseCaseFactory;
import com.torsano.domain.usecases.data.StoriesPagesUseCaseFactory;
import com.torsano.domain.usecases.data.MarkPageAsReadHolderFactory;
import com.torsano.domain.usecases.data.AdPlacementCheckerFactory;
import com.torsano.domain.usecases.data.InitialPageSelectorFactory;
import com.torsano.domain.usecases.data.RemoveAdPagesUseCaseFactory;
import com.torsano.domain.usecases.data.OrderStoriesInTheListUseCasesFactory;
import com.torsano.domain.usecases.data.MarkStoryAsSeenUseCaseFactory;
import com.torsano.domain.usecases.data.SharingTextProviderFactory;
import com.torsano.domain.usecases.data.AdPlacementChecker;
import com.torsano.domain.usecases.data.GetPageAdUseCase;
import com.torsano.domain.usecases.data.LoadAdsForStoryUseCase;
import com.torsano.domain.usecases.data.MergeStoriesWithAdsDependencies;
import com.torsano.domain.usecases.data.RemoveAdPagesUseCase;
import com.torsano.domain.usecases.data.StoriesPagesUseCase;
import com.torsano.domain.usecases.data.StoryAdVisibilityChecker;
import kotlinx.coroutines.Dispatchers;
import com.torsano.domain.usecases.interactions.ResetStatusUseCaseFactory;
import com.torsano.domain.usecases.interactions.PollAnswerAnalyticsUseCaseFactory;
import com.torsano.domain.usecases.interactions.SavePageAndStoryStatusUseCaseFactory;
import com.torsano.domain.usecases.interactions.IncreaseInteractionPageCountUseCaseFactory;
import com.torsano.domain.usecases.interactions.UpdateStatusUseCaseFactory;
import com.torsano.domain.usecases.interactions.QuizAnswerAnalyticsUseCaseFactory;
import com.torsano.domain.usecases.interactions.GetStatusUseCaseFactory;
import com.torsano.domain.usecases.interactions.MarkPageAsReadUseCaseFactory;
import com.torsano.remote.story.RemoteStoryFactory;
import com.torsano.ui.DiConstants;
import com.torsano.ui.common.CoroutineScopeFactory;
import com.torsano.ui.common.StateFactoryHolder;
import com.torsano.ui.di.datasource.DataSourceScope;
import com.torsano.ui.pager.PagerModule;
import com.torsano.ui.pager.delegates.PagerDelegatesFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class DataComponent implements DataSourceScope {
  public final StorytellerComponent parent;

  /**
   * The scope key given by the creator; dataSourceFactory wraps it so that bindings can receive it
   * as a dependency.
   */
  public final ScopeId dataSource;

  public final Provider uiHelper;

  public final Provider animationScope;

  public final Provider storyRepository;

  public final Provider remoteStoryRepository;

  public final Provider storyIdsFetcher;

  public final Provider storyViewFetcher;

  public final Provider adAnalyticsTracker;

  /**
   * Typed to ScopeId and left unwrapped, because InstanceFactory already returns the same stored
   * value on every get.
   */
  public final Factory<ScopeId> dataSourceFactory;

  public final Provider storyAdsRepository;

  public final Provider markStoryAsSeenUseCase;

  public final Provider storiesRepository;

  public final Provider contextThemeResolver;

  public final Provider markPageAsReadUseCase;

  public final Provider initialPageSelector;

  public final Provider orderStoriesInTheListUseCases;

  /**
   * Held as a plain instance, created once in the constructor and passed only to
   * PollAnswerAnalyticsUseCaseFactory.
   */
  public final ResetStatusUseCaseFactory resetStatusUseCaseFactory;

  public final Provider storyEventLogger;

  public final Provider pollAnswerAnalyticsUseCase;

  public final Provider quizAnswerAnalyticsUseCase;

  public final Provider dataRepository;

  public final Provider pageNavigator;

  public final Provider getNoAdUseCase;

  public final Provider loadPageAdUseCase;

  public final Provider betweenStoryPagesAdsCounter;

  public final Provider adPlacementChecker;

  public final Provider storyAdsUseCase;

  /**
   * Plain shared instance: the same GamProviderUseCaseFactory goes into both getPageAdUseCase and loadAdsForStoryUseCase.
   */
  public final GamProviderUseCaseFactory gamProviderUseCaseFactory;

  public final Provider getPageAdUseCase;

  public final Provider loadStoryAdUseCase;

  public final Provider storyAdVisibilityChecker;

  public final Provider storyAdRequestUseCase;

  public final Provider loadAdsForStoryUseCase;

  public final Provider mergeStoriesWithAdsDependencies;

  public final Provider storiesPagesUseCase;

  public final Provider storiesAdsInitializer;

  public final Provider removeAdPagesUseCase;

  /** The story ad loaders' dependencies; the scope's StoryDataSource publishes them. */
  public final Provider storyAdsDependencies;

  public final Provider storyDataSource;

  public final Provider dataReporter;

  public final Provider sharingTextProvider;

  public final Provider sharingManager;

  public final Provider pagerDelegate;

  public final Provider interactionAnalytics;

  public final Provider adAnalyticsUseCase;

  public final Provider analyticsPortProvider;

  public final Provider dataRouter;
  /** dataRouter under the name the screens read it by. */
  public final Provider<StoryEventTracker> storyEventTrackerProvider;

  public DataComponent(StorytellerComponent parent, ScopeId dataSource) {
    this.parent = parent;
    this.dataSource = dataSource;
    // Leaves without dependencies on this scope come first so the factories below can receive
    // them; CoroutineScopeFactory takes only the parent's main-immediate scope (interface_).
    this.uiHelper = DoubleCheck.provider(StateFactoryHolder.INSTANCE);
    this.animationScope = DoubleCheck.provider(new CoroutineScopeFactory(parent.interface_));
    this.storyRepository = DoubleCheck.provider(StoryListStateHolder.instance);
    this.remoteStoryRepository = DoubleCheck.provider(new RemoteStoryFactory(parent.storiesApiProvider, parent.searchApiProvider));
    // storyIdsFetcher and storyViewFetcher use the same two parent providers but different factories,
    // and each is cached on its own.
    this.storyIdsFetcher = DoubleCheck.provider(new StoryRepositoryFactory(parent.storiesApiProvider, parent.storageLocalProvider));
    this.storyViewFetcher = DoubleCheck.provider(new StoryDetailsFactory(parent.storiesApiProvider, parent.storageLocalProvider));
    // Analytics binding built from five parent providers. It has to exist before
    // storyAdsRepository, which takes it.
    this.adAnalyticsTracker = DoubleCheck.provider(new AdAnalyticsTrackerFactory(parent.storageLocalProvider, parent.interactionsProvider, parent.interactionsDaemonProvider, parent.settingsRepositoryProvider, parent.repositoryProvider));
    // Assigned before storyAdsRepository, storyEventLogger, sharingManager and adAnalyticsUseCase,
    // which all take this factory as an argument.
    this.dataSourceFactory = InstanceFactory.create(dataSource);
    // Combines nine inputs: the parent's ad, platform, main scope and settings providers plus this
    // scope's adAnalyticsTracker and ScopeId. Because it is cached, every data use case below that
    // takes storyAdsRepository shares one instance per scope.
    this.storyAdsRepository = DoubleCheck.provider(new DataSourceProviderImpl(parent.flagRegistry, parent.platformProvider, parent.interface_, parent.adsRepositoryProvider, parent.settingsRepositoryProvider, parent.adsCache, parent.adsPortProvider, adAnalyticsTracker, dataSourceFactory));
    this.markStoryAsSeenUseCase = DoubleCheck.provider(new MarkStoryAsSeenUseCaseFactory(storyAdsRepository));
    // The StoryAdsRepositoryHolderFactory provider is created inline and kept in no field, so only this
    // StoryViewModelFactory holds it. uiHelper, storyRepository, remoteStoryRepository,
    // storyIdsFetcher, storyViewFetcher and markStoryAsSeenUseCase must already be assigned.
    this.storiesRepository = DoubleCheck.provider(new StoryViewModelFactory(parent.platformProvider, storyRepository, parent.storiesProvider, uiHelper, remoteStoryRepository, storyIdsFetcher, storyViewFetcher, parent.settingsRepositoryProvider, parent.attributesUseCaseProvider, parent.storageLocalProvider, markStoryAsSeenUseCase, DoubleCheck.provider(new StoryAdsRepositoryHolderFactory(storyAdsRepository))));
    this.contextThemeResolver = DoubleCheck.provider(DiConstants.INSTANCE);
    // IncreaseInteractionPageCountUseCaseFactory and SavePageAndStoryStatusUseCaseFactory are built unwrapped and used only by this one
    // factory; only the resulting use case is cached.
    this.markPageAsReadUseCase = DoubleCheck.provider(new MarkPageAsReadUseCaseFactory(new IncreaseInteractionPageCountUseCaseFactory(parent.interactionsProvider), parent.platformProvider, new SavePageAndStoryStatusUseCaseFactory(parent.storiesProvider)));
    this.initialPageSelector = DoubleCheck.provider(InitialPageSelectorFactory.INSTANCE);
    this.orderStoriesInTheListUseCases = DoubleCheck.provider(OrderStoriesInTheListUseCasesFactory.INSTANCE);
    this.resetStatusUseCaseFactory = new ResetStatusUseCaseFactory(parent.storiesProvider);
    // One cached sender is shared by pollAnswerAnalyticsUseCase, quizAnswerAnalyticsUseCase and dataRouter, so
    // all three report through the same instance.
    this.storyEventLogger = DoubleCheck.provider(new StoryEventLoggerFactory(dataSourceFactory, parent.storageLocalProvider, parent.interactionsProvider, parent.interactionsDaemonProvider));
    this.pollAnswerAnalyticsUseCase = DoubleCheck.provider(new PollAnswerAnalyticsUseCaseFactory(resetStatusUseCaseFactory, storyEventLogger));
    this.quizAnswerAnalyticsUseCase = DoubleCheck.provider(new QuizAnswerAnalyticsUseCaseFactory(DoubleCheck.provider(new UpdateStatusUseCaseFactory(parent.storiesProvider)), storyEventLogger));
    // Second hub of the graph: the wrapper, updater, resolver, transformer, persister, validator,
    // sync manager, reporter and sharing delegate all receive this same cached provider, so they
    // see one repository per scope.
    this.dataRepository = DoubleCheck.provider(new DataRepositoryFactory(parent.mediaPreloader, markPageAsReadUseCase, initialPageSelector, orderStoriesInTheListUseCases, pollAnswerAnalyticsUseCase, quizAnswerAnalyticsUseCase, parent.sessionProvider, parent.interface_, parent.platformProvider, parent.audioManagerProvider));
    this.pageNavigator = DoubleCheck.provider(new DataRepositoryWrapper(dataRepository));
    this.getNoAdUseCase = DoubleCheck.provider(GetNoAdUseCaseFactory.INSTANCE);
    this.loadPageAdUseCase = DoubleCheck.provider(new LoadPageAdUseCaseFactory(storyAdsRepository));
    this.betweenStoryPagesAdsCounter = DoubleCheck.provider(DefaultDataHolder.INSTANCE);
    // Created before getPageAdUseCase and storyDataSource, which both take adPlacementChecker;
    // betweenStoryPagesAdsCounter must exist before it.
    this.adPlacementChecker = DoubleCheck.provider(new AdPlacementCheckerFactory(storyAdsRepository, dataRepository, parent.settingsRepositoryProvider, betweenStoryPagesAdsCounter));
    this.storyAdsUseCase = DoubleCheck.provider(new StoryAdsUseCaseFactory(storyAdsRepository));
    this.gamProviderUseCaseFactory = new GamProviderUseCaseFactory(parent.adsCache);
    // getPageAdUseCase and loadAdsForStoryUseCase share getNoAdUseCase and gamProviderUseCaseFactory, but each gets its own inline
    // source over storyAdsRepository, cached separately.
    this.getPageAdUseCase = DoubleCheck.provider(new GetPageAdUseCaseFactory(parent.settingsRepositoryProvider, getNoAdUseCase, loadPageAdUseCase, adPlacementChecker, storyAdsUseCase, gamProviderUseCaseFactory, DoubleCheck.provider(new StoryAdsAccessUseCaseFactory(storyAdsRepository))));
    this.loadStoryAdUseCase = DoubleCheck.provider(new LoadStoryAdUseCaseFactory(storyAdsRepository));
    this.storyAdVisibilityChecker = DoubleCheck.provider(new StoryAdVisibilityCheckerFactory(storyAdsRepository));
    this.storyAdRequestUseCase = DoubleCheck.provider(new StoryAdRequestUseCaseFactory(storyAdsRepository));
    // Depends on loadStoryAdUseCase, storyAdVisibilityChecker and storyAdRequestUseCase, built just before it, so those must be
    // assigned first.
    this.loadAdsForStoryUseCase = DoubleCheck.provider(new LoadAdsForStoryUseCaseFactory(parent.settingsRepositoryProvider, getNoAdUseCase, loadStoryAdUseCase, storyAdVisibilityChecker, storyAdRequestUseCase, gamProviderUseCaseFactory, DoubleCheck.provider(new StoryAdsLookupUseCaseFactory(storyAdsRepository))));
    // The defaults provider is created inline and cached only inside this resolver.
    this.mergeStoriesWithAdsDependencies = DoubleCheck.provider(new MergeStoriesWithAdsDependenciesFactory(dataRepository, DoubleCheck.provider(DataResolverDefaults.INSTANCE)));
    this.storiesPagesUseCase = DoubleCheck.provider(new StoriesPagesUseCaseFactory(dataRepository, DoubleCheck.provider(new MarkPageAsReadHolderFactory(markPageAsReadUseCase))));
    this.storiesAdsInitializer = DoubleCheck.provider(new StoriesAdsInitializerFactory(dataRepository, storyAdsRepository));
    this.removeAdPagesUseCase = DoubleCheck.provider(new RemoveAdPagesUseCaseFactory(dataRepository));
    // The scope's StoryDataSource over its ScopeId, data model, remote story repository, user
    // storage and attributes, status store, settings, logger, main scope, theme resolver and tile
    // animation scope.
    this.storyAdsDependencies = DoubleCheck.provider((Provider<StoryAdsDependencies>) () -> new StoryAdsDependencies(
        (StoriesDataModel) dataRepository.get(), Dispatchers.getMain(), (LoadAdsForStoryUseCase) loadAdsForStoryUseCase.get(),
        (GetPageAdUseCase) getPageAdUseCase.get(), (MergeStoriesWithAdsDependencies) mergeStoriesWithAdsDependencies.get(),
        (StoriesPagesUseCase) storiesPagesUseCase.get(), (StoryAdVisibilityChecker) storyAdVisibilityChecker.get(),
        (AdPlacementChecker) adPlacementChecker.get(), (SettingsPort) parent.settingsRepositoryProvider.get(),
        (BetweenStoryPagesAdsCounter) betweenStoryPagesAdsCounter.get(), (RemoveAdPagesUseCase) removeAdPagesUseCase.get(),
        new DataMerger(getPageAdUseCase, loadAdsForStoryUseCase).get(), (StoryAdsRepository) storyAdsRepository.get()));
    this.storyDataSource = DoubleCheck.provider(new DataSyncManager(dataSourceFactory, dataRepository, remoteStoryRepository, parent.storageLocalProvider, parent.attributesUseCaseProvider, parent.storiesProvider, parent.settingsRepositoryProvider, parent.platformProvider, parent.interface_, contextThemeResolver, animationScope, storyIdsFetcher, storyViewFetcher, storyAdsDependencies));
    this.dataReporter = DoubleCheck.provider(new StoryAdsDependenciesFactory(storyAdsRepository, dataRepository));
    this.sharingTextProvider = DoubleCheck.provider(new SharingTextProviderFactory(parent.settingsRepositoryProvider, dataRepository));
    // Combines the parent's context factory and platform provider with sharingTextProvider and the
    // scope's ScopeId.
    this.sharingManager = DoubleCheck.provider(new SharingFactory(parent.contextFactory, parent.platformProvider, sharingTextProvider, dataSourceFactory));
    // Static factory from PagerModule, cached per scope like the rest.
    this.pagerDelegate = DoubleCheck.provider(PagerModule.optionsFactory);
    this.interactionAnalytics = DoubleCheck.provider(new InteractionAnalyticsUseCasesImplFactory(parent.storageLocalProvider, parent.interactionsProvider, parent.interactionsDaemonProvider));
    this.adAnalyticsUseCase = DoubleCheck.provider(new AdAnalyticsUseCaseFactory(dataSourceFactory, parent.storageLocalProvider, parent.interactionsProvider, parent.interactionsDaemonProvider));
    this.analyticsPortProvider = DoubleCheck.provider(new com.torsano.domain.usecases.analytics.AnalyticsUseCaseFactory(parent.storageLocalProvider, parent.interactionsProvider, parent.interactionsDaemonProvider));
    // Built last because it needs storyDataSource and adAnalyticsUseCase; InteractionsTransformer is
    // created unwrapped for this factory alone.
    this.dataRouter = DoubleCheck.provider(new StoryEventTrackerFactory(pageNavigator, storyEventLogger, adAnalyticsUseCase, storyDataSource, parent.cacheClearer, parent.platformProvider, parent.settingsRepositoryProvider, parent.sourceProvider, new GetStatusUseCaseFactory(parent.storiesProvider)));
    this.storyEventTrackerProvider = dataRouter;
    // The returned provider is not kept.
    DoubleCheck.provider(PagerDelegatesFactory.INSTANCE);
  }

  /**
   * Not cached: every call builds a new ThemeSettingsProvider around whatever the parent's
   * settings provider returns. The SettingsPort cast throws ClassCastException if that object is
   * of another type.
   */
  public ThemeSettingsProvider provideSettingsTheme() {
    return new ThemeSettingsProvider((SettingsPort) this.parent.settingsRepositoryProvider.get());
  }
}
