/*
 * Runs a page's action through the view model's action manager, wrapped with the view model's
 * story reference; launch suspends until handling returns.
 */
package com.torsano.ui.pager

import androidx.fragment.app.FragmentActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.ui.compose.components.cards.ActionWrapper

internal class PageActionLauncher(
    private val viewModel: PagerViewModel,
    private val activity: FragmentActivity,
    private val page: Page,
) {
    suspend fun launch() {
        val story = ActionWrapper.Story(page.action, viewModel.storyRef)
        viewModel.actionManager.handleAction(activity, story)
    }
}
