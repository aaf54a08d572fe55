/*
 * Feed loading state while an opening pre-roll ad is awaited.
 */
package com.torsano.cliprefactoring.presentation.clip.list

data class WaitingOpeningPreRoll(
    val adRequestId: String,
    val relatedClipId: String,
) : FeedLoadingState {
    /**
     * Always true, so this state always counts as loading.
     */
    override fun isLoading(): Boolean = true
}
