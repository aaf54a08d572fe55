/*
 * Builds the app's whole dependency graph by hand in the style of a Dagger component: the
 * constructor wires every dependency in order, from platform, context and HTTP configuration
 * through storage, networking and repositories, up to the pager, clip, card and analytics
 * factories. Most dependencies sit behind DoubleCheck, so each is created lazily on its first
 * get() and then reused for the component's lifetime. InstanceFactory wraps objects that already
 * exist. Fields are public and typed Provider<*>, so callers pull from the graph and cast what
 * get() returns. The create methods and companion helpers assemble fresh repositories and action
 * managers from those shared providers on every call.
 */
package com.torsano.ui.di

import android.content.Context
import com.torsano.cliprefactoring.data.cache.ClipCache
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipLocalDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipRemoteDataSourceImpl
import com.torsano.cliprefactoring.data.datasource.clip.ClipSourceFactory
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleLocalDataSource
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleRemoteDataSource
import com.torsano.cliprefactoring.data.remote.api.ClipApi
import com.torsano.cliprefactoring.data.remote.api.SubtitleApi
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.data.repository.HomeDiModule
import com.torsano.cliprefactoring.data.repository.ItemReloadCoroutine
import com.torsano.cliprefactoring.domain.providers.ProvidersModule
import com.torsano.cliprefactoring.domain.usecase.clip.ClipDeleteUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFetchUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipListUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSaveUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipValidateUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleFetchUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleSaveUseCase
import com.torsano.cliprefactoring.presentation.ClipPresenterFactory
import com.torsano.cliprefactoring.presentation.clip.utils.ClipUtilsFactory
import com.torsano.data.UtilsHolder
import com.torsano.data.ads.AdsConfigFactory
import com.torsano.data.ads.AdsFactory
import com.torsano.data.ads.AdsHolder
import com.torsano.data.download.DownloadManagerFactory
import com.torsano.data.interactions.InteractionsDefaults
import com.torsano.data.interactions.InteractionsFactory
import com.torsano.data.interactions.daemons.DaemonsFactory
import com.torsano.data.platform.LoggingService
import com.torsano.data.platform.PlatformModule
import com.torsano.data.preloading.PreloadFactory
import com.torsano.data.preloading.PreloadManagerFactory
import com.torsano.data.settings.SettingsRepository
import com.torsano.data.settings.SettingsRepositoryFactory
import com.torsano.data.settings.SettingsStoreFactory
import com.torsano.data.stories.HomePullRefreshCallback
import com.torsano.data.stories.StoriesDefaults
import com.torsano.data.stories.StoriesFactory
import com.torsano.data.storage.StorageGateway
import com.torsano.data.storage.UserService
import com.torsano.data.storage.UserStorageFactory
import com.torsano.device.userattibutes.DeviceAttributesFactory
import com.torsano.device.userattibutes.FollowableCategoryDataSource
import com.torsano.device.userattibutes.UserAttributesFactory
import com.torsano.domain.ads.ports.AdsPort
import com.torsano.domain.audio.AudioFactory
import com.torsano.domain.audio.AudioFocusFactory
import com.torsano.domain.audio.MuteStateRouterFactory
import com.torsano.domain.audio.AudioStateFactory
import com.torsano.domain.repositories.CategoryRepository
import com.torsano.domain.repositories.CategoryRepositoryFactory
import com.torsano.domain.usecases.analytics.AnalyticsEventFactory
import com.torsano.domain.usecases.analytics.AnalyticsHelperFactory
import com.torsano.domain.usecases.analytics.AnalyticsTrackerFactory
import com.torsano.domain.usecases.analytics.AnalyticsUseCaseFactory
import com.torsano.domain.usecases.attributes.ScopedRepoUseCaseFactory
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes
import com.torsano.domain.usecases.card.CardFetchUseCase
import com.torsano.domain.usecases.card.CardUpdateUseCase
import com.torsano.domain.usecases.clip.ClipStorageUseCaseFactory
import com.torsano.domain.usecases.interactions.ClipAndCardInteractionFactory
import com.torsano.domain.usecases.interactions.StorageStoriesInteractionFactory
import com.torsano.domain.usecases.settings.SettingsUseCaseFactory
import com.torsano.domain.usecases.subtitle.SubtitleUseCaseFactory
import com.torsano.remote.api.interceptors.AuthInterceptorFactory
import com.torsano.remote.card.CardEntityMapper
import com.torsano.remote.card.CardMapper
import com.torsano.remote.card.CardMapperFactory
import com.torsano.remote.card.CardMapperModule
import com.torsano.remote.card.CardRemoteRepository
import com.torsano.remote.card.CardRepository
import com.torsano.remote.card.CardRepositoryCompositeFactory
import com.torsano.remote.card.CardRepositoryFactory
import com.torsano.remote.card.CardRepositoryImpl
import com.torsano.remote.search.SearchRemoteFactory
import com.torsano.remote.search.SearchRepositoryFactory
import com.torsano.ui.bottomsheet.BottomSheetFactory
import com.torsano.ui.common.CardPlayerFactory
import com.torsano.ui.common.ContextHolder
import com.torsano.ui.common.WebLinkManager
import com.torsano.ui.compose.components.cards.ActionManager
import com.torsano.ui.compose.components.cards.ActionManager_Factory
import com.torsano.ui.compose.components.cards.CardAudioFocusManager_Factory
import com.torsano.ui.compose.components.cards.CardAudioSessionManager_Factory
import com.torsano.ui.compose.viewmodel.StorytellerTileAnimationController_Factory
import com.torsano.ui.customviews.PlayerFactory_Factory
import com.torsano.ui.debugtools.DebugToolsFactory
import com.torsano.ui.di.compose.clips.ClipsDataModelFactory
import com.torsano.ui.di.modules.AudioManagerFactory
import com.torsano.ui.di.modules.BottomSheetApiServiceFactory
import com.torsano.ui.di.modules.CacheDataSourceFactory
import com.torsano.ui.di.modules.CardExoPlayerFactoryProvider
import com.torsano.ui.di.modules.ContextDependentFactory
import com.torsano.ui.di.modules.ContextHolderFactory
import com.torsano.ui.di.modules.ConverterFactory
import com.torsano.ui.di.modules.DataApiServiceFactory
import com.torsano.ui.di.modules.DefaultsFactory
import com.torsano.ui.di.modules.DefaultsHolder
import com.torsano.ui.di.modules.DiskCacheFactory
import com.torsano.ui.di.modules.DownloadFactory
import com.torsano.ui.di.modules.HomeItemUpdateScope
import com.torsano.ui.di.modules.HomeSwitchMaps
import com.torsano.ui.di.modules.HttpConfigHolder
import com.torsano.ui.di.modules.HttpConfigWrapper
import com.torsano.ui.di.modules.ImageLoaderFactory
import com.torsano.ui.di.modules.JsonModule
import com.torsano.ui.di.modules.MemoryCacheFactory
import com.torsano.ui.di.modules.ModuleHolder
import com.torsano.ui.di.modules.NetCacheFactory
import com.torsano.ui.di.modules.OkHttpClientBuilderFactory
import com.torsano.ui.di.modules.PlayerFactory
import com.torsano.ui.di.modules.PriorityDataSourceFactory
import com.torsano.ui.di.modules.RetrofitDefaults
import com.torsano.ui.di.modules.RetrofitFactory
import com.torsano.ui.di.modules.SearchApiServiceFactory
import com.torsano.ui.di.modules.SettingsApiServiceFactory
import com.torsano.ui.di.modules.UiDefaults
import com.torsano.ui.di.modules.UserAgentDataSourceFactory
import com.torsano.ui.di.modules.UtilsFactory
import com.torsano.ui.di.modules.VideoCacheDataSourceFactory
import com.torsano.ui.list.StorytellerSearchDelegate_Factory
import com.torsano.ui.onboarding.OnboardingDependencies
import com.torsano.ui.onboarding.OnboardingFactory
import com.torsano.ui.pager.PagerConfigHolder
import com.torsano.ui.pager.PagerDelegateFactory
import com.torsano.ui.pager.PagerProviderFactory
import com.torsano.ui.pager.PagerStateFactory
import com.torsano.ui.pager.PagerViewModelFactory
import com.torsano.ui.pager.delegates.TileDelegate
import com.torsano.ui.pager.pages.PageBuilder
import com.torsano.ui.pager.pages.PageBuilderFactory
import com.torsano.ui.pager.pages.PageCallbacks
import com.torsano.ui.pager.pages.PageCallbacksFactory
import com.torsano.ui.pager.pages.PageController
import com.torsano.ui.pager.pages.PageControllerFactory
import com.torsano.ui.pager.pages.PageLoader
import com.torsano.ui.pager.pages.PageRendererFactory
import com.torsano.ui.pager.pages.PageSettings
import com.torsano.ui.pager.pages.PageSettingsFactory
import com.torsano.ui.pager.screenevents.ScreenEventHandler
import com.torsano.ui.pager.screenevents.ScreenEventsHolder

