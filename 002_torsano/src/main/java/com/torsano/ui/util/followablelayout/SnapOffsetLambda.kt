/*
 * Applies a new upper bound to the swipe state, then snaps progress to that bound or to zero
 * depending on expanded.
 */
package com.torsano.ui.util.followablelayout

internal suspend fun SnapOffsetLambda(state: SwipeAnimationState, upperBound: Float) {
    state.offset.floatValue = upperBound
    // Bounds are widened before snapTo so the snap to upperBound is not clamped.
    state.progress.updateBounds(upperBound = upperBound)
    if (!state.expanded.value) {
        state.progress.snapTo(upperBound)
        state.status.value = FollowableLayoutStatus.Closed
    } else {
        state.progress.snapTo(0.0f)
        state.status.value = FollowableLayoutStatus.Opened
    }
}
