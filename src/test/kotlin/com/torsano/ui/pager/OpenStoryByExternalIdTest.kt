/*
 * Checks that opening a story by external id asks the API for that id and plays the story it
 * returns. An unknown id reports ContentNotFoundError and starts no pager. The first pager is
 * finished before the second open, so it cannot be mistaken for a result of the second.
 */
package com.torsano.ui.pager

import com.torsano.StandInTest
import com.torsano.Storyteller
import com.torsano.domain.entities.StorytellerError
import com.torsano.example.ExampleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host opens a story by its external id; an id the API does not know gives the error. */
class OpenStoryByExternalIdTest : StandInTest() {

    @Test
    fun opensTheStoryOfAnExternalIdAndReportsAnUnknownOne() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Set by onError; stays null while the open succeeds.
        var error: StorytellerError? = null
        Storyteller.openStoryByExternalId(host, "fan-poll", onError = { error = it })
        val pager = startedPager()
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/story/stories/externalId/fan-poll") })
        // fan-poll is story-2's external id; waits for the pager to make that story active.
        assertEquals("story-2", await { pager.storytellerStoriesDataSource.dataModel.activeStoryState.value?.id })
        assertNull(error)
        pager.finish()

        Storyteller.openStoryByExternalId(host, "no-such-story", onError = { error = it })
        // the story opened before is not shown in its place
        assertTrue(await { error } is StorytellerError.ContentNotFoundError)
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/story/stories/externalId/no-such-story") })
        // Drains every started activity; none of them may be a pager.
        assertNull(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .firstOrNull { it.component!!.className.contains("StoryPagerActivity") })
    }
}