import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.InstanceFactory
import dagger.internal.Preconditions
import dagger.internal.Provider

import retrofit2.Retrofit

/**
 * dataModule is read only while building sdkProvider. context is kept as a public property because
 * the companion helpers use the raw Context instead of going through contextFactory. The
 * constructor wires everything, but no DoubleCheck-wrapped dependency produces its object until
 * its get() is first called.
 */
class AppComponent(dataModule: DataModule, val context: Context) : ComponentScope {
    /**
     * Provider<*> erases the element type, so every consumer, including the create methods below,
     * casts the result of get(). A cast to a type the provider does not yield throws
     * ClassCastException at that call site.
     */
    val platformProvider: Provider<*>
    val moduleFactory: DataSourceBuilderProvider
    val uiModuleProvider: Provider<*>
    val sdkProvider: Provider<*>
    val screenEventsProvider: Provider<*>
    val screenEventHandlerProvider: Provider<*>
    val contextFactory: Factory<*>
    val contextHolderProvider: Provider<*>
    val userAgentProvider: Provider<*>
    val defaultsProvider: Provider<*>
    val videoCacheProvider: Provider<*>
    val cacheDataSourceProvider: Provider<*>
    val httpConfigProvider: Provider<*>
    val httpConfigWrapperProvider: Provider<*>
    val jsonProvider: Provider<*>
    /**
     * The raw StorageGateway is kept alongside several separate DoubleCheck wrappers built around
     * it in init.
     */
    val storageGateway: StorageGateway
    val storageGatewayProvider: Provider<*>
    val storiesProvider: Provider<*>
    val preloadManagerProvider: Provider<*>
    val playerFactoryProvider: Provider<*>
    val storageProvider: Provider<*>
    val onboardingFactory: Factory<*>
    val pagerProvider: Provider<*>
    /**
     * This field is held unwrapped and handed to both the image loader factory and the HTTP client
     * factory. Nothing in this component memoizes what it yields.
     */
    val okHttpClientBuilderFactory: OkHttpClientBuilderFactory
    val memoryCacheProvider: Provider<*>
    val imageLoaderProvider: Provider<*>
    val preloadProvider: Provider<*>
    val cardPlayerProvider: Provider<*>
    val interactionsProvider: Provider<*>
    val audioFocusProvider: Provider<*>
    val audioSessionProvider: Provider<*>
    val audioProvider: Provider<*>
    val audioManagerProvider: Provider<*>
    val pagerDelegatesFactory: PagerDelegateFactory
    val pagerProviderFactory: Factory<*>
    val debugTools: DebugToolsFactory
    val debugToolsProvider: Provider<*>
    /**
     * Kept as a raw object and also wrapped as adsPortProvider, so both forms are reachable from
     * outside.
     */
    val adsPort: AdsPort
    val adsPortProvider: Provider<*>
    val utilProvider: Provider<*>
    val authInterceptorProvider: Provider<*>
    val httpClientProvider: Provider<*>
    val retrofitProvider: Provider<*>
    val searchApiProvider: Provider<*>
    val searchProvider: Provider<*>
    val userAttributesProvider: Provider<*>
    val deviceAttributesProvider: Provider<*>
    val settingsApiProvider: Provider<*>
    val storiesDefaultsProvider: Provider<*>
    val storageStoriesInteraction: StorageStoriesInteractionFactory
    /**
     * Like clipLocalDataSource below, it is stored raw and also behind its own DoubleCheck, which
     * later factories receive.
     */
    val clipCache: ClipCache
    val clipCacheProvider: Provider<*>
    val audioStateProvider: Provider<*>
    val userStorageProvider: Provider<*>
    val settingsStoreProvider: Provider<*>
    val gatewayProvider: Provider<*>
    val settingsRepositoryProvider: Provider<*>
    val clipLocalDataSource: ClipLocalDataSource
    val clipCacheDataSourceProvider: Provider<*>
    val clipsDataModelFactory: ClipsDataModelFactory
    val clipSourceFactory: ClipSourceFactory
    val categoryRepositoryProvider: Provider<*>
    val scopedRepoUseCaseProvider: Provider<*>
    val searchRepositoryProvider: Provider<*>
    val downloadManagerProvider: Provider<*>
    val bottomSheetProvider: Provider<*>
    /**
     * The two subtitle use cases are passed raw into PagerViewModelFactory, alongside the memoized
     * subtitleUseCaseProvider.
     */
    val subtitleFetchUseCase: SubtitleFetchUseCase
    val subtitleSaveUseCase: SubtitleSaveUseCase
    val subtitleUseCaseProvider: Provider<*>
    /**
     * Despite its name this is a WebLinkManager. It is the first argument given to
     * ActionManager_Factory.create in init.
     */
    val actionManagerFactory: WebLinkManager
    val clipUseCases: HomeDiModule
    val clipInteractor: ClipListUseCase
    /**
     * This field is not DoubleCheck-wrapped, so PagerViewModelFactory receives the unmemoized
     * factory.
     */
    val actionManagerProvider: ActionManager_Factory
    val settingsUseCaseFactory: SettingsUseCaseFactory
    val pagerViewModelFactory: PagerViewModelFactory
    val pagerStateFactory: Factory<*>
    /**
     * Each page object below is constructed once in init and wrapped by an InstanceFactory. Every
     * get() on the matching factory therefore returns that same object.
     */
    val pageLoader: PageLoader
    val pageRendererFactory: Factory<*>
    val pageController: PageController
    val pageControllerFactory: Factory<*>
    val pageCallbacks: PageCallbacks
    val pageCallbacksFactory: Factory<*>
    val pageBuilder: PageBuilder
    val pageBuilderFactory: Factory<*>
    val pageSettings: PageSettings
    val pageSettingsFactory: Factory<*>
    val providersModuleProvider: Provider<*>
    val defaultsHolderProvider: Provider<*>
    val homePullRefreshProvider: Provider<*>
    val daemonsProvider: Provider<*>
    val analyticsUseCaseProvider: Provider<*>
    val utilsHolderProvider: Provider<*>
    val adsHolderProvider: Provider<*>
    val defaultsFactoryProvider: Provider<*>
    val clipFetchUseCase: ClipFetchUseCase
    val clipSaveUseCase: ClipSaveUseCase
    val clipDeleteUseCase: ClipDeleteUseCase
    val homeSwitchMapsProvider: Provider<*>
    val cardRepositoryFactory: CardRepositoryFactory
    val cardMapperProvider: Provider<*>
    val clipAndCardInteraction: ClipAndCardInteractionFactory
    val tileAnimationProvider: Provider<*>
    val contextDependentProvider: Provider<*>
    val downloadProvider: Provider<*>
    val tileDelegateProvider: Provider<*>
    val adsProvider: Provider<*>
    val playerProvider: Provider<*>
    val analyticsEventProvider: Provider<*>
    val adsConfigProvider: Provider<*>
    val analyticsHelperProvider: Provider<*>
    val dataApiServiceProvider: Provider<*>
    val bottomSheetApiServiceProvider: Provider<*>
    val cardExoPlayerProvider: Provider<*>
    val cardAudioFocusManagerProvider: Provider<*>
    val cardAudioSessionManagerProvider: Provider<*>
    val clipPresenterProvider: Provider<*>
    val clipUtilsProvider: Provider<*>
    val analyticsTrackerProvider: Provider<*>
    /**
     * This initializer runs before the init block because Kotlin runs property initializers and
     * init blocks in textual order.
     */
    val self: AppComponent = this

