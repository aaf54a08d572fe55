/*
 * Reacts to each feed emission for the clip list view model. A non-null model is merged with the
 * settings theme and written into the screen state, and the feed is rebuilt. A later null emission
 * tears down per-feed caches, jobs and selection, resets the state to loading and forces a fresh
 * load. The shared BooleanRef lets successive calls know whether a feed was shown since the last
 * reset.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.data.preloading.VideoPreloadServiceImpl
import com.torsano.data.settings.theme.SettingsThemeMerger
import com.torsano.data.settings.theme.ThemeJsonParser
import com.torsano.domain.entities.OpenedReason
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

/**
 * Handles feed model updates for [ClipListViewModel].
 */
internal class ClipFeedCollector(
    private val reloadPending: Ref.BooleanRef,
    private val viewModel: ClipListViewModel
) {
    suspend fun collect(feedModel: ClipFeedModel?) {
        if (feedModel == null) {
            // With no non-null feed since the last reset there is nothing to tear down, so
            // repeated nulls do nothing.
            if (reloadPending.element) {
                reloadPending.element = false
                // Cancelled first so the old load does not race the forced load started at the end
                // of this branch.
                viewModel.feedLoadJob?.cancel()
                viewModel.feedRefreshCount.intValue = 0
                viewModel.focusedClipId = null
                viewModel.pendingCleanupIds.clear()
                viewModel.releaseAdsAndCache()
                (viewModel.loadingManager.videoPreloadService as VideoPreloadServiceImpl).clearAll(viewModel, emptySet())
                viewModel.lastPreFetchState = null
                viewModel.preloadedSubtitleUrls.clear()
                viewModel.preloadedModalUrls.clear()
                viewModel.scheduledClipIds.clear()
                viewModel.openedClipId = null
                viewModel.pendingRefresh = false
                viewModel.pendingFeedState = null
                viewModel.visibilityJob?.cancel()
                viewModel.visibilityJob = null
                viewModel.pendingOpenReason = null
                // The reset comes before loadFeed, so the screen shows loading with no selection
                // while the new feed is fetched.
                viewModel.mutableState.update { current ->
                    current.copy(
                        isLoading = true,
                        isScreenOpened = false,
                        selectedClipId = "",
                        isRefreshing = false,
                        hasError = false,
                        isEmpty = false,
                        loadState = FeedLoadState.IDLE,
                        openedReason = OpenedReason.INSTANCE_METHOD,
                        unviewedClipsCount = 0,
                    )
                }
                viewModel.loadFeed(forceRefresh = true)
            }
            return
        }
        // Arms the reset for the next null emission.
        reloadPending.element = true
        viewModel.clipAnalyticsHolder.isFullscreenAdsLoaded.value = false

        // update can re-run this lambda under contention, so the settings theme may be fetched
        // more than once per call.
        viewModel.mutableState.update { current ->
            val settingsTheme = viewModel.settingsThemeGetUseCase.execute()
            val merged = SettingsThemeMerger.mergeSettingsThemes(
                ThemeJsonParser.mergeThemes(feedModel.theme, settingsTheme),
                settingsTheme,
            )
            current.copy(
                clipFeed = feedModel,
                isLoading = viewModel.clipFeed.isEmpty,
                mergedTheme = merged,
                unviewedClipsCount = feedModel.countUnviewedClips(),
            )
        }
        viewModel.rebuildFeedWithPreRoll(null)
    }
}
