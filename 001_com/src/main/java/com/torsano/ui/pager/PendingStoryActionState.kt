/*
 * Per-page action state for a story card; the nullable fields allow text, badge and upload time to
 * be absent.
 */
package com.torsano.ui.pager

import com.torsano.ui.compose.components.cards.PendingStoryAction

internal class PendingStoryActionState(
    pageIndex: Int,
    storyId: String,
    val isChecked: Boolean,
    val text: String?,
    val badgeState: PendingStoryAction?,
    val uploadTimestamp: Long?,
) : PageActionBase(pageIndex, storyId)
