/*
 * A callback that marks the panel closed by clearing isOpen and setting the state to Closed.
 */
package com.torsano.ui.util.followablelayout

internal class CloseSwipeCallback(
    private val swipeState: FollowableState
) : () -> Unit {
    override fun invoke() {
        swipeState.isOpen.value = false
        swipeState.swipeState.value = FollowableLayoutValue.Closed
    }
}
