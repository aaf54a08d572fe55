/*
 * When all three checks pass, this coroutine block reports an open with the SWIPE reason and then
 * signals the swipe.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.CoroutineScope

class SwipeOpenHandler(
    private val clipKey: ClipKey,
    private val canOpen: () -> Boolean,
    private val isSwipe: Boolean,
    private val onOpened: (OpenedReason) -> Unit,
    private val onSwiped: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // canOpen is read when the block runs, and only when isFollowing is true, because &&
        // short-circuits.
        if (clipKey.isFollowing() && canOpen() && isSwipe) {
            onOpened(OpenedReason.SWIPE)
            onSwiped()
        }
    }
}
