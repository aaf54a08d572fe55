/*
 * Wraps a listener so that every event still reaches its onEvent, but a LoadingError first
 * triggers the extra error action.
 */
package com.torsano

import com.torsano.domain.entities.StorytellerError

internal fun MediaLoadingListener.withErrorHandling(onErrorAction: (StorytellerError) -> Unit): MediaLoadingListener =
    MediaLoadingListener { eventKey ->
        this.dispatchLoadingStatus(onErrorAction, eventKey)
    }

private fun MediaLoadingListener.dispatchLoadingStatus(
    onErrorAction: (StorytellerError) -> Unit,
    loadingStatus: MediaLoadingEvent
) {
    // The action runs before the wrapped listener, not instead of it, so errors are seen by both.
    if (loadingStatus is LoadingError) onErrorAction(loadingStatus.error)
    this.onEvent(loadingStatus)
}
