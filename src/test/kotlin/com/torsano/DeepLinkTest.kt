/*
 * Starts the example host, hands it view intents carrying links, and checks which activity the SDK
 * then starts and which API request it made. The started helper builds a fresh host, waits for the
 * application to report an init status, delivers the link through newIntent, and returns the next
 * activity the application recorded as started. The second test instead gives the link as the
 * launch intent and then recreates the host. It expects no second start within ten seconds.
 */
package com.torsano

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Links the example host is started with open a category's stories and a clips collection; a foreign link is refused. */
class DeepLinkTest : StandInTest() {
    /**
     * Unlike the top-level texts, this returns strings, and it descends into every child whether
     * or not it is shown.
     */
    private fun texts(v: View): List<String> = listOfNotNull((v as? TextView)?.text?.toString()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Each call sets up a new host. The wait accepts any non-null initStatus, not only
     * "initialized".
     */
    private fun started(link: String): Intent {
        val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        await { ApplicationProvider.getApplicationContext<ExampleApplication>().initStatus }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // nextStartedActivity removes the intent it returns, so consecutive calls see consecutive
        // starts; opening a player needs API fetches first, hence the longer wait.
        return await(seconds = 40) { shadowOf(ApplicationProvider.getApplicationContext<ExampleApplication>()).nextStartedActivity }
    }

    @Test
    fun categoryAndCollectionLinksOpenTheirPlayersAndAForeignLinkIsRefused() {
        val category = started("exampleapp://storyteller/category/sports")
        assertTrue(category.component!!.className, category.component!!.className.contains("StoryPager"))
        // The category link leads to a stories fetch filtered by the category, e.g.
        // categories=sports for the sports link.
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/story/stories/default") && "categories=sports" in it })

        val clips = started("exampleapp://storyteller/clips?collectionId=clips-main")
        assertTrue(clips.component!!.className, clips.component!!.className.contains("Clip"))
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh") })

        val home = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // A link outside the exampleapp scheme starts nothing; the host shows a message instead,
        // and the await below fails with "timed out" if no text view ever contains it.
        home.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/not/a/storyteller/link/at/all")))
        await { texts(home.get().window.decorView).firstOrNull { "is a valid Storyteller deep link" in it } }
    }

    @Test
    fun aLinkTheHostWasStartedWithIsNotOpenedAgainWhenTheHostIsRecreated() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        await { app.initStatus }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://storyteller/category/sports"))
        val host = Robolectric.buildActivity(ExampleActivity::class.java, link).setup()
        await(seconds = 40) { shadowOf(app).nextStartedActivity }
        host.recreate() // as on a rotation: the same launch intent, with the saved state
        // runCatching turns the await time-out into null, so this passes only when no activity
        // starts within ten seconds; the start from the first launch was already taken off the
        // queue above.
        assertNull(runCatching { await(seconds = 10) { shadowOf(app).nextStartedActivity } }.getOrNull())
    }
}
