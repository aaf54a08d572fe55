/*
 * A shared MediaLoadingListener that drops every event. SingleStoryDataSource passes it to the
 * direct open attempt in SingleStoryDataSource.openPage.
 */
package com.torsano.data

import com.torsano.MediaLoadingEvent
import com.torsano.MediaLoadingListener

object PlaybackCompletionCollector : MediaLoadingListener {

    // Loading events are ignored.
    override fun onEvent(it: MediaLoadingEvent) {}
}
