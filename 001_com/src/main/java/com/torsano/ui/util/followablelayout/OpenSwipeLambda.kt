/*
 * A function object that marks the layout's swipe state as Opened.
 */
package com.torsano.ui.util.followablelayout

class OpenSwipeLambda (
    private val state: FollowableState
) : () -> Unit {
    override fun invoke() {
        state.swipeState.value = FollowableLayoutValue.Opened
    }
}