    /**
     * Assignments follow dependency order: each factory receives only providers already assigned
     * above it. Kotlin rejects reading a val before its assignment inside init, so moving a line
     * above its inputs will not compile. Locals such as uiDefaultsProvider or netCacheProvider are
     * visible only to the factories built from them here.
     */
    init {
        // This single memoized platform provider is shared by roughly twenty consumers.
        // createActionManager casts its result to LoggingService.
        platformProvider = DoubleCheck.provider(PlatformModule.INSTANCE)
        // DataSourceBuilderProvider receives this component while init is still running. At this
        // point only self and platformProvider are assigned, so any other field it read during its
        // own construction would still be null.
        moduleFactory = DataSourceBuilderProvider(this)
        val uiDefaultsProvider = DoubleCheck.provider(UiDefaults.INSTANCE)
        uiModuleProvider = DoubleCheck.provider(ModuleHolder(uiDefaultsProvider))
        // This is the only use of dataModule, combined with the platform, module builder and UI
        // module providers.
        sdkProvider = DoubleCheck.provider(
            SdkProviderFactory(dataModule, platformProvider, moduleFactory, uiModuleProvider)
        )
        screenEventsProvider = DoubleCheck.provider(ScreenEventsHolder.INSTANCE)
        screenEventHandlerProvider = DoubleCheck.provider(ScreenEventHandler(uiModuleProvider))
        // InstanceFactory returns the given Context on every get() and needs no DoubleCheck,
        // because the object already exists. Most context-dependent factories below take this
        // factory instead of the Context itself.
        contextFactory = InstanceFactory.create(context)
        contextHolderProvider = DoubleCheck.provider(ContextHolderFactory(contextFactory))
        userAgentProvider = DoubleCheck.provider(UserAgentDataSourceFactory(contextFactory))
        defaultsProvider = DoubleCheck.provider(HomeItemUpdateScope.INSTANCE)
        // Used only by the video cache source, so it stays local.
        val priorityDataSourceProvider =
            DoubleCheck.provider(PriorityDataSourceFactory(userAgentProvider, defaultsProvider))
        // There are two cache data sources. The video one combines the context holder with the
        // priority source. cacheDataSourceProvider combines the context holder with the user agent
        // and is shared by the preload manager, both player factories and the card ExoPlayer
        // provider.
        videoCacheProvider = DoubleCheck.provider(
            VideoCacheDataSourceFactory(contextHolderProvider, priorityDataSourceProvider)
        )
        cacheDataSourceProvider = DoubleCheck.provider(
            CacheDataSourceFactory(contextHolderProvider, userAgentProvider)
        )
        httpConfigProvider = DoubleCheck.provider(HttpConfigHolder.INSTANCE)
        httpConfigWrapperProvider = DoubleCheck.provider(HttpConfigWrapper(httpConfigProvider))
        jsonProvider = DoubleCheck.provider(JsonModule.INSTANCE)
        // One StorageGateway object is wrapped by four separate DoubleCheck calls:
        // storageGatewayProvider, storageProvider, clipCacheStorageProvider and gatewayProvider.
        // Each DoubleCheck memoizes on its own, so the four hand out one shared object only if the
        // gateway's own get() returns the same object each time.
        storageGateway = StorageGateway(contextFactory, jsonProvider)
        storageGatewayProvider = DoubleCheck.provider(storageGateway)
        storiesProvider = DoubleCheck.provider(StoriesFactory(storageGatewayProvider))
        // The preload manager needs seven inputs. storiesProvider and both cache sources must
        // already be assigned, and the player factory and card player both depend on this line.
        preloadManagerProvider = DoubleCheck.provider(
            PreloadManagerFactory(
                videoCacheProvider, cacheDataSourceProvider, userAgentProvider, httpConfigWrapperProvider,
                platformProvider, defaultsProvider, storiesProvider
            )
        )
        // This is the player factory that onboarding and all page objects receive. It is distinct
        // from playerProvider, which is built much later from the context, the cache data source
        // and the user agent.
        playerFactoryProvider = DoubleCheck.provider(
            PlayerFactory_Factory(
                contextFactory, platformProvider, preloadManagerProvider, defaultsProvider,
                cacheDataSourceProvider, httpConfigWrapperProvider
            )
        )
        storageProvider = DoubleCheck.provider(storageGateway)
        // The four onboarding inputs are bundled into one object, and its OnboardingFactory is
        // wrapped by InstanceFactory, so every get() returns that same factory.
        val onboardingDependencies = OnboardingDependencies(
            screenEventsProvider, screenEventHandlerProvider, playerFactoryProvider, storageProvider
        )
        onboardingFactory = InstanceFactory.create(OnboardingFactory(onboardingDependencies))
        pagerProvider = DoubleCheck.provider(PagerConfigHolder.INSTANCE)
        // The network cache reaches the graph only through okHttpClientBuilderFactory, which is
        // why it stays local.
        val netCacheProvider = DoubleCheck.provider(NetCacheFactory(contextFactory))
        okHttpClientBuilderFactory = OkHttpClientBuilderFactory(netCacheProvider)
        memoryCacheProvider = DoubleCheck.provider(MemoryCacheFactory(contextFactory))
        val diskCacheProvider = DoubleCheck.provider(DiskCacheFactory(contextFactory))
        // The image loader takes the builder factory and both caches. The preload provider and
        // card player are built from it, so it has to come first.
        imageLoaderProvider = DoubleCheck.provider(
            ImageLoaderFactory(contextFactory, okHttpClientBuilderFactory, memoryCacheProvider, diskCacheProvider)
        )
        preloadProvider = DoubleCheck.provider(
            PreloadFactory(contextFactory, storiesProvider, imageLoaderProvider)
        )
        cardPlayerProvider = DoubleCheck.provider(
            CardPlayerFactory(contextFactory, preloadProvider, preloadManagerProvider, imageLoaderProvider)
        )
        // This is the audio chain. Focus and session come from storage and are merged in
        // audioProvider, and audioManagerProvider then adds the context. audioProvider is also
        // reused by pager delegates, user storage, the page controller and page settings.
        val interactionsDefaultsProvider = DoubleCheck.provider(InteractionsDefaults.INSTANCE)
        interactionsProvider = DoubleCheck.provider(InteractionsFactory(interactionsDefaultsProvider))
        audioFocusProvider = DoubleCheck.provider(AudioFocusFactory(storageProvider))
        audioSessionProvider = DoubleCheck.provider(MuteStateRouterFactory(storageProvider))
        audioProvider = DoubleCheck.provider(AudioFactory(audioFocusProvider, audioSessionProvider))
        audioManagerProvider = DoubleCheck.provider(AudioManagerFactory(contextFactory, audioProvider))
        // The delegate factory is held raw and reaches consumers through PagerProviderFactory,
        // wrapped in an InstanceFactory.
        pagerDelegatesFactory = PagerDelegateFactory(
            interactionsProvider, screenEventsProvider, screenEventHandlerProvider, audioProvider, audioManagerProvider
        )
        pagerProviderFactory = InstanceFactory.create(PagerProviderFactory(pagerDelegatesFactory))
        debugTools = DebugToolsFactory(storageProvider)
        debugToolsProvider = DoubleCheck.provider(debugTools)
        adsPort = AdsPort(platformProvider)
        adsPortProvider = DoubleCheck.provider(adsPort)
        utilProvider = DoubleCheck.provider(UtilsFactory(contextFactory))
        // This is the networking chain: the auth interceptor uses storage, platform and utils, and
        // the HTTP client combines the builder factory with that interceptor. Retrofit, built
        // next, therefore carries the interceptor on every request made through it.
        authInterceptorProvider = DoubleCheck.provider(
            AuthInterceptorFactory(storageProvider, platformProvider, utilProvider)
        )
        httpClientProvider = DoubleCheck.provider(
            HttpClientFactory(okHttpClientBuilderFactory, authInterceptorProvider)
        )
        // Everything built from retrofitProvider shares this one memoized Retrofit. That includes
        // the search, settings, clip data model, home switch maps, defaults holder, data API and
        // bottom sheet API services, plus the APIs the create methods build.
        retrofitProvider = DoubleCheck.provider(
            RetrofitFactory(storageProvider, httpClientProvider, jsonProvider, httpConfigWrapperProvider)
        )
        // The search API service feeds both SearchRemoteFactory here and SearchRepositoryFactory
        // further down.
        searchApiProvider = DoubleCheck.provider(SearchApiServiceFactory(retrofitProvider))
        searchProvider = DoubleCheck.provider(SearchRemoteFactory(searchApiProvider))
        userAttributesProvider = DoubleCheck.provider(UserAttributesFactory(contextFactory))
        deviceAttributesProvider = DoubleCheck.provider(DeviceAttributesFactory(contextFactory))
        settingsApiProvider = DoubleCheck.provider(SettingsApiServiceFactory(retrofitProvider))
        storiesDefaultsProvider = DoubleCheck.provider(StoriesDefaults.INSTANCE)
        // This factory is held raw and is consumed only as an input of UserStorageFactory.
        storageStoriesInteraction = StorageStoriesInteractionFactory(
            storageProvider, storiesProvider, storiesDefaultsProvider
        )
        // The clip cache gets its own DoubleCheck around the gateway instead of reusing
        // storageProvider.
        val clipCacheStorageProvider = DoubleCheck.provider(storageGateway)
        clipCache = ClipCache(clipCacheStorageProvider)
        clipCacheProvider = DoubleCheck.provider(clipCache)
        audioStateProvider = DoubleCheck.provider(AudioStateFactory(storageProvider))
        // User storage aggregates eight inputs and is consumed by settings, category, search, card
        // and clip code, analytics, downloads and ads config. Anything needing it must be assigned
        // after this line.
        userStorageProvider = DoubleCheck.provider(
            UserStorageFactory(
                storageProvider, userAttributesProvider, deviceAttributesProvider, interactionsProvider,
                storageStoriesInteraction, clipCacheProvider, audioProvider, audioStateProvider
            )
        )
        // The settings store combines the remote settings API with user storage. The repository
        // below layers the gateway on top, and the page objects, category repository and use cases
        // read settings through it.
        settingsStoreProvider = DoubleCheck.provider(
            SettingsStoreFactory(settingsApiProvider, userStorageProvider)
        )
        gatewayProvider = DoubleCheck.provider(storageGateway)
        settingsRepositoryProvider = DoubleCheck.provider(
            SettingsRepositoryFactory(settingsStoreProvider, gatewayProvider)
        )
        clipLocalDataSource = ClipLocalDataSource(clipCacheProvider)
        clipCacheDataSourceProvider = DoubleCheck.provider(clipLocalDataSource)
        // ClipsDataModelFactory and ClipSourceFactory are both held raw. Each consumer of
        // clipSourceFactory gets whatever its get() produces, without memoization here.
        clipsDataModelFactory = ClipsDataModelFactory(retrofitProvider)
        clipSourceFactory = ClipSourceFactory(clipsDataModelFactory)
        // The category repository needs six inputs, including the clip cache source and the clip
        // source factory. The scoped repo use case is built on top of it.
        categoryRepositoryProvider = DoubleCheck.provider(
            CategoryRepositoryFactory(
                userAttributesProvider, deviceAttributesProvider, settingsRepositoryProvider,
                clipCacheDataSourceProvider, clipSourceFactory, userStorageProvider
            )
        )
        scopedRepoUseCaseProvider = DoubleCheck.provider(
            ScopedRepoUseCaseFactory(categoryRepositoryProvider, httpConfigWrapperProvider)
        )
        // The search repository combines the search API with the scoped repo use case and user
        // storage, so it must follow both.
        searchRepositoryProvider = DoubleCheck.provider(
            SearchRepositoryFactory(searchApiProvider, scopedRepoUseCaseProvider, userStorageProvider)
        )
        downloadManagerProvider = DoubleCheck.provider(DownloadManagerFactory(contextFactory, platformProvider))
        // The bottom sheet factory shares the same authenticated HTTP client that backs Retrofit.
        bottomSheetProvider = DoubleCheck.provider(
            BottomSheetFactory(contextFactory, httpClientProvider, platformProvider)
        )
        subtitleFetchUseCase = SubtitleFetchUseCase(storageProvider)
        subtitleSaveUseCase = SubtitleSaveUseCase(storageProvider)
        subtitleUseCaseProvider = DoubleCheck.provider(SubtitleUseCaseFactory(storageProvider))
        actionManagerFactory = WebLinkManager(contextFactory)
        // One HomeDiModule bundles six inputs. The same object is given to ClipListUseCase and to
        // the fetch, save and delete clip use cases below, so all four share it.
        clipUseCases = HomeDiModule(
            clipSourceFactory, clipCacheDataSourceProvider, categoryRepositoryProvider, userStorageProvider,
            settingsRepositoryProvider, deviceAttributesProvider
        )
        clipInteractor = ClipListUseCase(clipUseCases)
        // The action manager factory receives the web link manager, the platform provider and the
        // clip list use case.
        actionManagerProvider = ActionManager_Factory.create(actionManagerFactory, platformProvider, clipInteractor)
        settingsUseCaseFactory = SettingsUseCaseFactory(settingsRepositoryProvider)
        // The pager view model factory mixes memoized providers with raw objects: the subtitle use
        // cases, the action manager factory and the settings use case factory.
        pagerViewModelFactory = PagerViewModelFactory(
            cardPlayerProvider, downloadManagerProvider, platformProvider, bottomSheetProvider,
            subtitleFetchUseCase, subtitleSaveUseCase, subtitleUseCaseProvider, actionManagerProvider,
            settingsUseCaseFactory
        )
        pagerStateFactory = InstanceFactory.create(PagerStateFactory(pagerViewModelFactory))
        // PageLoader, PageController, PageCallbacks, PageBuilder and PageSettings are each built
        // once and wrapped by their factory in an InstanceFactory. All callers share one instance
        // of each, built from the player factory and settings repository, plus audio for two of
        // them.
        pageLoader = PageLoader(playerFactoryProvider, settingsRepositoryProvider)
        pageRendererFactory = InstanceFactory.create(PageRendererFactory(pageLoader))
        pageController = PageController(
            playerFactoryProvider, platformProvider, settingsRepositoryProvider, audioProvider
        )
        pageControllerFactory = InstanceFactory.create(PageControllerFactory(pageController))
        pageCallbacks = PageCallbacks(settingsRepositoryProvider, playerFactoryProvider)
        pageCallbacksFactory = InstanceFactory.create(PageCallbacksFactory(pageCallbacks))
        pageBuilder = PageBuilder(playerFactoryProvider, settingsRepositoryProvider)
        pageBuilderFactory = InstanceFactory.create(PageBuilderFactory(pageBuilder))
        pageSettings = PageSettings(audioProvider, playerFactoryProvider, settingsRepositoryProvider)
        pageSettingsFactory = InstanceFactory.create(PageSettingsFactory(pageSettings))
        providersModuleProvider = DoubleCheck.provider(ProvidersModule.INSTANCE)
        // The defaults holder wraps Retrofit. The pull-refresh callback, daemons and ads config
        // all read from it.
        defaultsHolderProvider = DoubleCheck.provider(DefaultsHolder(retrofitProvider))
        homePullRefreshProvider = DoubleCheck.provider(HomePullRefreshCallback(defaultsHolderProvider))
        // The daemons provider takes five inputs. The analytics use case, download, analytics
        // event, helper and tracker factories all pair it with user storage and interactions.
        daemonsProvider = DoubleCheck.provider(
            DaemonsFactory(
                interactionsProvider, defaultsHolderProvider, httpClientProvider, platformProvider, contextFactory
            )
        )
        analyticsUseCaseProvider = DoubleCheck.provider(
            AnalyticsUseCaseFactory(userStorageProvider, interactionsProvider, daemonsProvider)
        )
        utilsHolderProvider = DoubleCheck.provider(UtilsHolder.INSTANCE)
        DoubleCheck.provider(StorytellerSearchDelegate_Factory.create())
        adsHolderProvider = DoubleCheck.provider(AdsHolder.INSTANCE)
        val converterProvider = DoubleCheck.provider(ConverterFactory.INSTANCE)
        defaultsFactoryProvider = DoubleCheck.provider(DefaultsFactory(converterProvider))
        // The fetch, save and delete clip use cases share clipUseCases with clipInteractor.
        clipFetchUseCase = ClipFetchUseCase(clipUseCases)
        clipSaveUseCase = ClipSaveUseCase(clipUseCases)
        clipDeleteUseCase = ClipDeleteUseCase(clipUseCases)
        homeSwitchMapsProvider = DoubleCheck.provider(HomeSwitchMaps(retrofitProvider))
        // The card repository factory uses the same three providers that createCardRepository
        // casts.
        cardRepositoryFactory = CardRepositoryFactory(
            homeSwitchMapsProvider, scopedRepoUseCaseProvider, userStorageProvider
        )
        cardMapperProvider = DoubleCheck.provider(CardMapperModule.INSTANCE)
        // The mapper factory, composite, and card fetch and update use cases are local. The fetch
        // and update use cases share one composite and reach the graph only through
        // clipAndCardInteraction.
        val cardMapperFactory = CardMapperFactory(cardMapperProvider)
        val cardRepositoryCompositeFactory = CardRepositoryCompositeFactory(cardRepositoryFactory, cardMapperFactory)
        val cardFetchUseCase = CardFetchUseCase(cardRepositoryCompositeFactory)
        val cardUpdateUseCase = CardUpdateUseCase(cardRepositoryCompositeFactory)
        // This factory joins the clip use cases and the card use cases with pull-refresh, stories,
        // platform and user storage.
        clipAndCardInteraction = ClipAndCardInteractionFactory(
            homePullRefreshProvider, storiesProvider, platformProvider, userStorageProvider,
            clipFetchUseCase, clipSaveUseCase, clipDeleteUseCase, cardFetchUseCase, cardUpdateUseCase
        )
        tileAnimationProvider = DoubleCheck.provider(StorytellerTileAnimationController_Factory.create())
        // Retrofit defaults are used only by ContextDependentFactory, so they stay local.
        val retrofitDefaultsProvider = DoubleCheck.provider(RetrofitDefaults.INSTANCE)
        contextDependentProvider = DoubleCheck.provider(
            ContextDependentFactory(retrofitDefaultsProvider, platformProvider)
        )
        downloadProvider = DoubleCheck.provider(
            DownloadFactory(userStorageProvider, interactionsProvider, daemonsProvider, utilProvider)
        )
        tileDelegateProvider = DoubleCheck.provider(TileDelegate.INSTANCE)
        adsProvider = DoubleCheck.provider(AdsFactory.INSTANCE)
        // This player provider is separate from playerFactoryProvider and is built only from the
        // context, the cache data source and the user agent.
        playerProvider = DoubleCheck.provider(
            PlayerFactory(contextFactory, cacheDataSourceProvider, userAgentProvider)
        )
        analyticsEventProvider = DoubleCheck.provider(
            AnalyticsEventFactory(userStorageProvider, interactionsProvider, daemonsProvider, storageProvider)
        )
        DoubleCheck.provider(ClipStorageUseCaseFactory(storageProvider))
        // Ads config reads from the Retrofit-backed defaults holder together with user storage.
        adsConfigProvider = DoubleCheck.provider(AdsConfigFactory(defaultsHolderProvider, userStorageProvider))
        analyticsHelperProvider = DoubleCheck.provider(
            AnalyticsHelperFactory(userStorageProvider, interactionsProvider, daemonsProvider)
        )
        dataApiServiceProvider = DoubleCheck.provider(DataApiServiceFactory(retrofitProvider))
        bottomSheetApiServiceProvider = DoubleCheck.provider(BottomSheetApiServiceFactory(retrofitProvider))
        // The card player, audio focus and audio session managers each get their own memoized
        // provider. The session manager depends on audioStateProvider instead of audioProvider.
        cardExoPlayerProvider = DoubleCheck.provider(
            CardExoPlayerFactoryProvider(contextFactory, cacheDataSourceProvider)
        )
        cardAudioFocusManagerProvider = DoubleCheck.provider(CardAudioFocusManager_Factory.create(contextFactory))
        cardAudioSessionManagerProvider = DoubleCheck.provider(
            CardAudioSessionManager_Factory.create(audioStateProvider)
        )
        // The clip presenter depends on analyticsEventProvider, which is assigned a few lines
        // above.
        clipPresenterProvider = DoubleCheck.provider(ClipPresenterFactory(analyticsEventProvider))
        clipUtilsProvider = DoubleCheck.provider(ClipUtilsFactory(contextFactory))
        analyticsTrackerProvider = DoubleCheck.provider(
            AnalyticsTrackerFactory(userStorageProvider, interactionsProvider, daemonsProvider)
        )
    }

