/*
 * Turns the overlay's blinking flag on for 200 ms and then off again.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.delay

internal class LoadingFlagToggler(private val owner: StoryPagerViewModel) {
    suspend fun toggle() {
        // Each step copies the latest overlay value, so other fields changed during the delay are
        // kept.
        owner.mutableOverlayState.value = owner.mutableOverlayState.value.copy(isBlinking = true)
        delay(200L)
        owner.mutableOverlayState.value = owner.mutableOverlayState.value.copy(isBlinking = false)
    }
}
