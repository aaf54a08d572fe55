/*
 * Wires the UI layer's object graph by hand, using Dagger's DoubleCheck.provider and
 * InstanceFactory. DoubleCheck.provider gives a lazy provider that builds its value on the first
 * get() and returns that cached instance afterwards. InstanceFactory gives a provider over an
 * object that already exists. Each property passes earlier providers into later factories, so
 * consumers share instances through shared providers, and most objects are built only on first
 * use. The main roots are contextFactory (the Context), platformProvider (the logger), preloader (JSON
 * storage), retrofitProvider (Retrofit) and storageLocalProvider. The create methods at the end read these
 * providers to build new clip, card, subtitle and action objects on every call.
 */
package com.torsano.ui.di

import android.content.Context
import com.torsano.cliprefactoring.data.cache.CacheFactory
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipDataSourceFactory
import com.torsano.cliprefactoring.data.datasource.clip.ClipFeedRemoteDataSource
import com.torsano.cliprefactoring.data.datasource.clip.ClipSource
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleFileCache
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleRemoteDataSource
import com.torsano.cliprefactoring.data.remote.api.ClipApi
import com.torsano.cliprefactoring.data.remote.api.SubtitleApi
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.data.repository.RepositoryFactory
import com.torsano.cliprefactoring.data.repository.SubtitleRepository
import com.torsano.cliprefactoring.domain.providers.ClipProviderSingletons
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveClipUseCaseFactory
import com.torsano.cliprefactoring.domain.usecase.clip.HasDescriptionUseCaseFactory
import com.torsano.cliprefactoring.domain.usecase.clip.ViewedClipIdsWriterFactory
import com.torsano.cliprefactoring.domain.usecase.clip.DomainRepositoryHolderFactory
import com.torsano.cliprefactoring.domain.usecase.clip.HasDescriptionUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleLoadUseCaseFactory
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleSaveUseCaseFactory
import com.torsano.cliprefactoring.presentation.AnalyticsPresenterFactory
import com.torsano.cliprefactoring.presentation.clip.utils.ClipUtilsFactory
import com.torsano.data.ads.AdSourceModule
import com.torsano.data.ads.AdStoreModule
import com.torsano.data.ads.AdsRepositoryFactory
import com.torsano.data.download.DownloadServiceFactory
import com.torsano.data.interactions.InteractionsModule
import com.torsano.data.interactions.UserActivityTrackerFactory
import com.torsano.data.interactions.daemons.NetworkSyncDaemonFactory
import com.torsano.data.platform.BaseLogger
import com.torsano.data.platform.PlatformLoggerModule_ProvideLoggerFactory
import com.torsano.data.preloading.ImagePreloaderFactory
import com.torsano.data.preloading.PreloaderFactory
import com.torsano.data.settings.SettingsRepository
import com.torsano.data.settings.SettingsRepositoryFactory
import com.torsano.data.settings.SettingsStoreFactory
import com.torsano.data.storage.DataStorageFactory
import com.torsano.data.storage.JsonStorageFactory
import com.torsano.data.storage.UserStorageResolver
import com.torsano.data.stories.StoryModule_ProvideCacheManagerFactory
import com.torsano.data.stories.StoryRemoteFactory
import com.torsano.data.stories.StoryStorageFactory
import com.torsano.device.userattibutes.UserAttributesFactory
import com.torsano.device.userattibutes.UserAttributesStoreFactory
import com.torsano.device.userattibutes.UserCategoryPreferences
import com.torsano.domain.ads.ports.AdPortFactory
import com.torsano.domain.audio.StoriesMuteStateManagerFactory
import com.torsano.domain.audio.ClipMuteStateManagerFactory
import com.torsano.domain.audio.MuteStateRouterFactory
import com.torsano.domain.audio.CardsMuteStateManagerFactory
import com.torsano.domain.repositories.UserAttributesRepository
import com.torsano.domain.repositories.UserAttributesRepositoryFactory
import com.torsano.domain.usecases.analytics.InteractionAnalyticsUseCasesImplFactory
import com.torsano.domain.usecases.analytics.ClipAnalyticsTrackerFactory
import com.torsano.domain.usecases.analytics.AdEventTrackerFactory
import com.torsano.domain.usecases.analytics.AnalyticsTrackerFactory
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes
import com.torsano.domain.usecases.attributes.StorytellerUserAttributesFactory
import com.torsano.domain.usecases.card.CardInteractionUseCaseFactory
import com.torsano.domain.usecases.card.CardUseCaseFactory
import com.torsano.domain.usecases.clip.ClipUseCase_Factory
import com.torsano.domain.usecases.interactions.UserActivitySyncUseCaseFactory
import com.torsano.domain.usecases.interactions.InteractionsUseCaseFactory
import com.torsano.domain.usecases.settings.SettingsUseCasesFactory
import com.torsano.domain.usecases.subtitle.SubtitleUseCase_Factory
import com.torsano.remote.api.interceptors.InterceptorFactory
import com.torsano.remote.card.CardApi
import com.torsano.remote.card.CardCacheDataSourceFactory
import com.torsano.remote.card.CardCacheDataSourceImpl
import com.torsano.remote.card.CardCacheStorage
import com.torsano.remote.card.CardCacheStorageFactory
import com.torsano.remote.card.CardRemoteDataSourceFactory
import com.torsano.remote.card.CardRemoteDataSourceImpl
import com.torsano.remote.card.CardRepositoryFactory
import com.torsano.remote.card.CardRepositoryImpl
import com.torsano.remote.search.SearchRepositoryFactory
import com.torsano.remote.search.SearchViewModelFactory
import com.torsano.ui.bottomsheet.BottomSheetWebViewFactory
import com.torsano.ui.common.AppContextHelperFactory
import com.torsano.ui.common.ContextHolder
import com.torsano.ui.common.MediaPreloaderFactory
import com.torsano.ui.compose.components.cards.ActionManager
import com.torsano.ui.compose.components.cards.ActionManager_Factory
import com.torsano.ui.compose.components.cards.CardAudioFocusManager_Factory
import com.torsano.ui.compose.components.cards.CardAudioSessionManager_Factory
import com.torsano.ui.compose.viewmodel.StorytellerTileAnimationController_Factory
import com.torsano.ui.customviews.StorytellerPlayerImplFactory
import com.torsano.ui.debugtools.DebugStorageFactory
import com.torsano.ui.di.compose.clips.ClipApiFactory
import com.torsano.ui.di.modules.AnalyticsUseCaseFactory
import com.torsano.ui.di.modules.CacheDataSourceFactory
import com.torsano.ui.di.modules.CardApiFactory
import com.torsano.ui.di.modules.CardExoPlayerFactoryProvider
import com.torsano.ui.di.modules.DefaultHttpDataSourceFactory
import com.torsano.ui.di.modules.DiskCacheFactory
import com.torsano.ui.di.modules.ImageLoaderFactory
import com.torsano.ui.di.modules.ImmediateDispatcherModule
import com.torsano.ui.di.modules.IoDispatcherModule
import com.torsano.ui.di.modules.IoScopeFactory
import com.torsano.ui.di.modules.JsonFactoryHolder
import com.torsano.ui.di.modules.MainImmediateScopeFactory
import com.torsano.ui.di.modules.MemoryCacheFactory
import com.torsano.ui.di.modules.NetCacheFactory
import com.torsano.ui.di.modules.OkHttpClientBuilderFactory
import com.torsano.ui.di.modules.PagerFactory
import com.torsano.ui.di.modules.PlatformTypeFactory
import com.torsano.ui.di.modules.PlayerFactory
import com.torsano.ui.di.modules.PriorityDataSourceFactory
import com.torsano.ui.di.modules.PriorityTaskManagerModule
import com.torsano.ui.di.modules.RetrofitFactory
import com.torsano.ui.di.modules.SearchApiFactory
import com.torsano.ui.di.modules.SettingsApiFactory
import com.torsano.ui.di.modules.SimpleCacheFactory
import com.torsano.ui.di.modules.StoryApiFactory
import com.torsano.ui.di.modules.VideoCacheDataSourceFactory
import com.torsano.ui.list.StorytellerSearchDelegate_Factory
import com.torsano.ui.onboarding.OnboardingContractImpl
import com.torsano.ui.onboarding.OnboardingDependencies
import com.torsano.ui.pager.PagerComponentImpl
import com.torsano.ui.pager.PagerDependencies
import com.torsano.ui.pager.PagerEffectsImpl
import com.torsano.ui.pager.PagerOwner
import com.torsano.ui.pager.PagerSingletons
import com.torsano.ui.pager.delegates.PagerDelegatesFactory
import com.torsano.ui.pager.pages.PageEffectsProvider
import com.torsano.ui.pager.pages.ProviderCouple
import com.torsano.ui.pager.pages.ProviderCoupleComponent
import com.torsano.ui.pager.pages.ProviderPair
import com.torsano.ui.pager.pages.ProviderTwin
import com.torsano.ui.pager.pages.ProviderTwinComponent
import com.torsano.ui.pager.pages.QuadProviders
import com.torsano.ui.pager.pages.QuadProvidersComponent
import com.torsano.ui.pager.pages.TripleProviders
import com.torsano.ui.pager.pages.TripleProvidersComponent
import com.torsano.ui.pager.screenevents.ScreenEventsFactory
import com.torsano.ui.pager.screenevents.ScreenEventsModule
import com.torsano.data.SingleStoryDataSource
import com.torsano.ui.di.modules.BottomSheetApiFactory
import com.torsano.ui.di.modules.DataApiFactory
import com.torsano.ui.di.modules.DeviceInitializerFactory
import com.torsano.ui.di.modules.DispatcherProviderModule
import com.torsano.ui.di.modules.LifecycleOwnerModule
import com.torsano.ui.di.modules.MainScopeFactory
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.InstanceFactory
import dagger.internal.Preconditions
import retrofit2.Retrofit

