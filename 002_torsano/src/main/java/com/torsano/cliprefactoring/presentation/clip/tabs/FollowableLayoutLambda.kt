/*
 * Wraps a SwipeAnimationState so that invoking an instance suspends the caller until the
 * followable layout closes.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.followablelayout.SwipeAnimationState

// Suspend lambda that closes the followable layout
internal class FollowableLayoutLambda(
    private val followableLayoutState: SwipeAnimationState
) {
    suspend operator fun invoke(): Unit = followableLayoutState.close()
}
