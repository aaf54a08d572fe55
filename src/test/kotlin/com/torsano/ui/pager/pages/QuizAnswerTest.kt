package com.torsano.ui.pager.pages

import android.graphics.Rect
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.torsano.R
import com.torsano.StandInTest
import com.torsano.texts
import com.torsano.touch
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.Sdk
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** An answer to the trivia quiz of a story, tapped by touch, is marked, reaches the stand-in, and the summary page shows the score. */
@Config(qualifiers = "w411dp-h891dp")
class QuizAnswerTest : StandInTest() {
    private fun event(type: String) = server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == type }

    @Test
    fun correctAnswerIsMarkedRecordedAndScored() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(ApplicationProvider.getApplicationContext<ExampleApplication>())
        Sdk.open(host, "story", "story-3") { error(it) }
        val pager = startedPager()
        val piano = await { texts(pager.window.decorView).firstOrNull { it.text.toString() == "Piano" } }
        idle(500)
        assertTrue(touch(generateSequence(piano as View) { it.parent as? View }.first { it.isClickable }))
        // the answer's row shows the correct tag
        val row = piano.parent as View
        await(5) { row.findViewById<View>(R.id.storyteller_quiz_correct_tag).takeIf { it.isShown } }
        val answer = await { event("triviaQuizQuestionAnswered") }
        assertEquals("question-1-a", answer["quizAnswerId"]?.jsonPrimitive?.content)
        // the only question was the last one: the quiz is completed with that answer counted
        assertEquals("1", await { event("triviaQuizCompleted") }["quizScore"]?.jsonPrimitive?.content)
        // then the player moves on to the quiz's summary page (on screen, not only laid out beside it), which shows the score
        await { texts(pager.window.decorView).firstOrNull { it.text.toString() == "1/1" && it.getGlobalVisibleRect(Rect()) } }
    }
}
