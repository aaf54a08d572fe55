package com.torsano.cliprefactoring

import androidx.test.core.app.ApplicationProvider
import com.torsano.cliprefactoring.data.datasource.subtitle.CachedSubtitleLookup
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleCacheWriter
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleFileCache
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
    private val cache = SubtitleFileCache(ApplicationProvider.getApplicationContext())

    @Test
    fun writtenSubtitleIsFoundAndKeptOnRewrite() = runBlocking {
        assertNull(CachedSubtitleLookup(GlobalScope, cache, "clip1.vtt")())
        val path = SubtitleCacheWriter(GlobalScope, cache, "clip1.vtt", "WEBVTT\n\nfirst".byteInputStream())()
        assertEquals(path, CachedSubtitleLookup(GlobalScope, cache, "clip1.vtt")())
        SubtitleCacheWriter(GlobalScope, cache, "clip1.vtt", "WEBVTT\n\nsecond".byteInputStream())()
        assertEquals("WEBVTT\n\nfirst", File(path!!).readText())
    }
}
