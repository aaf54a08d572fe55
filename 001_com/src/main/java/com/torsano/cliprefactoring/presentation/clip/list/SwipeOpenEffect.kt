/*
 * Reports a swipe-triggered open and then calls onDone, but only when the clip key is following,
 * canOpen returns true and a swipe happened.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.domain.entities.OpenedReason

class SwipeOpenEffect(
    private val clipKey: ClipKey,
    private val canOpen: () -> Boolean,
    private val swiped: Boolean,
    private val onOpened: ListHeaderUpdateScope,
    private val onDone: () -> Unit
) {
    suspend operator fun invoke() {
        // Because && short-circuits, canOpen is never called for keys that are not following.
        if (clipKey.isFollowing && canOpen() && swiped) {
            onOpened(OpenedReason.SWIPE)
            onDone()
        }
    }
}
