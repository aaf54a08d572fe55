/*
 * Starts collecting audio focus emissions in the given scope and applies each one as the desired
 * mute state; collect returns without waiting for them.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ThemeStateCollector(private val activity: StoryPagerActivity) {
    suspend fun collect(scope: CoroutineScope) {
        activity.storyAudioFocusManager.muteEvents
            .onEach { ThemeAnalyticsUpdate(activity).invoke(it) }
            .launchIn(scope)
    }
}
