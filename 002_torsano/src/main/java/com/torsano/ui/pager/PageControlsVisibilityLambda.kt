/*
 * Collector that sets the visibility of the fragment's ad actions, header and story actions for
 * each countdown bar state.
 */
package com.torsano.ui.pager

import android.view.View
import com.torsano.domain.entities.pages.Page

internal class PageControlsVisibilityLambda (
    private val pager:StoryFragment,
): suspend (CountdownBarState) -> Unit {
    override suspend fun invoke(
        item: CountdownBarState
    ) {
        val state = pager.viewModel.value
        // Controls count as visible unless the page has finished while the user is not dragging
        // and the UI is not flagged visible.
        val controlsVisible = !state.pageFinishedFlow.value || pager.gestureHandler.value.dragging || state.uiVisibleFlow.value
        val currentPage: Page =pager.viewModel.value.storyEntry.page.value
        // Example: an ad page with progress shown makes the header INVISIBLE, so it keeps its
        // space, and story actions GONE. Ad actions then appear only when the controls are
        // visible.
        val shouldShowStoryNavigation = item.shouldShowProgress && currentPage.isAd
        pager.binding?.adActions?.visibility = if (shouldShowStoryNavigation && controlsVisible) View.VISIBLE else View.GONE
        pager.binding?.storyHeader?.visibility = if (shouldShowStoryNavigation) View.INVISIBLE else View.VISIBLE
        pager.binding?.storyActions?.visibility = if (shouldShowStoryNavigation || !controlsVisible) View.GONE else View.VISIBLE
    }
}
