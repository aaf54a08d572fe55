package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page

/**
 * Refreshes the owner's overlay for the given page and flag.
 */
internal fun pageUpdateLambda(owner: StoryFragment): suspend (Boolean, Page) -> Unit = { flag, page ->
    owner.updateOverlayVisibility(page, owner.shouldShowSearch(page), flag)
}
