/*
 * The analytics port search tracking is given; AnalyticsUseCase implements it.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.search.ClipSearchItem

internal interface AnalyticsPortK {
    fun trackOpenedSearch(
        story: Story?, position: Int?, page: Page?, pageCount: Int?, searchState: ClipSearchItem?,
        playbackMode: PlaybackMode, searchFrom: SearchFrom, categories: List<String>?,
        isStoryInCategory: Boolean?, metadata: Map<String, Any?>,
    )

    fun trackDismissedSearch(
        story: Story?, position: Int?, page: Page?, pageCount: Int?, searchState: ClipSearchItem?,
        playbackMode: PlaybackMode, searchFrom: SearchFrom, dismissReason: ClosedReason,
        categories: List<String>?, isStoryInCategory: Boolean?, metadata: Map<String, Any?>,
    )
}