    /**
     * Builds a new ClipRepositoryImpl on each call, which nothing here memoizes. Its ClipApi comes
     * from the shared Retrofit, and checkNotNullFromProvides throws NullPointerException if create
     * returns null. The other five inputs come from memoized providers, so repositories from
     * repeated calls share them. The casts must match what each provider yields, or a
     * ClassCastException is thrown.
     */
    fun createClipRepository(): ClipRepositoryImpl {
        return ClipRepositoryImpl(
            ClipRemoteDataSourceImpl(
                Preconditions.checkNotNullFromProvides(
                    (retrofitProvider.get() as Retrofit).create(ClipApi::class.java)
                )
            ),
            clipCacheDataSourceProvider.get() as ClipCacheDataSource,
            categoryRepositoryProvider.get() as CategoryRepository,
            userStorageProvider.get() as UserService,
            settingsRepositoryProvider.get() as SettingsRepository,
            deviceAttributesProvider.get() as FollowableCategoryDataSource
        )
    }

    /**
     * Returns a new CardRepository on each call. It pairs a CardRepositoryImpl, built from the
     * same three providers that cardRepositoryFactory received, with a CardMapper over the
     * memoized entity mapper. A provider yielding another type fails its cast here.
     */
    fun createCardRepository(): CardRepository {
        return CardRepository(
            CardRepositoryImpl(
                homeSwitchMapsProvider.get() as CardRemoteRepository,
                scopedRepoUseCaseProvider.get() as StorytellerUserAttributes,
                userStorageProvider.get() as UserService
            ),
            CardMapper(cardMapperProvider.get() as CardEntityMapper)
        )
    }

