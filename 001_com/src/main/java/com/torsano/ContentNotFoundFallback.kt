/*
 * Error callback that gives a deep link a second chance. A ContentNotFoundError on a link with a
 * URL retries that URL as a single story, and every other error goes straight to onError.
 */
package com.torsano

import android.app.Activity
import com.torsano.data.DeepLinkRequest
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerError

internal class ContentNotFoundFallback(
    private val deepLink: DeepLinkRequest,
    private val onError: (StorytellerError) -> Unit,
    private val activity: Activity
) : (StorytellerError) -> Unit {

    override fun invoke(error: StorytellerError) {
        // A missing collection falls back to opening the single story the deep link points to
        if (error is StorytellerError.ContentNotFoundError && deepLink.url != null) {
            // Errors from the single-story attempt go through LoadingErrorListener to onError,
            // not back into this fallback.
            Storyteller.singleStoryDataSource.get().openStory(
                activity,
                deepLink.url,
                openedReason = OpenedReason.DEEPLINK,
                listener = LoadingErrorListener(onError),
                clipReportData = null
            )
        } else
            onError(error)
    }
}
