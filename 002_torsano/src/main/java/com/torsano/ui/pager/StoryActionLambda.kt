/*
 * Handles a page's action by wrapping it with the view model's story index map as a story context,
 * then passing that context and the activity to the action manager.
 */
package com.torsano.ui.pager

import androidx.fragment.app.FragmentActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.ui.compose.components.cards.ActionWrapper

internal class StoryActionLambda(
    private val viewModel: StoryPagerViewModel,
    private val activity: FragmentActivity,
    private val page: Page,
) {
    suspend operator fun invoke() {
        val ctx = ActionWrapper.Story(page.action, viewModel.storyIndexMap)
        viewModel.actionManager.handleAction(activity, ctx)
    }
}
