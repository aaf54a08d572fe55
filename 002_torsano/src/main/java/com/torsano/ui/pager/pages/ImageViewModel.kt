/*
 * Page view model of an image page. An image has no player, so a ProgressTimer stands in for
 * playback: it runs while the page is the active, resumed page and its image is shown, each tick
 * reports the page's progress to the story's view model, and it is stopped and rewound when the
 * page is left. loadingFlow is true once the image is shown.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ui.pager.progress.sources.ProgressTimer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Suppress("UNCHECKED_CAST")
internal class ImageViewModel(
    dataSource: StoryDataSource,
    storyViewModel: StoryPagerViewModel,
    storyId: String,
    pageId: String,
    scope: DataSourceScope,
    params: Map<*, *>?,
    storytellerPlayer: PlayerBase,
    settingsRepository: SettingsPort,
) : StoryPageViewModel(
    dataSource,
    storyViewModel,
    storyId,
    pageId,
    scope,
    params as Map<String, Any?>?,
    storytellerPlayer,
    settingsRepository,
) {
    /**
     * False while the image loads or after a failed load, true once it is shown.
     */
    val loadingFlow = MutableStateFlow(false)

    override val adState: StateFlow<Boolean>
        get() = loadingFlow

    /**
     * Counts the page's duration (seconds) in milliseconds; at its end the next page opens.
     */
    val progressSource = ProgressTimer(viewModelScope).also { source ->
        source.duration = page.duration * 1000L
        source.listener = {
            storyViewModel.emitProgress(source.getFraction(), pageId)
            // Once the page has fully played, the timer stops and the next page opens.
            if (source.getFraction() >= 1f) {
                source.running = false
                pageManager.goNext(OpenedReason.STORY_AUTO_PLAYBACK)
            }
        }
    }

    /**
     * True while the image page plays: active, resumed and its image shown.
     */
    val trackingFlow: Flow<Boolean> = combine(currentActivePageResumed, loadingFlow) { resumed, loaded ->
        resumed && loaded
    }

    init {
        trackingFlow.onEach(ProgressPlayingUpdater(this)).launchIn(viewModelScope)
        isPageInactive.onEach(ProgressResetUpdater(this, storyViewModel)).launchIn(viewModelScope)
    }
}
