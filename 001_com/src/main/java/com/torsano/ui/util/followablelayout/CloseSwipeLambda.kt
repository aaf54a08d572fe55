/*
 * Closes the layout immediately, without animation, by resetting both isOpen and swipeState.
 */
package com.torsano.ui.util.followablelayout

class CloseSwipeLambda (
    private val state: FollowableState,
) : () -> Unit {
    override fun invoke() {
        state.isOpen.value = false
        state.swipeState.value = FollowableLayoutValue.Closed
    }
}
