/*
 * Wraps closing the followable layout in a suspend call, so it must run inside a coroutine.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.followablelayout.SwipeAnimationState

internal class ClipTabsLoadLambda(private val followableState: SwipeAnimationState) {
    suspend operator fun invoke() {
        followableState.close()
    }
}
