/*
 * Reopens the swipe layout by calling open; refresh suspends, so it must run in a coroutine.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.followablelayout.SwipeAnimationState

internal class FollowableLayoutRefresher(private val followableLayout: SwipeAnimationState) {

    suspend fun refresh() {
        followableLayout.open()
    }
}
