/*
 * Opens the followable layout in a new coroutine in the given scope, so the caller need not
 * suspend.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.followablelayout.SwipeAnimationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchFollowableLayoutCollect(
    private val scope: CoroutineScope,
    private val followableLayout: SwipeAnimationState,
) {
    operator fun invoke() {
        scope.launch {
            followableLayout.open()
        }
    }
}
