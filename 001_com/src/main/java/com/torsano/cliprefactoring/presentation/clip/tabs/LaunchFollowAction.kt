/*
 * Wraps a followable-layout refresh as a plain callback, so calling it starts a coroutine in the
 * given scope and the caller never suspends.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.followablelayout.FollowableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches a [FollowableLayoutRefresher] for [followableLayout] in [scope].
 */
internal class LaunchFollowAction(
    private val scope: CoroutineScope,
    private val followableLayout: FollowableState,
) : () -> Unit {
    override fun invoke() {
        // Each call launches a new coroutine with a new refresher, and repeated calls are not
        // merged.
        scope.launch { FollowableLayoutRefresher(followableLayout)() }
    }
}
