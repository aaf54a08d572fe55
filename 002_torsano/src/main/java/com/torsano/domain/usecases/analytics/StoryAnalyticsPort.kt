/*
 * The story analytics port: the scope it reports for, a raw track, and the story/page open and
 * completion events. StoryEventLogger implements it.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.data.ScopeId
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.search.SearchInput

/**
 * Every event call gets the story and page objects with their indexes; categoryFilter, input and
 * extras are the only nullable arguments.
 */
internal interface StoryAnalyticsPort {
    /**
     * Reported scope, exposed read-only.
     */
    val scope: ScopeId

    /**
     * Takes an already built activity, whereas the log methods below take raw story and page data.
     */
    fun track(activity: StorytellerUserActivity)

    /**
     * The only event with isRead; mode comes before categoryFilter here, the reverse of the two
     * methods below, so positional calls must follow each signature.
     */
    fun logOpenedStory(
        story: Story,
        storyIndex: Int,
        isRead: Boolean,
        page: Page,
        pageIndex: Int,
        reason: OpenedReason,
        mode: PlaybackMode,
        categoryFilter: List<String>?,
        input: SearchInput?,
        smooth: Boolean,
        isSwipe: Boolean,
        extras: Map<String, Any>?,
    )

    /**
     * Completion takes no reason, unlike both open events.
     */
    fun logCompletedStory(
        story: Story,
        storyIndex: Int,
        page: Page,
        pageIndex: Int,
        categoryFilter: List<String>?,
        mode: PlaybackMode,
        input: SearchInput?,
        smooth: Boolean,
        isSwipe: Boolean,
        extras: Map<String, Any>?,
    )

    fun logOpenedPage(
        story: Story,
        storyIndex: Int,
        page: Page,
        pageIndex: Int,
        reason: OpenedReason,
        categoryFilter: List<String>?,
        mode: PlaybackMode,
        input: SearchInput?,
        smooth: Boolean,
        isSwipe: Boolean,
        extras: Map<String, Any>?,
    )
}
