/*
 * Playback progress of a story's active page as the pager view model keeps it: the fraction played
 * and the page it belongs to.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page

internal data class CommonProgressState(
    val progress: Float = 0f,
    val page: Page? = null,
)
