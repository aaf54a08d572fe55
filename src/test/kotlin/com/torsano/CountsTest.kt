package com.torsano

import androidx.test.core.app.ApplicationProvider
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerUserInput
import com.torsano.data.preloading.CoilPreloadCanceller
import com.torsano.example.ExampleActivity
import com.torsano.example.ExampleApplication
import com.torsano.ui.di.StorytellerGraph
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/** Story and clip counts of categories from the stand-in, and clip preloading; all idle before init. */
class CountsTest : StandInTest() {

    /** Runs a suspend call of the facade off the main thread while the main looper keeps running. */
    private fun <T : Any> call(block: suspend () -> T): T {
        val result = AtomicReference<T>()
        thread { result.set(runBlocking { block() }) }
        return await { result.get() }
    }

    @Test
    fun countsAndPreloadAfterInitNothingBeforeIt() {
        val app = ApplicationProvider.getApplicationContext<ExampleApplication>()
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        awaitInitialized(app)

        // sports holds story-1 and story-2, music story-3; a category named twice counts once
        assertEquals(3, call { Storyteller.getStoriesCount(listOf("sports", "music", "sports")) })
        assertTrue(server.requestLog.any { it.startsWith("GET /api/app/story/categories/music/stories/count") })
        // sports: clip-1, clip-2; music: clip-5, clip-7, clip-8
        assertEquals(5, call { Storyteller.getClipsCount(listOf("sports", "music")) })
        assertEquals(0, call { Storyteller.getClipsCount(emptyList()) })

        // preloading loads the playcards of the collection's clips (and of the clips named), tracked under the handle
        val watcher = (StorytellerGraph.component().imagePreloadServiceProvider.get() as CoilPreloadCanceller).coilRequestWatcher
        val tracked = { handle: StorytellerClipPreloadHandle -> synchronized(watcher.requestsByTag) { watcher.requestsByTag[handle]?.size } }
        val handle = Storyteller.preloadClips(" clips-music ", listOf("clip-1", " clip-1", ""), preloadVideos = true)!!
        await { tracked(handle)?.takeIf { it > 0 } }
        // ... and with preloadVideos their videos
        await { server.requestLog.firstOrNull { it.startsWith("GET /media/video.mp4") } }
        handle.cancel()
        assertNull(tracked(handle))
        assertNull(Storyteller.preloadClips("  "))

        // a failed initialize leaves the SDK uninitialized: counts are 0 and preloading is refused, without asking the API
        var error: StorytellerError? = null
        Storyteller.initialize("wrong-key", StorytellerUserInput("someone"), onFailure = { error = it })
        await { error }
        val counts = { server.requestLog.count { "/count?" in it } }
        val before = counts()
        assertEquals(0, call { Storyteller.getStoriesCount(listOf("sports")) })
        assertEquals(0, call { Storyteller.getClipsCount(listOf("sports")) })
        assertNull(Storyteller.preloadClips("clips-music"))
        assertEquals(before, counts())
    }
}
