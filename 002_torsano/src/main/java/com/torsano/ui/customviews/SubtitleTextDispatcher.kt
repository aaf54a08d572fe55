/*
 * Adapts nullable subtitle cues to a PollStateEmitter, so cleared text arrives as an empty string
 * rather than null.
 */
package com.torsano.ui.customviews

import com.torsano.domain.subtitle.ClipSubtitle
import com.torsano.ui.pager.pages.PollStateEmitter

/**
 * Forwards each subtitle's text to [callback]. A null element is forwarded as an empty string.
 */
internal class SubtitleTextDispatcher(
    private val callback: PollStateEmitter,
) {
    suspend fun dispatch(element: ClipSubtitle?) {
        callback.emit(element?.text ?: "")
    }
}
