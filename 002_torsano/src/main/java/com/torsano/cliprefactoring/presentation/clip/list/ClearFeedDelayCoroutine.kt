/*
 * Waits 500 ms, drops the empty-feed reload job, then rechecks for an empty feed.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import kotlinx.coroutines.delay

internal suspend fun ClipListViewModel.clearFeedDelay() {
    delay(500L)
    emptyFeedReloadJob = null
    maybeReloadEmptyFeed(feed = null)
}
