/*
 * Turns the overlay's blinking flag on for 200 ms and then off again.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.delay

internal class LoadingFlagToggler(private val owner: StoryPagerViewModel) {
    suspend fun toggle() {
        // Each step copies the latest overlay value, so other fields changed during the delay are
        // kept.
        owner.mutableOverlayState.value = CountdownBarState.copy(owner.mutableOverlayState.value, false, 0f, 0, true, 7)
        delay(200L)
        owner.mutableOverlayState.value = CountdownBarState.copy(owner.mutableOverlayState.value, false, 0f, 0, false, 7)
    }
}
