/*
 * ViewModel factory that reads a clip's inputs from the feature component and builds a
 * SingleClipViewModel from newly constructed use cases and provider-supplied services. Every argument is
 * passed by position, so their order must match the view model's constructor. The requested model
 * class is never consulted: whatever is asked for, a SingleClipViewModel is built and cast to T.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.providers.ClipSharer
import com.torsano.cliprefactoring.domain.usecase.clip.ClipDataRepositoryHolder
import com.torsano.cliprefactoring.domain.usecase.clip.ClipDataUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryService
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ObserveClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.IsClipCachedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveCachedClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ShareClipTextUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ViewedClipIdsWriter
import com.torsano.cliprefactoring.domain.usecase.subtitle.LoadSubtitlesUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitlePreferencesUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleSettingsUseCase
import com.torsano.cliprefactoring.presentation.clip.components.ClipSettingsHolder
import com.torsano.cliprefactoring.presentation.clip.utils.AudioFocusManager
import com.torsano.data.ads.AdSource
import com.torsano.data.settings.SettingsPort
import com.torsano.data.storage.StorageSource
import com.torsano.domain.ads.ports.AdsPort
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.subtitle.SubtitleParserDependencies
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.domain.usecases.analytics.AnalyticsTimingState
import com.torsano.domain.usecases.analytics.PlaybackAnalyticsUseCases
import com.torsano.domain.usecases.clip.IsStorytellerThemeUseCase
import com.torsano.ui.ThemeResolver
import com.torsano.ui.di.ClipsFeatureComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.compose.clips.ClipComponent
import com.torsano.ui.pager.screenevents.ScreenEventFlows
import com.torsano.ui.player.PlayerController
import kotlinx.coroutines.Dispatchers

/**
 * Keeps the injected component and caches nothing between create calls, so each call builds a
 * complete new dependency graph.
 */
class ClipViewModelFactory(private val component: ClipComponent) :
    ViewModelProvider.Factory {

    /**
     * The suppression covers the final cast to T, which the compiler cannot check because of type
     * erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The component must also be a ClipsFeatureComponent; otherwise this cast throws
        // ClassCastException before anything is built.
        val featureComponent = component as ClipsFeatureComponent
        // Per-clip inputs are read into locals first and passed as the leading constructor
        // arguments.
        val clipModel = featureComponent.clipModel
        val clipKey = featureComponent.clipKey
        // The component's theme and settings theme go in as plain values, while the resolver and
        // settings provider below are built separately from parent.
        val theme = featureComponent.theme
        val settingsTheme = featureComponent.settingsTheme
        val searchInput = featureComponent.searchInput
        val position = featureComponent.position
        val extras = featureComponent.extras
        // parent supplies the shared providers and repository factories behind every dependency
        // below.
        val parent = featureComponent.parent
        // Arguments are positional, so swapping two parameters of the same type would still
        // compile. Every clip use case gets its own parent.createClipRepository() call. Each
        // settings-backed object fetches from settingsRepositoryProvider and casts the result to
        // SettingsPort, so any provider returning another type makes create throw
        // ClassCastException. Subtitle loading receives the subtitle repository plus a parser
        // built from the dispatcher and platform providers. AnalyticsTimingState and
        // ClipCompletionTracker are constructed fresh here, so each view model starts with its own
        // timing and completion state.
        return SingleClipViewModel(
            clipModel,
            clipKey,
            theme,
            settingsTheme,
            searchInput,
            position,
            extras as Map<String, Any?>?,
            ThemeResolver(context = (parent.context)),
            ThemeSettingsProvider(settingsRepository = (parent.settingsRepositoryProvider.get() as SettingsPort)),
            ClipDataRepositoryHolder(repository = parent.createClipRepository()),
            ClipSettingsHolder(repository = (parent.settingsRepositoryProvider.get() as SettingsPort)),
            (parent.playerProvider.get() as PlayerController),
            parent.adsPortProvider.get() as AdsPort,
            IsClipCachedUseCase(repository = parent.createClipRepository()),
            ClipDataUseCase(clipRepository = parent.createClipRepository()),
            ClipRepositoryService(clipRepository = parent.createClipRepository()),
            ObserveClipUseCase(clipRepository = parent.createClipRepository()),
            IsStorytellerThemeUseCase(settingsRepository = (parent.settingsRepositoryProvider.get() as SettingsPort)),
            parent.adSource.get() as AdSource,
            ViewedClipIdsWriter(repository = parent.createClipRepository()),
            RemoveCachedClipUseCase(repository = parent.createClipRepository()),
            ClipRepositoryUseCase(clipRepository = parent.createClipRepository()),
            ClipSharer(
                context = (parent.context),
                clipGetSharingTextUseCase = ShareClipTextUseCase(settingsRepository = (parent.settingsRepositoryProvider.get() as SettingsPort))
            ),
            LoadSubtitlesUseCase(
                repository = StorytellerComponent.createSubtitleRepository(parent),
                parseClipSubtitleFromFileUseCase = SubtitleParserDependencies(Dispatchers.IO, parent.platformProvider.get())
            ),
            SubtitleSettingsUseCase(preferenceService = parent.repositoryProvider.get() as StorageSource),
            SubtitlePreferencesUseCase(preferenceService = parent.repositoryProvider.get() as StorageSource),
            PlaybackAnalyticsUseCases(parent.analyticsLogger.get() as AnalyticsTracker),
            AnalyticsTimingState(),
            parent.analyticsLogger.get() as ClipAnalyticsManager,
            parent.clipAdsAnalyticsManagerProvider.get() as ClipAdsAnalyticsManager,
            parent.screenEventsProvider.get() as ScreenEventFlows,
            ClipCompletionTracker(),
            parent.muteStateRouter.get() as MuteStateRouter,
            parent.clipUtilsProvider.get() as AudioFocusManager
        ) as T
    }
}
