/*
 * Runs a deferred single-item open that reports loading errors through a callback. When invoked,
 * it opens the held id in SINGLE playback with the list hidden. Media-loading events are routed
 * through a LoadingErrorListener built around onError.
 */
package com.torsano.data

import android.app.Activity
import com.torsano.LoadingErrorListener
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerError

internal class OpenStoryErrorLambda(
    private val onError: (StorytellerError) -> Unit,
    private val storyDataSource: StoryDataSource,
    private val activity: Activity,
    private val storyId: String?,
    private val reason: OpenedReason,
) : suspend () -> Unit {

    override suspend fun invoke() {
        storyDataSource.open(
            activity = activity,
            lifecycleOwner = SingleStoryLifecycleOwner,
            storyId = null,
            clipId = storyId,
            openList = false,
            showList = false,
            playbackMode = PlaybackMode.SINGLE,
            isBackOnListEnabled = false,
            initializePreviewPlayers = false,
            mediaLoadingListener = LoadingErrorListener(onError),
            openedReason = reason,
            clipReportData = null,
            resultReceiver = null
        )
    }
}
