/*
 * Pager entry for a story that is still pending, carrying its pin state, optional action label,
 * pending action and delay.
 */
package com.torsano.ui.pager

import com.torsano.ui.compose.components.cards.PendingStoryAction

/**
 * The index and storyId values are passed only to PagerBase; this class adds no behaviour of its
 * own.
 */
internal class PendingStoryState(
    index: Int,
    storyId: String,
    val isPinned: Boolean,
    val actionLabel: String?,
    val pendingAction: PendingStoryAction?,
    val delayMillis: Long?,
) : PagerBase(index, storyId)
