/*
 * Builds the clip list screen's view model from a dependency component. The component is treated
 * as a ClipFeedComponent, and its screen-level values (source id, feed model, starting clip key,
 * search input, theme, autoplay, opened reason, presentation and ad configuration) are passed
 * straight through. Every use case and service is constructed here around objects fetched from the
 * shared parent StorytellerComponent. Nothing is kept between calls, so each create call builds new
 * use-case objects and a new AnalyticsTimingState.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.data.ads.AdsRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.providers.ClipBottomBannerAdService
import com.torsano.cliprefactoring.domain.providers.RepositoryHolder
import com.torsano.cliprefactoring.domain.usecase.clip.BetweenClipsAdsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipAdsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedCacheWriter
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSettingsService
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSettingsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipPagingConfigUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.UserAttributesCounter
import com.torsano.cliprefactoring.domain.usecase.clip.UserAttributesUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.LoadSubtitlesUseCase
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.subtitle.SubtitleParserDependencies
import com.torsano.domain.usecases.analytics.AnalyticsTimingState
import com.torsano.domain.usecases.bottomsheet.BottomSheetPreloadUseCase
import com.torsano.domain.usecases.data.GamProviderUseCase
import com.torsano.ui.ThemeResolver
import com.torsano.ui.di.ClipFeedComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.compose.clips.ClipFeedApi
import kotlinx.coroutines.Dispatchers

/**
 * Implements the AndroidX factory contract, so a ViewModelProvider can ask it for the view model.
 * The constructor only stores the component, and all wiring happens inside create, which the
 * provider calls when its store has no instance yet.
 */
internal class ClipListViewModelFactory(
    private val component: ClipFeedApi,
) : ViewModelProvider.Factory {
    /**
     * The suppression covers the final cast to T, which type erasure makes unchecked. modelClass
     * is never read, so whatever class is requested, a ClipListViewModel is what gets built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is a hard cast, so a ClipFeedApi that is not a ClipFeedComponent throws
        // ClassCastException when create runs, not when the factory is constructed.
        val clipComponent = component as ClipFeedComponent
        // Inside with, unqualified names such as sourceId, clipKey, theme and parent
        // resolve against clipComponent first, and every argument below is read from there.
        return with(clipComponent) {
            // All arguments are named, so the pairing is fixed by the labels, not by position.
            // Lookups such as clipRepository() and settingsRepositoryProvider.get() are repeated
            // per argument instead of being stored once, and the platformProvider value also
            // serves as the logger.
            ClipListViewModel(
                startClipId = sourceId,
                initialFeed = feedModel,
                clipKey = clipKey,
                searchInput = searchInput,
                uiTheme = theme,
                isStandalone = autoPlay,
                openedReason = openedReason,
                clipAnalyticsHolder = presentationModel,
                adConfiguration = adConfiguration,
                clipFeedUpdateUseCase = ClipFeedUseCase(parent.clipRepository()),
                clipListenFeedUseCase = GetClipStateUseCase(parent.clipRepository()),
                loadingManager = parent.mediaPreloader.get(),
                subtitleGetUseCase = LoadSubtitlesUseCase(
                    StorytellerComponent.createSubtitleRepository(parent),
                    SubtitleParserDependencies(Dispatchers.IO, parent.platformProvider.get())
                ),
                preloadBottomSheetWebViewUseCase = BottomSheetPreloadUseCase(parent.bottomSheetProvider.get()),
                clipAddViewedUseCase = RemoveClipUseCase(parent.clipRepository()),
                clipGetPagingConfigUseCase = ClipPagingConfigUseCase(parent.settingsRepositoryProvider.get()),
                clipGetAdUseCase = ClipAdsUseCase(
                    RepositoryHolder(
                        AdsRepository(
                            parent.adSource.get(), parent.loggerProvider.get(), parent.adsRepositoryProvider.get(),
                            parent.ioCoroutineScopeProvider.get(), parent.adsPort.get(), parent.adModuleRegistryProvider.get(),
                            parent.clipAdsAnalyticsManagerProvider.get(), parent.settingsRepositoryProvider.get()
                        )
                    ),
                    parent.settingsRepositoryProvider.get(),
                    GamProviderUseCase(parent.adModuleRegistryProvider.get())
                ),
                clipGetAdFrequencyUseCase = ClipSettingsUseCase(parent.settingsRepositoryProvider.get()),
                clipGetAdInitialIndexUseCase = BetweenClipsAdsUseCase(parent.settingsRepositoryProvider.get()),
                clipGetAdRequestTimeoutUseCase = ClipSettingsService(parent.settingsRepositoryProvider.get()),
                themeHolder = ThemeResolver(parent.context),
                settingsThemeGetUseCase = ThemeSettingsProvider(parent.settingsRepositoryProvider.get()),
                clipAnalyticsManager = parent.analyticsLogger.get(),
                clipAdsAnalyticsManager = parent.clipAdsAnalyticsManagerProvider.get(),
                clipPlayerVisibilityTracker = parent.clipAdsPresenter.get(),
                durationViewedManager = AnalyticsTimingState(),
                clipSaveEntityUseCase = ClipFeedCacheWriter(parent.clipRepository()),
                userCustomAttributesGetSizeUseCase = UserAttributesCounter(parent.attributesUseCaseProvider.get()),
                userFollowedCategoriesObserveUseCase = UserAttributesUseCase(parent.userAttributesRepositoryProvider.get()),
                loggingService = parent.platformProvider.get(),
                globalMuteStateManager = parent.muteStateRouter.get(),
                bottomBannerAdService = ClipBottomBannerAdService(
                    parent.adsPortProvider.get(),
                    parent.platformProvider.get(),
                    parent.adModuleRegistryProvider.get(),
                    parent.clipAdsAnalyticsManagerProvider.get()
                ),
                clipAudioFocusManager = parent.clipUtilsProvider.get(),
            )
        } as T
    }
}
