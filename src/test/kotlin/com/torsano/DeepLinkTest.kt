package com.torsano

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.example.ExampleRun
import com.torsano.stubs.server.ApiStandIn
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J14: links the example host is started with open a category's stories and a clips collection; a foreign link is refused. */
@RunWith(ExampleRun.Runner::class)
@Config(application = ExampleApplication::class)
class DeepLinkTest {
    companion object {
        private val server = ApiStandIn(ExampleApplication.API_KEY)
        @BeforeClass @JvmStatic fun start() { System.setProperty("storyteller.apiUrl", server.start().toString()) }
        @AfterClass @JvmStatic fun stop() { System.clearProperty("storyteller.apiUrl"); server.shutdown() }
    }

    private fun <T> await(what: () -> T?): T {
        repeat(1500) { shadowOf(Looper.getMainLooper()).idle(); what()?.let { return it }; Thread.sleep(10) }
        error("timed out; requests: ${server.requestLog}; dialogs: ${org.robolectric.shadows.ShadowDialog.getShownDialogs().map { d -> d.window?.decorView?.let(::tree) }}")
    }

    private fun texts(v: View): List<String> = listOfNotNull((v as? TextView)?.text?.toString()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    private fun started(link: String): Intent {
        val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        await { ApplicationProvider.getApplicationContext<ExampleApplication>().initStatus }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        return await { shadowOf(ApplicationProvider.getApplicationContext<ExampleApplication>()).nextStartedActivity }
    }

    private fun tree(v: View): String = v.javaClass.simpleName + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString(",", "[", "]") { tree(g.getChildAt(it)) } } ?: "")

    @Test
    fun categoryAndCollectionLinksOpenTheirPlayersAndAForeignLinkIsRefused() {
        val category = started("exampleapp://storyteller/category/sports")
        assertTrue(category.component!!.className, category.component!!.className.contains("StoryPager"))
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/story/stories/default") && "categories=sports" in it })

        val clips = started("exampleapp://storyteller/clips?collectionId=clips-main")
        assertTrue(clips.component!!.className, clips.component!!.className.contains("Clip"))
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/clips/clips-main/clips/paged/fresh") })

        val home = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        home.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/not/a/storyteller/link/at/all")))
        await { texts(home.get().window.decorView).firstOrNull { "is a valid Storyteller deep link" in it } }
    }
}
