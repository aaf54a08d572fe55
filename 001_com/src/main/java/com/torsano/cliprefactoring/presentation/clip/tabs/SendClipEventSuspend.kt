/*
 * Builds a ClipEventRequest from the view model's current clip, key, page index, opened reason,
 * mute state and embed flag, and passes it to the clip event provider.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.providers.ClipEventRequest

/**
 * Sends an event for the current clip, if there is one, to the clip event provider.
 */
private fun ClipFeedViewModel.sendClipEvent() {
    // With no current clip, nothing is sent.
    val clip = uiStateFlow.value.currentClip ?: return
    val clipKey = clipKey
    val clipEventProvider1 = clipEventProvider
    val currentIndex = currentIndex()
    val openedReason1 = openedReason
    clipEventProvider1.send(
        ClipEventRequest(
            clip = clip,
            clipKey = clipKey,
            currentPage = currentIndex,
            openedReason = openedReason1,
            isMuted = isMuted(),
            isEmbedded = isEmbedded
        )
    )
}
