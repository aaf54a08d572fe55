/*
 * Copies a subtitle stream into a named file in the subtitle folder under the cache directory,
 * keeps an existing non-empty file as it is, and returns the absolute path, or null on any
 * failure.
 */
package com.torsano.cliprefactoring.data.datasource.subtitle

import java.io.File
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope

class SubtitleCacheWriter(
    private val scope: CoroutineScope,
    private val cache: SubtitleFileCache,
    private val fileName: String,
    private val inputStream: InputStream,
) {
    suspend operator fun invoke(): String? = runCatching {
        val dir = File(cache.context.cacheDir, "storyteller_subtitle_cache")
        if (!dir.exists()) dir.mkdirs()
        // This uses the same folder and file name as CachedSubtitleLookup, so a later lookup finds
        // what was written here.
        val file = File(dir, fileName)
        // Only write when there is no non-empty cached copy yet
        if (!file.exists() || file.length() <= 0) {
            try {
                file.outputStream().use { out -> inputStream.copyTo(out) }
            } catch (e: Throwable) {
                file.delete()
                throw e
            }
        }
        file.absolutePath
    }.getOrNull()
}
