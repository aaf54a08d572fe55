/*
 * Adapts a single error callback into a MediaLoadingListener that passes on the error of
 * LoadingError events and ignores every other event.
 */
package com.torsano

import com.torsano.domain.entities.StorytellerError

public class LoadingErrorListener(
    public val onLoadingError: (StorytellerError) -> Unit,
) : MediaLoadingListener {
    override fun onEvent(event: MediaLoadingEvent) {
        if (event is LoadingError) {
            onLoadingError(event.error)
        }
    }
}
