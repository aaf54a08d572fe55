/*
 * A suspend block that passes the stored overlay to callback only when shouldInvoke was true at
 * construction. Otherwise it does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import kotlinx.coroutines.CoroutineScope

private class OverlayCallbackLambda(
    private val shouldInvoke: Boolean,
    private val callback: (StorytellerAdIconOverlay) -> Unit,
    private val overlay: StorytellerAdIconOverlay,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (shouldInvoke) {
            callback(overlay)
        }
    }
}
