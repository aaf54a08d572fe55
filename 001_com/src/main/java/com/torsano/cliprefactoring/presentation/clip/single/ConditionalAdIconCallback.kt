/*
 * A suspend lambda that reports the ad icon overlay to the callback only when the flag given at
 * construction is true. The flag is fixed, so each instance either always or never calls back.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.entities.ads.StorytellerAdIconOverlay

import kotlinx.coroutines.CoroutineScope

class ConditionalAdIconCallback(
    private val shouldInvoke: Boolean,
    private val callback: (StorytellerAdIconOverlay) -> Unit,
    private val adIconOverlay: StorytellerAdIconOverlay,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (shouldInvoke) {
            callback(adIconOverlay)
        }
    }
}
