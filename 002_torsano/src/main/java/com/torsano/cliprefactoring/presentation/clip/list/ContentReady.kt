/*
 * Feed loading state once the feed, and any opening pre-roll, no longer holds the loader.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal object ContentReady : FeedLoadingState {
    override fun isLoading(): Boolean = false
}
