/*
 * Checks the subtitle file cache and the parser. A lookup on an empty cache finds nothing; a write
 * returns a path, which the next lookup returns; a second write under the same name keeps the
 * first content. The parser's cue end time stops before the cue settings. Each lookup and writer
 * object is run by invoking it as a function inside runBlocking.
 */
package com.torsano.cliprefactoring

import androidx.test.core.app.ApplicationProvider
import com.torsano.cliprefactoring.data.datasource.subtitle.CachedSubtitleLookup
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleCacheWriter
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleFileCache
import com.torsano.data.platform.PlatformLoggerModule_ProvideLoggerFactory
import com.torsano.domain.subtitle.SubtitleParserDependencies
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SubtitleCacheTest {
    /**
     * Built on the application context of the test's Robolectric environment.
     */
    private val cache = SubtitleFileCache(ApplicationProvider.getApplicationContext())

    @Test
    fun writtenSubtitleIsFoundAndKeptOnRewrite() = runBlocking {
        // The test relies on "clip1.vtt" being absent at start, so this returns null.
        assertNull(CachedSubtitleLookup(GlobalScope, cache, "clip1.vtt")())
        val path = SubtitleCacheWriter(GlobalScope, cache, "clip1.vtt", "WEBVTT\n\nfirst".byteInputStream())()
        assertEquals(path, CachedSubtitleLookup(GlobalScope, cache, "clip1.vtt")())
        SubtitleCacheWriter(GlobalScope, cache, "clip1.vtt", "WEBVTT\n\nsecond".byteInputStream())()
        // The second write left the file's content unchanged.
        assertEquals("WEBVTT\n\nfirst", File(path!!).readText())
    }

    @Test
    fun cueSettingsAreLeftOutOfTheEndTime() = runBlocking {
        // For the cue line "00:00:01.000 --> 00:00:04.000 align:start line:85%", the expected end
        // time is just "00:00:04.000".
        val vtt = File.createTempFile("cues", ".vtt").apply { writeText("WEBVTT\n\n00:00:01.000 --> 00:00:04.000 align:start line:85%\nHello\n") }
        // single() fails the test unless the file parses to exactly one cue.
        val cue = SubtitleParserDependencies(Dispatchers.IO, PlatformLoggerModule_ProvideLoggerFactory.INSTANCE.get()).parse(vtt.path).single()
        assertEquals("00:00:04.000", cue.endTime)
    }
}
