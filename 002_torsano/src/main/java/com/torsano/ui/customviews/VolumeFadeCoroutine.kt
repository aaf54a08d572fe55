/*
 * Moves dragProgressFlow linearly from its current value to targetVolume over 500 ms, yielding
 * after each step so other coroutines can run. It finally writes the exact target.
 */
package com.torsano.ui.customviews

import kotlinx.coroutines.yield

internal suspend fun StorytellerPtr.fadeVolume(targetVolume: Float) {
    val startTime = System.currentTimeMillis()
    val durationMs = 500L
    val volume = dragProgressFlow.value
    // volumeChange is the change, not the end value. From 0.2 to 1.0 it is 0.8, so at 250 ms the flow
    // holds 0.6.
    val volumeChange = targetVolume - volume
    var progress = 0f
    while (progress < 1F) {
        val currentTime = System.currentTimeMillis()
        progress = ((currentTime - startTime).toFloat() / durationMs.toFloat()).coerceIn(0F, 1F)
        dragProgressFlow.value = progress * volumeChange + volume
        yield()
    }
    dragProgressFlow.value = targetVolume
}
