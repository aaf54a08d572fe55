/*
 * Invoking it opens the data source in SINGLE playback with the list shown and previews off.
 * Loading errors are reported to onError through a LoadingErrorListener.
 */
package com.torsano.data

import android.app.Activity
import com.torsano.LoadingErrorListener
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerError

internal class OpenStoryFallbackLambda(
    private val onError: (StorytellerError) -> Unit,
    private val storyDataSource: StoryDataSource,
    private val activity: Activity,
    private val reason: OpenedReason,
) : suspend () -> Unit {

    override suspend fun invoke() {
        storyDataSource.open(
            activity = activity,
            lifecycleOwner = SingleStoryLifecycleOwner,
            storyId = null,
            clipId = null,
            openList = false,
            showList = true,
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
