/*
 * Builds the clip list screen's view model from a dependency component. The component is treated
 * as a ClipFeedComponent, and its screen-level values (source id, feed model, starting clip key,
 * search input, theme, autoplay, opened reason, presentation and ad configuration) are passed
 * straight through. Every use case and service is constructed here around objects fetched from the
 * shared storytellerComponent. Nothing is kept between calls, so each create call builds new
 * use-case objects and a new AnalyticsTimingState.
 */
package com.torsano.cliprefactoring.presentation.clip.list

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
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSettingsUseCase2
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.UserAttributesCounter
import com.torsano.cliprefactoring.domain.usecase.clip.UserAttributesUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.LoadSubtitlesUseCase
import com.torsano.data.ads.AdsRepository
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.subtitle.SubtitleParserDependencies
import com.torsano.domain.usecases.analytics.AnalyticsTimingState
import com.torsano.domain.usecases.bottomsheet.BottomSheetPreloadUseCase
import com.torsano.domain.usecases.data.GamProviderUseCase
import com.torsano.ui.ThemeResolver
import com.torsano.ui.di.ClipFeedComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.compose.clips.ClipFeedApi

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
        // Inside with, unqualified names such as sourceId, clipKey, theme and storytellerComponent
        // resolve against clipComponent first, and every argument below is read from there.
        return with(clipComponent) {
            // All arguments are named, so the pairing is fixed by the labels, not by position. For
            // example, clipSettingsUseCase receives a ClipSettingsUseCase2 while
            // adOperationsUseCase receives a ClipSettingsUseCase, and userAttributesUUseCase gets
            // a UserAttributesCounter beside userAttributesUseCase's UserAttributesUseCase.
            // Lookups such as clipRepository() and settingsRepositoryProvider.get() are repeated
            // per argument instead of being stored once. AdsRepository is assembled from eight
            // provider values and wrapped in a RepositoryHolder for ClipAdsUseCase, and the
            // platformProvider value also serves as the logger.
            ClipListViewModel(
                sourceId = sourceId,
                feedModel = feedModel,
                initialClipKey = clipKey,
                searchInput = searchInput,
                initialTheme = theme,
                autoPlay = autoPlay,
                openedReason = openedReason,
                presentationModel = presentationModel,
                adConfiguration = adConfiguration,
                clipFeedUseCase = ClipFeedUseCase(storytellerComponent.clipRepository()),
                getClipStateUseCase = GetClipStateUseCase(storytellerComponent.clipRepository()),
                imagePreloader = storytellerComponent.pagerProvider.get(),
                loadSubtitlesUseCase = LoadSubtitlesUseCase(
                    StorytellerComponent.subtitleRepository(storytellerComponent),
                    SubtitleParserDependencies(
                        storytellerComponent.dispatcherProvider.get(),
                        storytellerComponent.platformProvider.get()
                    )
                ),
                bottomSheetPreloadUseCase = BottomSheetPreloadUseCase(storytellerComponent.bottomSheetProvider.get()),
                removeClipUseCase = RemoveClipUseCase(storytellerComponent.clipRepository()),
                clipSettingsUseCase = ClipSettingsUseCase2(
                    storytellerComponent.settingsRepositoryProvider.get()
                ),
                clipAdsUseCase = ClipAdsUseCase(
                    repositoryHolder = RepositoryHolder(
                        AdsRepository(
                            storytellerComponent.adsUtilProvider.get(), storytellerComponent.platformProvider.get(), storytellerComponent.adsRepositoryProvider.get(), storytellerComponent.appInfoProvider.get(), storytellerComponent.adsPortProvider.get(), storytellerComponent.adsProvider.get(), storytellerComponent.analyticsUseCase.get(), storytellerComponent.settingsRepositoryProvider.get()
                        )
                    ),
                    settingsRepository = storytellerComponent.settingsRepositoryProvider.get(),
                    gamProvider2 = GamProviderUseCase(storytellerComponent.adsProvider.get())
                ),
                adOperationsUseCase = ClipSettingsUseCase(
                    storytellerComponent.settingsRepositoryProvider.get()
                ),
                betweenAdsShouldUseCase = BetweenClipsAdsUseCase(
                    storytellerComponent.settingsRepositoryProvider.get()
                ),
                clipSettingsService = ClipSettingsService(
                    storytellerComponent.settingsRepositoryProvider.get()
                ),
                themeResolver = ThemeResolver(storytellerComponent.context),
                themeSettingsProvider = ThemeSettingsProvider(
                    storytellerComponent.settingsRepositoryProvider.get()
                ),
                analyticsHolder = storytellerComponent.analyticsProvider.get(),
                analyticsUseCase = storytellerComponent.analyticsUseCase.get(),
                presentProvider = storytellerComponent.presentationProvider.get(),
                analyticsTimingState = AnalyticsTimingState(),
                clipFeedCacheWriter = ClipFeedCacheWriter(storytellerComponent.clipRepository()),
                userAttributesUUseCase = UserAttributesCounter(storytellerComponent.attributesUseCaseProvider.get()),
                userAttributesUseCase = UserAttributesUseCase(storytellerComponent.attributesRepositoryProvider.get()),
                logger = storytellerComponent.platformProvider.get(),
                audioDependencies = storytellerComponent.audioManagerProvider.get(),
                clipBottomBannerAdService = ClipBottomBannerAdService(storytellerComponent.adsPortProvider.get(), storytellerComponent.platformProvider.get(), storytellerComponent.adsProvider.get(), storytellerComponent.analyticsUseCase.get()),
                audioManager = storytellerComponent.clipUtilsProvider.get(),
            )
        } as T
    }
}
