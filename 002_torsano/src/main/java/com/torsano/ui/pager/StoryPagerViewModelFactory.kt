/*
 * Builds a StoryPagerActivityViewModel from the pager's fixed parameters plus five collaborators taken
 * from the providers of the component's owner.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.ScopeId
import com.torsano.data.StoryDataSource
import com.torsano.data.interactions.InteractionService
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.screenevents.DismissRequestTracker
import com.torsano.ui.pager.screenevents.ScreenEventFlows

/**
 * Factory for creating StoryPagerActivityViewModel instances from the pager's parameters
 * and the dependencies provided by [component].
 *
 * [viewModelCreationExtras] is forwarded to the ViewModel constructor as its extras map.
 */
@Suppress("UNCHECKED_CAST")
internal class StoryPagerViewModelFactory(
    private val component: PagerEffects,
    private val storyDataSource: StoryDataSource,
    private val storyPagerScope: ScopeId,
    private val dataSource: DataSourceScope,
    private val playbackMode: PlaybackMode,
    private val openedReason: OpenedReason,
    private val viewModelCreationExtras: Map<String, String?>?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Requires component to be a PagerEffectsImpl; any other PagerEffects implementation
        // throws ClassCastException.
        val c = (component as PagerEffectsImpl).owner

        // Every create call asks each provider again, so whether view models share these objects
        // depends on the providers.
        val interaction = c.interactionServiceProvider.get()
        val streams = c.screenEventFlowsProvider.get()
        val tracker = c.dismissRequestTrackerProvider.get()
        val mute = c.muteStateRouterProvider.get()
        val audio = c.pagerAudioControllerProvider.get()

        // The cast to T is unchecked: a StoryPagerActivityViewModel is returned whatever modelClass is,
        // so a request for another type fails only where the caller uses the result.
        return StoryPagerActivityViewModel(
            storyDataSource,
            storyPagerScope,
            dataSource,
            playbackMode,
            openedReason,
            viewModelCreationExtras,
            interactionService = interaction as InteractionService,
            screenEventsFlow = streams as ScreenEventFlows,
            dismissScreenCompletionCoordinator = tracker as DismissRequestTracker,
            globalMuteStateManager = mute as MuteStateRouter,
            storyAudioFocusManager = audio as PagerAudioController,
        ) as T
    }
}