/**
 * Properties are initialized top to bottom, so a new provider must be declared below every
 * provider it receives. The two init blocks run at their places in that sequence. appModule is
 * read only by the sessionProvider factory and is not stored.
 */
internal class StorytellerComponent(
    appModule: AppModule,
    @JvmField val context: Context
) : RememberComponentScope {

    /**
     * Refers back to this same component, so code holding sharedModule reaches exactly the
     * providers declared here.
     */
    @JvmField
    val sharedModule: StorytellerComponent = this
    /**
     * Logger provider: createActionManager casts its get() result to BaseLogger. Many factories
     * below take it, and because it is a DoubleCheck they all receive one logger instance.
     */
    @JvmField
    val platformProvider = DoubleCheck.provider(PlatformLoggerModule_ProvideLoggerFactory.INSTANCE)
    /**
     * Built eagerly with the component as its argument, while later properties are still unset.
     * Its only consumer here is the sessionProvider factory.
     */
    @JvmField
    val feature = ComponentBuilderFactory(this)
    /**
     * Private; its only consumer is interface_, which wraps this ImmediateDispatcherModule
     * provider in MainImmediateScopeFactory.
     */
    private val immediateDispatcher =
        DoubleCheck.provider(ImmediateDispatcherModule.INSTANCE)
    /**
     * The trailing underscore is needed because interface is a hard keyword in Kotlin. sessionProvider and
     * screenEvents both take this provider, so they read one cached instance.
     */
    @JvmField
    val interface_ =
        DoubleCheck.provider(
            MainImmediateScopeFactory(
                immediateDispatcher
            )
        )
    /**
     * Combines appModule with platformProvider, feature and interface_. Nothing is built until the first
     * get().
     */
    @JvmField
    val sessionProvider =
        DoubleCheck.provider(
            StorytellerDataFactory(
                appModule,
                platformProvider,
                feature,
                interface_
            )
        )
    /**
     * Default value from ScreenEventsModule. It goes into both OnboardingDependencies and
     * PagerOwner, which therefore share it.
     */
    @JvmField
    val emitter =
        DoubleCheck.provider(ScreenEventsModule.defaultProvider)
    /**
     * Shares interface_ with sessionProvider. It is also handed to onboarding and the pager owner.
     */
    @JvmField
    val screenEvents =
        DoubleCheck.provider(
            ScreenEventsFactory(
                interface_
            )
        )
    /**
     * Exposes the constructor's Context as a provider. InstanceFactory returns the same object on
     * every get(), so no DoubleCheck is needed. Most platform-facing factories below take this
     * provider.
     */
    @JvmField
    val contextFactory =
        InstanceFactory.create(
            context
        )
    /**
     * Cache shared by cacheDataSourceFactoryProvider and videoCacheDataSourceFactoryProvider. Wrapping it in DoubleCheck means both data-source
     * factories receive one cache instance rather than one each.
     */
    @JvmField
    val videoCacheProvider =
        DoubleCheck.provider(
            SimpleCacheFactory(
                contextFactory
            )
        )
    /**
     * HTTP data-source factory. It is used directly by videoCacheDataSourceFactoryProvider, playerProvider and
     * cacheClearAction, and indirectly through priorityDataSourceFactoryProvider.
     */
    @JvmField
    val defaultHttpDataSourceFactoryProvider =
        DoubleCheck.provider(
            DefaultHttpDataSourceFactory(
                contextFactory
            )
        )
    /**
     * One instance is shared by priorityDataSourceFactoryProvider, PreloaderFactory and StorytellerPlayerImplFactory, because
     * all three take this same provider.
     */
    @JvmField
    val priorityTaskManagerProvider =
        DoubleCheck.provider(PriorityTaskManagerModule.INSTANCE)
    /**
     * Private. It layers priorityTaskManagerProvider over defaultHttpDataSourceFactoryProvider, and its only consumer is cacheDataSourceFactoryProvider.
     */
    private val priorityDataSourceFactoryProvider =
        DoubleCheck.provider(
            PriorityDataSourceFactory(
                defaultHttpDataSourceFactoryProvider,
                priorityTaskManagerProvider
            )
        )
    /**
     * Pairs the shared cache with the priority-aware source. Compare videoCacheDataSourceFactoryProvider, which uses the
     * same cache without that layer.
     */
    @JvmField
    val cacheDataSourceFactoryProvider = DoubleCheck.provider(
        CacheDataSourceFactory(
            videoCacheProvider,
            priorityDataSourceFactoryProvider
        )
    )
    /**
     * Pairs videoCacheProvider with defaultHttpDataSourceFactoryProvider directly, skipping priorityDataSourceFactoryProvider. So reads made
     * through this provider are not routed via priorityTaskManagerProvider.
     */
    @JvmField
    val videoCacheDataSourceFactoryProvider =
        DoubleCheck.provider(
            VideoCacheDataSourceFactory(
                videoCacheProvider,
                defaultHttpDataSourceFactoryProvider
            )
        )
    /**
     * IoDispatcher provider; its only consumer is ioScopeProvider.
     */
    @JvmField
    val ioDispatcherProvider =
        DoubleCheck.provider(IoDispatcherModule.INSTANCE)
    /**
     * Passed to PreloaderFactory, StorytellerPlayerImplFactory, Retrofit and StorytellerUserAttributesFactory,
     * so all four share one instance.
     */
    @JvmField
    val ioScopeProvider =
        DoubleCheck.provider(IoScopeFactory(ioDispatcherProvider))
    /**
     * The same JSON instance is given to JsonStorageFactory and RetrofitFactory.
     */
    @JvmField
    val moshi =
        DoubleCheck.provider(JsonFactoryHolder.INSTANCE)
    /**
     * Not wrapped in DoubleCheck. buffers, preloader, cacheStorage and settingsStorage each wrap
     * this factory in their own DoubleCheck, so each of the four caches a separate instance rather
     * than sharing one.
     */
    @JvmField
    val preferenceStoreFactory = JsonStorageFactory(
        contextFactory,
        moshi
    )
    /**
     * Its only consumer is StoryStorageFactory.
     */
    @JvmField
    val buffers =
        DoubleCheck.provider(preferenceStoreFactory)
    /**
     * Story storage. It is read by PreloaderFactory, ImagePreloaderFactory, interactionsUseCaseFactory and
     * interactionUseCases.
     */
    @JvmField
    val storiesProvider =
        DoubleCheck.provider(
            StoryStorageFactory(
                buffers
            )
        )
    /**
     * Gathers both cached data sources, defaultHttpDataSourceFactoryProvider, ioScopeProvider, the logger, priorityTaskManagerProvider and
     * story storage. Arguments are positional and must follow the factory's constructor order.
     */
    @JvmField
    val cacheClearAction =
        DoubleCheck.provider(
            PreloaderFactory(
                cacheDataSourceFactoryProvider,
                videoCacheDataSourceFactoryProvider,
                defaultHttpDataSourceFactoryProvider,
                ioScopeProvider,
                platformProvider,
                priorityTaskManagerProvider,
                storiesProvider
            )
        )
    /**
     * Built from cacheClearAction plus the same cache pieces. It is reused by onboarding and by
     * all five pager provider wrappers below.
     */
    @JvmField
    val cacheClearer =
        DoubleCheck.provider(
            StorytellerPlayerImplFactory(
                contextFactory,
                platformProvider,
                cacheClearAction,
                priorityTaskManagerProvider,
                videoCacheDataSourceFactoryProvider,
                ioScopeProvider
            )
        )
    /**
     * The most widely shared of the four JSON storage instances. It is read by the audio
     * factories, debug storage, interceptors, Retrofit, the subtitle use cases and the clip use
     * case.
     */
    @JvmField
    val preloader =
        DoubleCheck.provider(preferenceStoreFactory)
    /**
     * Built eagerly at construction, but it holds only providers, so no objects behind them are
     * created yet.
     */
    private val onboardingDependencies =
        OnboardingDependencies(
            emitter,
            screenEvents,
            cacheClearer,
            preloader
        )
    /**
     * OnboardingContractImpl is constructed right here. Every get() on this provider returns that
     * one object.
     */
    @JvmField
    val preloaderProvider =
        InstanceFactory.create(
            OnboardingContractImpl(
                onboardingDependencies
            )
        )
    /**
     * Exposed for consumers outside this file; nothing below reads it.
     */
    @JvmField
    val preloadManager =
        DoubleCheck.provider(PagerSingletons.INSTANCE)
    /**
     * Private; its only consumer is okHttpClientBuilderProvider.
     */
    private val diskCacheProvider =
        DoubleCheck.provider(NetCacheFactory(contextFactory))
    /**
     * Not wrapped in DoubleCheck, so this component adds no caching: each get() by
     * ImageLoaderFactory or OkHttpClientFactory goes straight to OkHttpClientBuilderFactory.
     */
    @JvmField
    val okHttpClientBuilderProvider = OkHttpClientBuilderFactory(diskCacheProvider)
    /**
     * Memory and disk cache providers; both go only into ImageLoaderFactory.
     */
    @JvmField
    val timeouts =
        DoubleCheck.provider(MemoryCacheFactory(contextFactory))
    private val preloadExpiry =
        DoubleCheck.provider(DiskCacheFactory(contextFactory))
    /**
     * Combines the Context, the unscoped okHttpClientBuilderProvider and the two caches. It is shared by
     * preloadScheduler and mediaPreloader.
     */
    @JvmField
    val preloadFlow =
        DoubleCheck.provider(
            ImageLoaderFactory(
                contextFactory,
                okHttpClientBuilderProvider,
                timeouts,
                preloadExpiry
            )
        )
    /**
     * Takes story storage and the image loader.
     */
    @JvmField
    val preloadScheduler =
        DoubleCheck.provider(
            ImagePreloaderFactory(
                contextFactory,
                storiesProvider,
                preloadFlow
            )
        )
    /**
     * Ends up inside PagerDependencies through analyticsProvider.
     */
    @JvmField
    val mediaPreloader =
        DoubleCheck.provider(
            MediaPreloaderFactory(
                contextFactory,
                preloadScheduler,
                cacheClearAction,
                preloadFlow
            )
        )
    /**
     * Private; its only consumer is interactionsProvider.
     */
    private val interactions =
        DoubleCheck.provider(InteractionsModule.INSTANCE)
    /**
     * Shared by PagerOwner, DataStorageFactory, NetworkSyncDaemonFactory and every analytics
     * factory, so all of them receive one tracker instance.
     */
    @JvmField
    val interactionsProvider =
        DoubleCheck.provider(
            UserActivityTrackerFactory(
                interactions
            )
        )
    /**
     * progressTracker and progressProvider both derive from preloader. audioManagerProvider combines
     * them.
     */
    @JvmField
    val progressTracker =
        DoubleCheck.provider(ClipMuteStateManagerFactory(preloader))
    private val progressProvider =
        DoubleCheck.provider(StoriesMuteStateManagerFactory(preloader))
    /**
     * Used by PagerOwner, cardPlayer, DataStorageFactory and the Quad and Triple pager wrappers.
     */
    @JvmField
    val audioManagerProvider =
        DoubleCheck.provider(
            MuteStateRouterFactory(
                progressTracker,
                progressProvider
            )
        )
    /**
     * Combines the Context with audioManagerProvider.
     */
    @JvmField
    val cardPlayer =
        DoubleCheck.provider(
            PagerFactory(
                contextFactory,
                audioManagerProvider
            )
        )
    /**
     * PagerOwner and PagerEffectsImpl are both built at construction. This provider returns that
     * single pair on every get().
     */
    @JvmField
    val cardCache =
        InstanceFactory.create(
            PagerEffectsImpl(
                PagerOwner(
                    interactionsProvider,
                    emitter,
                    screenEvents,
                    audioManagerProvider,
                    cardPlayer
                )
            )
        )
    @JvmField
    val storyCacheProvider =
        DoubleCheck.provider(
            DebugStorageFactory(
                preloader
            )
        )
    /**
     * Its only input is the logger.
     */
    @JvmField
    val adsPortProvider =
        DoubleCheck.provider(AdPortFactory(platformProvider))
    /**
     * Shared by interceptorRegistry and analyticsModule.
     */
    @JvmField
    val platformTypeProvider =
        DoubleCheck.provider(
            PlatformTypeFactory(
                contextFactory
            )
        )
    /**
     * Its inputs are preloader, the logger and platformTypeProvider.
     */
    @JvmField
    val interceptorRegistry =
        DoubleCheck.provider(
            InterceptorFactory(
                preloader,
                platformProvider,
                platformTypeProvider
            )
        )
    /**
     * Combines the client builder with the interceptors. BottomSheetWebViewFactory and
     * NetworkSyncDaemonFactory also take this provider, so all three share one instance.
     */
    @JvmField
    val okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory(
                okHttpClientBuilderProvider,
                interceptorRegistry
            )
        )
    /**
     * Cached Retrofit. The create methods cast its get() result to Retrofit. Every API provider
     * below (search, settings, clip, story, card, channel and user) derives from this one
     * provider.
     */
    @JvmField
    val retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory(
                preloader,
                okHttpClientProvider,
                moshi,
                ioScopeProvider
            )
        )
    /**
     * Search API, shared by the search repository and the search view model.
     */
    @JvmField
    val searchApiProvider =
        DoubleCheck.provider(SearchApiFactory(retrofitProvider))
    @JvmField
    val scopeManager =
        DoubleCheck.provider(
            SearchRepositoryFactory(
                searchApiProvider
            )
        )
    @JvmField
    val userAttributesStoreProvider =
        DoubleCheck.provider(
            UserAttributesStoreFactory(
                contextFactory
            )
        )
    /**
     * createClipRepository casts its get() result to UserCategoryPreferences. userAttributesStoreProvider and
     * userCategoryPreferencesProvider both appear again in storageLocalProvider and userAttributesRepositoryProvider.
     */
    @JvmField
    val userCategoryPreferencesProvider =
        DoubleCheck.provider(
            UserAttributesFactory(
                contextFactory
            )
        )
    @JvmField
    val userPreferences =
        DoubleCheck.provider(SettingsApiFactory(retrofitProvider))
    @JvmField
    val userSnapshot =
        DoubleCheck.provider(StoryModule_ProvideCacheManagerFactory.INSTANCE)
    /**
     * Unscoped: DataStorageFactory calls it each time it builds a resolver.
     */
    @JvmField
    val interactionsUseCaseFactory =
        InteractionsUseCaseFactory(
            preloader,
            storiesProvider,
            userSnapshot
        )
    /**
     * Its own DoubleCheck over preferenceStoreFactory; its only consumer is clipLocalStatusCacheProvider.
     */
    private val cacheStorage =
        DoubleCheck.provider(preferenceStoreFactory)
    /**
     * Shared by DataStorageFactory and ClipDataSourceFactory.
     */
    @JvmField
    val clipLocalStatusCacheProvider =
        DoubleCheck.provider(CacheFactory(cacheStorage))
    /**
     * Also feeds CardAudioSessionManager, so the card audio session and DataStorageFactory share
     * one instance.
     */
    @JvmField
    val cardsMuteStateManagerProvider =
        DoubleCheck.provider(CardsMuteStateManagerFactory(preloader))
    /**
     * Has the largest fan-in, with eight inputs. The create methods cast it to
     * UserStorageResolver. The search, settings, card, ads, interaction and analytics factories
     * all read this same cached instance.
     */
    @JvmField
    val storageLocalProvider =
        DoubleCheck.provider(
            DataStorageFactory(
                preloader,
                userAttributesStoreProvider,
                userCategoryPreferencesProvider,
                interactionsProvider,
                interactionsUseCaseFactory,
                clipLocalStatusCacheProvider,
                audioManagerProvider,
                cardsMuteStateManagerProvider
            )
        )
    /**
     * Combines the settings API with storageLocalProvider.
     */
    @JvmField
    val telemetryResolver = DoubleCheck.provider(
        SettingsRepositoryFactory(
            userPreferences,
            storageLocalProvider
        )
    )
    /**
     * A third separate DoubleCheck over preferenceStoreFactory; its only consumer is settingsRepositoryProvider.
     */
    private val settingsStorage =
        DoubleCheck.provider(preferenceStoreFactory)
    /**
     * createClipRepository casts it to SettingsRepository. It is shared by SettingsUseCasesFactory,
     * UserAttributesRepositoryFactory and the five pager wrappers.
     */
    @JvmField
    val settingsRepositoryProvider =
        DoubleCheck.provider(
            SettingsStoreFactory(
                telemetryResolver,
                settingsStorage
            )
        )
    /**
     * createClipRepository casts it to ClipCacheDataSource, so repositories from that method share
     * this one cache source.
     */
    @JvmField
    val clipCacheDataSourceProvider =
        DoubleCheck.provider(ClipDataSourceFactory(clipLocalStatusCacheProvider))
    /**
     * Unscoped ClipApiFactory over Retrofit. It is wrapped eagerly by ClipSource.
     */
    private val clipApiProvider =
        ClipApiFactory(retrofitProvider)
    @JvmField
    val clipSource = ClipSource(clipApiProvider)
    /**
     * createClipRepository casts it to UserAttributesRepository. attributesUseCaseProvider builds on top of
     * it.
     */
    @JvmField
    val userAttributesRepositoryProvider =
        DoubleCheck.provider(
            UserAttributesRepositoryFactory(
                userAttributesStoreProvider,
                userCategoryPreferencesProvider,
                settingsRepositoryProvider,
                clipCacheDataSourceProvider,
                clipSource,
                storageLocalProvider
            )
        )
    /**
     * createCardRepository casts it to StorytellerUserAttributes.
     */
    @JvmField
    val attributesUseCaseProvider =
        DoubleCheck.provider(StorytellerUserAttributesFactory(userAttributesRepositoryProvider, ioScopeProvider))
    @JvmField
    val analyticsFormat =
        DoubleCheck.provider(
            SearchViewModelFactory(
                searchApiProvider,
                attributesUseCaseProvider,
                storageLocalProvider
            )
        )
    /**
     * Takes the Context and the logger.
     */
    @JvmField
    val delegate =
        DoubleCheck.provider(
            DownloadServiceFactory(
                contextFactory,
                platformProvider
            )
        )
    /**
     * Shares the OkHttp client from okHttpClientProvider.
     */
    @JvmField
    val webViewPoolProvider =
        DoubleCheck.provider(
            BottomSheetWebViewFactory(
                contextFactory,
                okHttpClientProvider,
                platformProvider
            )
        )
    /**
     * subtitleSettingsUseCaseFactory and sourceProvider are unscoped factories over preloader; ports caches its
     * value.
     */
    @JvmField
    val subtitleSettingsUseCaseFactory =
        SubtitleSaveUseCaseFactory(preloader)
    @JvmField
    val sourceProvider =
        SubtitleLoadUseCaseFactory(preloader)
    @JvmField
    val ports =
        DoubleCheck.provider(SubtitleUseCase_Factory(preloader))
    private val preferenceManager =
        AppContextHelperFactory(contextFactory)
    /**
     * Unscoped. It is passed to HasDescriptionUseCaseFactory and the three clip use-case factories, each
     * of which calls into the factory on its own.
     */
    @JvmField
    val clipRepositoryFactory = RepositoryFactory(
        clipSource,
        clipCacheDataSourceProvider,
        userAttributesRepositoryProvider,
        storageLocalProvider,
        settingsRepositoryProvider,
        userCategoryPreferencesProvider
    )
    private val hasDescriptionUseCaseFactory = HasDescriptionUseCaseFactory(clipRepositoryFactory)
    /**
     * Unscoped. createActionManager below builds an ActionManager separately, by calling the
     * constructor directly.
     */
    private val editor = ActionManager_Factory.create(
        preferenceManager,
        platformProvider,
        hasDescriptionUseCaseFactory
    )
    /**
     * PagerComponentImpl is built at construction. SettingsUseCasesFactory is constructed inline here, so
     * only this object holds it.
     */
    @JvmField
    val analyticsProvider =
        InstanceFactory.create(
            PagerComponentImpl(
                PagerDependencies(
                    mediaPreloader,
                    delegate,
                    platformProvider,
                    webViewPoolProvider,
                    subtitleSettingsUseCaseFactory,
                    sourceProvider,
                    ports,
                    editor,
                    SettingsUseCasesFactory(settingsRepositoryProvider)
                )
            )
        )
    /**
     * The five wrappers from here on all receive the same cacheClearer and settingsRepositoryProvider providers,
     * so they reach one shared instance of each. QuadProviders adds platformProvider and audioManagerProvider,
     * and TripleProviders adds audioManagerProvider.
     */
    @JvmField
    val component =
        InstanceFactory.create(
            ProviderTwinComponent(
                ProviderTwin(
                    cacheClearer,
                    settingsRepositoryProvider
                )
            )
        )
    @JvmField
    val pagerHandler = InstanceFactory.create(
        QuadProvidersComponent(
            QuadProviders(
                cacheClearer,
                platformProvider,
                settingsRepositoryProvider,
                audioManagerProvider
            )
        )
    )
    @JvmField
    val pagerManager =
        InstanceFactory.create(
            ProviderCoupleComponent(
                ProviderCouple(
                    settingsRepositoryProvider,
                    cacheClearer
                )
            )
        )
    @JvmField
    val pagerProvider =
        InstanceFactory.create(PageEffectsProvider(ProviderPair(cacheClearer, settingsRepositoryProvider)))
    @JvmField
    val pagerSource =
        InstanceFactory.create(
            TripleProvidersComponent(
                TripleProviders(
                    audioManagerProvider,
                    cacheClearer,
                    settingsRepositoryProvider
                )
            )
        )
    @JvmField
    val clipProviderSingletons =
        DoubleCheck.provider(ClipProviderSingletons.factory)
    /**
     * Story API, shared by resourceMap, NetworkSyncDaemonFactory and AdsRepositoryFactory.
     */
    @JvmField
    val storiesApiProvider =
        DoubleCheck.provider(StoryApiFactory(retrofitProvider))
    @JvmField
    val resourceMap =
        DoubleCheck.provider(StoryRemoteFactory(storiesApiProvider))
    /**
     * Its inputs are interactionsProvider, the story API, the OkHttp client, the logger and the Context. The
     * analytics tracker, module, reporter, dispatcher and logger all take this one instance.
     */
    @JvmField
    val interactionsDaemonProvider =
        DoubleCheck.provider(
            NetworkSyncDaemonFactory(
                interactionsProvider,
                storiesApiProvider,
                okHttpClientProvider,
                platformProvider,
                contextFactory
            )
        )
    @JvmField
    val analyticsTrackerProvider =
        DoubleCheck.provider(
            AnalyticsTrackerFactory(
                storageLocalProvider,
                interactionsProvider,
                interactionsDaemonProvider
            )
        )
    init {
        DoubleCheck.provider(StorytellerSearchDelegate_Factory.create())
    }

    @JvmField
    val flagRegistry =
        DoubleCheck.provider(AdSourceModule.INSTANCE)
    /**
     * All three clip factories receive the same unscoped clipRepositoryFactory.
     */
    @JvmField
    val removeClipUseCaseFactory = RemoveClipUseCaseFactory(clipRepositoryFactory)
    @JvmField
    val viewedClipIdsWriterFactory = ViewedClipIdsWriterFactory(clipRepositoryFactory)
    @JvmField
    val domainRepositoryHolderFactory = DomainRepositoryHolderFactory(clipRepositoryFactory)
    /**
     * createCardRepository casts its get() result to CardApi.
     */
    @JvmField
    val cardApiProvider =
        DoubleCheck.provider(CardApiFactory(retrofitProvider))
    /**
     * Takes the same three providers that createCardRepository reads directly.
     */
    @JvmField
    val cardRemoteDataSourceFactory =
        CardRemoteDataSourceFactory(
            cardApiProvider,
            attributesUseCaseProvider,
            storageLocalProvider
        )
    /**
     * Cached, so repositories from cardRepositoryFactory and from createCardRepository share one
     * CardCacheStorage instance.
     */
    @JvmField
    val cardCacheStorageProvider =
        DoubleCheck.provider(CardCacheStorageFactory.INSTANCE)
    /**
     * Private. CardUseCaseFactory and CardInteractionUseCaseFactory both take it.
     */
    private val cardRepositoryFactory =
        CardRepositoryFactory(
            cardRemoteDataSourceFactory,
            CardCacheDataSourceFactory(cardCacheStorageProvider)
        )
    @JvmField
    val interactionUseCases =
        UserActivitySyncUseCaseFactory(
            resourceMap,
            storiesProvider,
            platformProvider,
            storageLocalProvider,
            removeClipUseCaseFactory,
            viewedClipIdsWriterFactory,
            domainRepositoryHolderFactory,
            CardUseCaseFactory(cardRepositoryFactory),
            CardInteractionUseCaseFactory(cardRepositoryFactory)
        )
    @JvmField
    val tileAnimationController =
        DoubleCheck.provider(StorytellerTileAnimationController_Factory.create())
    @JvmField
    val analyticsModule =
        DoubleCheck.provider(
            AnalyticsUseCaseFactory(
                storageLocalProvider,
                interactionsProvider,
                interactionsDaemonProvider,
                platformTypeProvider
            )
        )
    @JvmField
    val pagerDelegates =
        DoubleCheck.provider(PagerDelegatesFactory)
    /**
     * One shared timing holder: the pager stamps it on close requests, page players read it.
     */
    @JvmField
    val storytellerDelegateProvider =
        DoubleCheck.provider(dagger.internal.Factory { com.torsano.ui.common.TimingConfig() })
    @JvmField
    val adsCache =
        DoubleCheck.provider(AdStoreModule.INSTANCE)
    /**
     * Reuses videoCacheDataSourceFactoryProvider and defaultHttpDataSourceFactoryProvider, so it shares their data-source instances.
     */
    @JvmField
    val playerProvider =
        DoubleCheck.provider(
            PlayerFactory(
                contextFactory,
                videoCacheDataSourceFactoryProvider,
                defaultHttpDataSourceFactoryProvider
            )
        )
    /**
     * Adds preloader to the common analytics inputs; initRegistry consumes it.
     */
    @JvmField
    val analyticsReporter =
        DoubleCheck.provider(
            AdEventTrackerFactory(
                storageLocalProvider,
                interactionsProvider,
                interactionsDaemonProvider,
                preloader
            )
        )

    init {
        DoubleCheck.provider(ClipUseCase_Factory(preloader))
    }

    @JvmField
    val adsRepositoryProvider =
        DoubleCheck.provider(
            AdsRepositoryFactory(
                storiesApiProvider,
                storageLocalProvider
            )
        )
    @JvmField
    val analyticsDispatcher =
        DoubleCheck.provider(
            InteractionAnalyticsUseCasesImplFactory(
                storageLocalProvider,
                interactionsProvider,
                interactionsDaemonProvider
            )
        )
    @JvmField
    val contextExtensions =
        DoubleCheck.provider(DataApiFactory(retrofitProvider))
    @JvmField
    val locale =
        DoubleCheck.provider(BottomSheetApiFactory(retrofitProvider))
    /**
     * Pairs the Context with the videoCacheDataSourceFactoryProvider data source.
     */
    @JvmField
    val strategyRegistry =
        DoubleCheck.provider(
            CardExoPlayerFactoryProvider(
                contextFactory,
                videoCacheDataSourceFactoryProvider
            )
        )
    @JvmField
    val cardAudioFocusManager =
        DoubleCheck.provider(CardAudioFocusManager_Factory.create(contextFactory))
    /**
     * Shares its audio storage instance with storageLocalProvider.
     */
    @JvmField
    val registry =
        DoubleCheck.provider(
            CardAudioSessionManager_Factory.create(
                cardsMuteStateManagerProvider
            )
        )
    @JvmField
    val initRegistry =
        DoubleCheck.provider(AnalyticsPresenterFactory(analyticsReporter))
    @JvmField
    val resolver =
        DoubleCheck.provider(ClipUtilsFactory(contextFactory))
    @JvmField
    val analyticsLogger =
        DoubleCheck.provider(
            ClipAnalyticsTrackerFactory(
                storageLocalProvider,
                interactionsProvider,
                interactionsDaemonProvider
            )
        )


    /**
     * Main scope over the main dispatcher, for work of the facade that is not tied to a screen.
     */
    @JvmField
    val mainCoroutineScopeProvider =
        DoubleCheck.provider(MainScopeFactory(DoubleCheck.provider(DispatcherProviderModule.INSTANCE)))
    @JvmField
    val bottomSheetApiProvider =
        DoubleCheck.provider(BottomSheetApiFactory(retrofitProvider))
    @JvmField
    val homeApiProvider =
        DoubleCheck.provider(DataApiFactory(retrofitProvider))
    /**
     * interactionsUseCaseFactory is the use case that empties the status stores when the user changes.
     */
    @JvmField
    val clearStatusStoresUseCaseProvider =
        DoubleCheck.provider(interactionsUseCaseFactory)
    /**
     * The preference store again, under the name the data scopes and the clip screens read.
     */
    @JvmField
    val repositoryProvider = preloader
    /**
     * Resolves the global data scope lazily, so building it here reads nothing yet.
     */
    @JvmField
    val singleStoryDataSourceProvider =
        DoubleCheck.provider(Factory { SingleStoryDataSource() })
    /**
     * Deferred initialization state: the process lifecycle owner and the logger.
     */
    @JvmField
    val storytellerInitializerProvider =
        DoubleCheck.provider(DeviceInitializerFactory(DoubleCheck.provider(LifecycleOwnerModule.INSTANCE), platformProvider))

    /*
     * The names the facade, part 001 and the feature code use for the providers above.
     */
    val loggingServiceProvider get() = platformProvider
    val loggerProvider get() = platformProvider
    val mainImmediateCoroutineScopeProvider get() = interface_
    val ioCoroutineScopeProvider get() = ioScopeProvider
    val dataSourceManagerProvider get() = sessionProvider
    val datasourceManagerProvider get() = sessionProvider
    val scopeManagerProvider get() = sessionProvider
    val scopeRegistryProvider get() = sessionProvider
    val selfComponent: StorytellerComponent get() = this
    val self: StorytellerComponent get() = this
    val coreComponent: StorytellerComponent get() = this
    val appComponent: StorytellerComponent get() = this
    val appComponentImpl: StorytellerComponent get() = this
    val storytellerComponent: StorytellerComponent get() = this
    val appContext: Context get() = context
    val prefsServiceProvider get() = preloader
    val interactionServiceProvider get() = interactionsProvider
    val settingsServiceProvider get() = settingsRepositoryProvider
    val apiKeyInterceptorProvider get() = interceptorRegistry
    val userAttributesProvider get() = attributesUseCaseProvider
    val userManagerProvider get() = storageLocalProvider
    val saveUserActivityStatusUseCaseProvider get() = interactionUseCases
    val clipAdsAnalyticsManagerProvider get() = analyticsReporter
    val videoPreloadServiceProvider get() = cacheClearAction
    val imagePreloadServiceProvider get() = preloadScheduler
    val stringsProvider get() = timeouts
    val imageLoaderProvider get() = preloadFlow
    val jsonProvider get() = moshi
    val storytellerJsonProvider get() = moshi
    val tileAnimationProvider get() = tileAnimationController
    val sdkInitializationAnalyticsUseCasesProvider get() = analyticsModule
    val analyticsUseCase get() = analyticsModule
    val settingsPort get() = settingsRepositoryProvider
    val settingsPortProvider get() = settingsRepositoryProvider
    val adSource get() = flagRegistry
    val bottomSheetProvider get() = webViewPoolProvider
    val clipUtilsProvider get() = resolver
    val dispatchersProvider get() = clipProviderSingletons
    val storageModuleProvider get() = buffers
    val storiesRepositoryProvider get() = resourceMap
    val muteStateRouter get() = audioManagerProvider
    val adModuleRegistryProvider get() = adsCache
    val adsPort get() = adsPortProvider
    val clipAdsPresenter get() = initRegistry
    val analyticsHolder get() = analyticsReporter
    val analyticsPortN get() = analyticsModule
    val screenEventsProvider get() = emitter
    val screenEventFlowsProvider get() = emitter
    val screenEventBusProvider get() = emitter
    val dismissRequestTrackerProvider get() = screenEvents
    val screenEventHandlerProvider get() = screenEvents

    fun clipsRepository(): ClipRepositoryImpl = createClipRepository()
    fun clipRepository(): ClipRepositoryImpl = createClipRepository()

    companion object {
        // Builds a new repository and a new SubtitleFileCache on each call. Only the Retrofit
        // instance is shared across calls.
        @JvmStatic
        fun createSubtitleRepository(self: StorytellerComponent): SubtitleRepository {
            val subtitleFileCache = SubtitleFileCache(self.context)
            // Throws ClassCastException if the provider yields something other than Retrofit.
            val retrofit = self.retrofitProvider.get() as Retrofit
            val subtitleApi = retrofit.create(SubtitleApi::class.java)
            // checkNotNullFromProvides throws NullPointerException on null, so a missing API fails
            // here rather than inside the data source.
            return SubtitleRepository(
                subtitleFileCache,
                SubtitleRemoteDataSource(
                    Preconditions.checkNotNullFromProvides(subtitleApi)
                )
            )
        }

        // Returns a new ActionManager on each call. It also builds a new clip repository through
        // createClipRepository, so action managers never share a repository, although they share
        // the logger and the repository's cached providers.
        @JvmStatic
        fun createActionManager(self: StorytellerComponent): ActionManager {
            return ActionManager(
                ContextHolder(
                    self.context
                ), self.platformProvider.get() as BaseLogger, HasDescriptionUseCase(self.createClipRepository())
            )
        }
    }

    /**
     * Each call makes a new repository and a new ClipApi proxy. The cached collaborators, such as
     * clipCacheDataSourceProvider and settingsRepositoryProvider, are the same instances for every repository returned.
     */
    fun createClipRepository(): ClipRepositoryImpl {
        val retrofit = retrofitProvider.get() as Retrofit
        val clipApi = retrofit.create(ClipApi::class.java)
        return ClipRepositoryImpl(
            ClipFeedRemoteDataSource(
                Preconditions.checkNotNullFromProvides(clipApi)
            ),
            clipCacheDataSourceProvider.get() as ClipCacheDataSource,
            userAttributesRepositoryProvider.get() as UserAttributesRepository,
            storageLocalProvider.get() as UserStorageResolver,
            settingsRepositoryProvider.get() as SettingsRepository,
            userCategoryPreferencesProvider.get() as UserCategoryPreferences
        )
    }

    /**
     * Builds new remote and cache data-source wrappers on each call. Both wrap the shared API,
     * user attributes, resolver and card storage instances.
     */
    fun createCardRepository(): CardRepositoryImpl {
        return CardRepositoryImpl(
            CardRemoteDataSourceImpl(
                cardApiProvider.get() as CardApi,
                attributesUseCaseProvider.get() as StorytellerUserAttributes,
                storageLocalProvider.get() as UserStorageResolver
            ),
            CardCacheDataSourceImpl(cardCacheStorageProvider.get() as CardCacheStorage)
        )
    }

}
