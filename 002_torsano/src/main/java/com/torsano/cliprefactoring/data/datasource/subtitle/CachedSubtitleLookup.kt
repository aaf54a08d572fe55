/*
 * Looks up a previously cached subtitle file by name in the subtitle folder under the app cache
 * directory, returning its absolute path or null.
 */
package com.torsano.cliprefactoring.data.datasource.subtitle

import java.io.File
import kotlinx.coroutines.CoroutineScope

class CachedSubtitleLookup(
    private val scope: CoroutineScope,
    private val cache: SubtitleFileCache,
    private val fileName: String,
) {
    suspend operator fun invoke(): String? = runCatching {
        val dir = File(cache.context.cacheDir, "storyteller_subtitle_cache")
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, fileName)
        // Zero-length files count as missing, and any thrown exception also yields null.
        if (file.exists() && file.length() > 0) file.absolutePath else null
    }.getOrNull()
}
