/*
 * Hides the given swipe layout by suspending until its hide call returns.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.followablelayout.SwipeAnimationState

internal class ClipTabsFollowableJobAlt(
    private val layout: SwipeAnimationState,
) {
    suspend operator fun invoke() {
        layout.hide()
    }
}
