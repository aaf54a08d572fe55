/*
 * Holds the story, page and opened reason of a page state, with value equality over all three, so
 * two states are equal when they name the same page opened for the same reason.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class OpenedPageState(
    val story: Story,
    val page: Page,
    val reason: OpenedReason
){
    /**
     * True when either part is the EMPTY placeholder; the playback handler skips such states.
     */
    val isEmpty: Boolean get() = story == Story.EMPTY || page == Page.EMPTY

    operator fun component1(): Story = story
    operator fun component2(): Page = page
    operator fun component3(): OpenedReason = reason

    override fun toString(): String {
        var s = ""
        // indexOfFirst gives -1 when the page is not in the story, so the printed position is then
        // 0.
        val position = story.pages.indexOfFirst { it == page }.plus(1)   //1-indexed
        s+= story.titles.internal + "; page #" + position.toString() + "; "
        s+= reason.toString()
        return s
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenedPageState) return false

        if (story != other.story) return false
        if (page != other.page) return false
        if (reason != other.reason) return false

        return true
    }

    /**
     * Combines the same three fields that equals compares, so equal states always hash alike.
     */
    override fun hashCode(): Int {
        var result = story.hashCode()
        result = 31 * result + page.hashCode()
        result = 31 * result + reason.hashCode()
        return result
    }
}
