/*
 * SingleStoryDataSource.openStory hands this to loadStory when the direct open does not succeed.
 * Invoking it repeats that open by story id: SINGLE playback, the list shown, previews off, and
 * the caller's listener, opened reason, clip report data and result receiver reused unchanged.
 */
package com.torsano.data

import android.app.Activity
import android.os.ResultReceiver
import com.torsano.MediaLoadingListener
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode

internal class EachDataCollector(
    private val storyDataSource: StoryDataSource,
    private val activity: Activity,
    private val storyId: String?,
    private val listener: MediaLoadingListener,
    private val reason: OpenedReason,
    private val map: Map<String, String?>?,
    private val receiver: ResultReceiver?,
) : suspend () -> Unit {

    override suspend fun invoke() {
        storyDataSource.open(
            activity = activity,
            lifecycleOwner = SingleStoryLifecycleOwner,
            storyId = storyId,
            clipId = null,
            openList = false,
            showList = true,
            playbackMode = PlaybackMode.SINGLE,
            isBackOnListEnabled = false,
            initializePreviewPlayers = false,
            mediaLoadingListener = listener,
            openedReason = reason,
            clipReportData = map,
            resultReceiver = receiver
        )
    }
}
