/*
 * Closes the given FollowableState from a coroutine; the call to close() is its only effect.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.followablelayout.FollowableState

class FollowableLayoutRefresher(
    private val followableLayout: FollowableState
) {
    suspend operator fun invoke() {
        followableLayout.close()
    }
}
