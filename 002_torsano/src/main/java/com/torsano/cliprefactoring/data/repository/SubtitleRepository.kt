/*
 * Loads subtitle text for a URI, returning the cached copy when one exists, otherwise downloading
 * it and returning whatever the cache's set call yields after storing the stream.
 */
package com.torsano.cliprefactoring.data.repository

import com.torsano.cliprefactoring.data.datasource.subtitle.CachedSubtitleLookup
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleCacheWriter
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleFileCache
import com.torsano.cliprefactoring.data.datasource.subtitle.SubtitleRemoteDataSource
import com.torsano.remote.common.result.getOrNull
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubtitleRepository(
    private val cacheDataSource: SubtitleFileCache,
    private val remoteDataSource: SubtitleRemoteDataSource,
) {
    suspend fun loadSubtitle(uri: String): String? {
        // cache key is the uri path with slashes replaced
        val uriPath = URI(uri).path
        // A URI with path /subs/en.vtt gives key _subs_en.vtt.
        val key = uriPath.replace("/", "_")

        withContext(Dispatchers.IO) { CachedSubtitleLookup(this, cacheDataSource, key)() }?.let { cached ->
            return cached // retrieve content from cache if available
        }

        // Returns null if the response carries no payload.
        return remoteDataSource.api.downloadSubtitle(uri).getOrNull()?.byteStream()?.let {
            withContext(Dispatchers.IO) { SubtitleCacheWriter(this, cacheDataSource, key, it)() }
        }
    }
}
