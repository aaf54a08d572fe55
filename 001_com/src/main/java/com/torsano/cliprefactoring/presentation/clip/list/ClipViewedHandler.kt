/*
 * Marks a clip as viewed, adding its id to the view model's set and to the view tracker, only when
 * EntitlementChecker returns false for Storyteller.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.Storyteller
import com.torsano.domain.entities.EntitlementChecker

internal class ClipViewedHandler(
    private val viewModel: ClipListViewModel,
) : (String) -> Unit {
    override fun invoke(clipId: String) {
        if (!EntitlementChecker(Storyteller)) {
            viewModel.viewedClipIds.add(clipId)
            viewModel.viewTracker.trackView(clipId)
        }
    }
}
