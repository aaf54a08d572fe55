package com.torsano.ui.pager.pages

import android.view.View
import androidx.cardview.widget.CardView
import androidx.test.core.app.ApplicationProvider
import com.torsano.StandInTest
import com.torsano.texts
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.Sdk
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** A vote in the poll page of a story is shown with its results and reaches the stand-in as VOTED_POLL. */
@Config(qualifiers = "w411dp-h891dp")
class PollVoteTest : StandInTest() {
    @Test
    fun voteShowsPercentagesAndIsRecorded() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(ApplicationProvider.getApplicationContext<ExampleApplication>())
        Sdk.open(host, "page", "page-2-2") { error(it) }
        val pager = startedPager()
        val red = await { texts(pager.window.decorView).firstOrNull { it.text.toString() == "Red" } }
        generateSequence(red as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Red had 12 of 20 votes; with this one 13 of 21: 62% against 38%, and 21 votes in all
        val shown = await { texts(pager.window.decorView).map { it.text.toString() }.takeIf { "62%" in it } }
        assertTrue(shown.toString(), "38%" in shown && shown.any { it.startsWith("21 ") })
        val vote = await { server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == "votedPoll" } }
        assertEquals("poll-1-red", vote["pollAnswerId"]?.jsonPrimitive?.content)
        assertEquals(mapOf("poll-1-red" to 1), server.pollVotes)
        // one vote a poll: the answers take no more taps
        val blue = texts(pager.window.decorView).first { it.text.toString() == "Blue" }
        val card = generateSequence(blue as View) { it.parent as? View }.filterIsInstance<CardView>().first()
        assertFalse(card.hasOnClickListeners() || card.isClickable)
    }
}
