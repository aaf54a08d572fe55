/*
 * Merges concurrent Coil requests for the same image into one pipeline run. The first caller for a
 * key stores a CompletableDeferred in the shared map and proceeds down the chain. Overlapping
 * callers await that deferred and receive its result re-tagged with their own request. The leader
 * removes the entry when it finishes, so later requests run afresh instead of reusing an old
 * result.
 */
package com.torsano.ui.common

import android.net.Uri
import coil.intercept.Interceptor
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.request.SuccessResult
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ensureActive

/**
 * A lightweight Coil interceptor that deduplicates concurrent requests for the same image.
 */
internal class InFlightRequestInterceptor : Interceptor {
    /**
     * Maps a request key to the pending result of its leader; an entry exists only while that
     * leader runs.
     */
    private val inFlight = ConcurrentHashMap<String, CompletableDeferred<ImageResult>>()

    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val request = chain.request
        val key = requestKey(request)?.let { "$it|${chain.size}" } ?: return chain.proceed(request)

        // Loops until this caller either joins a live leader or becomes one; losing the
        // putIfAbsent race or finding the leader cancelled sends it back here.
        while (true) {
            val existing = inFlight[key]
            if (existing != null) {
                try {
                    val result = existing.await()
                    val baseRequest = chain.request
                    return when (result) {
                        is SuccessResult -> if (result.request != baseRequest) result.copy(request = baseRequest) else result
                        is ErrorResult -> if (result.request != baseRequest) result.copy(request = baseRequest) else result
                    }
                } catch (e: CancellationException) {
                    // The shared request was cancelled: drop it and retry unless this coroutine is cancelled too.
                    coroutineContext.ensureActive()
                    // The two-argument remove drops the entry only if it still holds this
                    // deferred, so a newer leader's entry survives.
                    inFlight.remove(key, existing)
                    continue
                }
            }

            val deferred = CompletableDeferred<ImageResult>()
            if (inFlight.putIfAbsent(key, deferred) != null) {
                continue
            }

            return try {
                val result = chain.proceed(chain.request)
                deferred.complete(result)
                result
            } catch (e: Throwable) {
                deferred.completeExceptionally(e)
                throw e
            } finally {
                // Clears the entry whether the call succeeded or threw; followers of a failed
                // leader get the same exception from await.
                inFlight.remove(key, deferred)
            }
        }
    }

    private companion object {
        fun requestKey(request: ImageRequest): String? {
            val data = when (val value = request.data) {
                is String -> value
                is Uri -> value.toString()
                else -> return null
            }
            if (data.isBlank()) return null

            val transformations = request.transformations.joinToString(separator = "|") { it.cacheKey }
            // Example: string data "a.png" with no transformations, scale FILL, precision
            // AUTOMATIC, ARGB_8888, RGB565 off and hardware on gives
            // "a.png|FILL|AUTOMATIC|ARGB_8888|R|h"; non-String, non-Uri or blank data returns
            // null, and that request is not shared.
            return buildString {
                append(data)
                if (transformations.isNotEmpty()) append('|').append(transformations)
                append('|').append(request.scale.name)
                append('|').append(request.precision.name)
                append('|').append(request.bitmapConfig.name)
                append('|').append(if (request.allowRgb565) 'r' else 'R')
                append('|').append(if (request.allowHardware) 'h' else 'H')
            }
        }
    }
}
