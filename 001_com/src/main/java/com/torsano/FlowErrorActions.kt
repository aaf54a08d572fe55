/*
 * Adds an error hook to a LoadingStatusListener. The returned listener runs onErrorAction for each
 * LoadingError and then forwards every status, errors included, to the original listener.
 */
package com.torsano

import com.torsano.domain.entities.StorytellerError

fun LoadingStatusListener.onLoadingError(onErrorAction: (StorytellerError) -> Unit): LoadingStatusListener =
    LoadingStatusListener { loadingStatus ->
        dispatchLoadingStatus(onErrorAction, this, loadingStatus)
    }

private fun dispatchLoadingStatus(
    onErrorAction: (StorytellerError) -> Unit,
    listener: LoadingStatusListener,
    loadingStatus: LoadingStatus
) {
    if (loadingStatus is LoadingError) {
        onErrorAction(loadingStatus.error)
    }

    listener.onEvent(loadingStatus)
}
