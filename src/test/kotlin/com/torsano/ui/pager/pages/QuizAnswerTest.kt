package com.torsano.ui.pager.pages

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.torsano.R
import com.torsano.StandInTest
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.Sdk
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J8: an answer to the trivia quiz of a story is marked, reaches the stand-in, and the summary page shows the score. */
@Config(qualifiers = "w411dp-h891dp")
class QuizAnswerTest : StandInTest() {
    private fun texts(v: View): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun pager(): StoryPagerActivity {
        val intent = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component!!.className.endsWith("StoryPagerActivity") } }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get() as StoryPagerActivity
    }

    private fun event(type: String) = server.recordedActivity.firstOrNull { it["type"]?.jsonPrimitive?.content == type }

    @Test
    fun correctAnswerIsMarkedRecordedAndScored() {
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        awaitInitialized(ApplicationProvider.getApplicationContext<ExampleApplication>())
        Sdk.open(host, "story", "story-3") { error(it) }
        val pager = pager()
        val piano = await { texts(pager.window.decorView).firstOrNull { it.text.toString() == "Piano" } }
        generateSequence(piano as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // the answer's row shows the correct tag
        val row = piano.parent as View
        await(5) { row.findViewById<View>(R.id.storyteller_quiz_correct_tag).takeIf { it.isShown } }
        val answer = await { event("triviaQuizQuestionAnswered") }
        assertEquals("question-1-a", answer["quizAnswerId"]?.jsonPrimitive?.content)
        // the only question was the last one: the quiz is completed with that answer counted
        assertEquals("1", await { event("triviaQuizCompleted") }["quizScore"]?.jsonPrimitive?.content)
        // then the player moves on to the quiz's summary page, which shows the score
        await { texts(pager.window.decorView).firstOrNull { it.text.toString() == "1/1" } }
    }
}
