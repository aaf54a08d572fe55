/*
 * Events the story pager view model sends to StoryPagerActivity. A ClosePagerEvent with
 * shouldClose set makes the activity close the pager.
 */
package com.torsano.ui.pager

import com.torsano.ui.compose.components.cards.PendingStoryAction

internal sealed class PagerEvent

/**
 * storyId is the story shown when the close was asked for and index its place in the stories
 * list (-1 when absent). screenEventId is the id of the dismiss request that asked for the close,
 * if any; the activity releases it once it is destroyed.
 */
internal data class ClosePagerEvent(
    val index: Int,
    val storyId: String,
    val shouldClose: Boolean,
    val closedReason: String?,
    val pendingAction: PendingStoryAction?,
    val durationViewed: Long?,
    val screenEventId: Long?,
    val animateExit: Boolean,
) : PagerEvent()
