/*
 * For a following clip key, launches a coroutine in the given scope that calls onFollow after
 * DelayedInvokeEffect's 500 ms wait; for other keys it does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FollowLaunchAction(
    private val clipKey: ClipKey,
    private val scope: CoroutineScope,
    private val onFollow: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (clipKey.isFollowing()) {
            // invoke returns at once, and onFollow is dropped if the scope is cancelled before the
            // wait ends.
            scope.launch {
                DelayedInvokeEffect(onFollow).invoke()
            }
        }
    }
}