    /**
     * The helpers take the component as a parameter, so any code holding a component reference can
     * call them.
     */
    companion object {

        /**
         * Returns a new ItemReloadCoroutine on each call. It pairs a local subtitle source over
         * the raw context with a remote source over a SubtitleApi from the shared Retrofit.
         * checkNotNullFromProvides throws NullPointerException if create returns null.
         */
        fun createClipSubtitleRepository(appComponent: AppComponent): ItemReloadCoroutine {
            return ItemReloadCoroutine(
                SubtitleLocalDataSource(appComponent.context),
                SubtitleRemoteDataSource(
                    Preconditions.checkNotNullFromProvides(
                        (appComponent.retrofitProvider.get() as Retrofit).create(SubtitleApi::class.java)
                    )
                )
            )
        }

        /**
         * Builds a new ActionManager on each call, independent of actionManagerProvider. It wraps
         * the raw context in a new ContextHolder rather than using contextHolderProvider's, and
         * casts the platform provider to LoggingService. Its ClipValidateUseCase calls
         * createClipRepository, so each action manager owns a fresh repository that shares the
         * underlying memoized providers.
         */
        fun createActionManager(appComponent: AppComponent): ActionManager {
            return ActionManager(
                ContextHolder(appComponent.context),
                appComponent.platformProvider.get() as LoggingService,
                ClipValidateUseCase(appComponent.createClipRepository())
            )
        }
    }
}
