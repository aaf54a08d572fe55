/*
 * A callback that sets the state to Opened and leaves isOpen unchanged.
 */
package com.torsano.ui.util.followablelayout

internal class OpenSwipeCallback(
    private val swipeState: FollowableState
) : () -> Unit {
    override fun invoke() {
        swipeState.swipeState.value = FollowableLayoutValue.Opened
    }
}
