/*
 * Returns the page action's text when active, else null. For an active sheet action that has a
 * URL, it first asks the view model's web view preloader to preload that URL.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.settings.entities.ActionType

internal class SheetActionLambda(
    private val owner: StoryPagerViewModel
) {
    suspend operator fun invoke(isActive: Boolean, page: Page): String? {
        if (isActive && page.action?.actionType == ActionType.SHEET) {
            page.action?.url?.let {
                owner.webViewPreloader.preload(it)
            }
        }
        return if (isActive) page.action?.text else null
    }
}
