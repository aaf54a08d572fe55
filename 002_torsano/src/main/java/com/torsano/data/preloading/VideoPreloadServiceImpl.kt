/*
 * Tracks and runs caching of video byte ranges on behalf of prefetchers. preloadVideo checks the
 * ad or regular queue under listLock to decide whether the request is already covered. It then
 * builds a CacheWriter and registers it per PreloadingPort in tasksByKey under mapLock. The caller
 * must pass the returned PreparedPreload to onCacheJobEnded, which runs the blocking cache() call
 * and undoes the bookkeeping. retainPreloads and preloadUpcoming cancel jobs outside a keep set,
 * and outcomes are emitted as PreloadTask values on a shared flow.
 */
package com.torsano.data.preloading

import android.net.Uri
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import com.torsano.data.platform.BaseLogger
import com.torsano.data.stories.UserStatusRepository
import androidx.core.net.toUri
import java.io.InterruptedIOException
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

// cache limit
private const val MAX_LIMIT_VIDEOS = 100

internal class VideoPreloadServiceImpl(
    private val downloadMediaSource: CacheDataSource.Factory,
    private val playbackMediaSource: CacheDataSource.Factory,
    defaultDataSource: DefaultHttpDataSource.Factory,
    internal val coroutineScope: CoroutineScope,
    internal val loggingService: BaseLogger,
    internal val taskManager: PriorityTaskManager,
    statusRepo: UserStatusRepository
) : VideoPreloadService {

    /**
     * Guards tasksByKey; writers are cancelled only after this lock is released.
     */
    private val mapLock: Any = Any()
    /**
     * Guards adEntries and videoEntries; the shown code never holds this lock and mapLock at the
     * same time.
     */
    private val listLock: Any = Any()

    /**
     * Active jobs per prefetcher; as a WeakHashMap, a key and its set can drop out once the
     * PreloadingPort is no longer strongly referenced elsewhere. Each set is concurrent, backed by
     * a ConcurrentHashMap.
     */
    private val tasksByKey = WeakHashMap<PreloadingPort, MutableSet<ActivePreload>>()
    /**
     * Insertion-ordered queue of reserved ad URIs with their requested portion, capped by
     * trimOldestEntry; videoEntries below holds the same for non-ad videos.
     */
    private val adEntries: ArrayList<CacheQueueEntry> = ArrayList()
    private val videoEntries: ArrayList<CacheQueueEntry> = ArrayList()
    internal val events: MutableSharedFlow<PreloadTask> = MutableSharedFlow()
    private val supersededJobs: MutableSet<ActivePreload> =
        Collections.newSetFromMap(ConcurrentHashMap<ActivePreload, Boolean>())

    /**
     * Reserves a queue entry for the video and prepares its caching job.
     * Returns null when the requested portion is already cached or queued.
     */
    override fun preloadVideo(
        videoUrlString: String,
        preFetcher: PreloadingPort,
        isAdVideo: Boolean,
        amount: PreloadPortion,
        atMaxPriority: Boolean
    ): PreparedPreload? {
        val uri = videoUrlString.toUri()!!

        val spec =
            DataSpec.Builder().setUri(uri).setPosition(0).setLength(amount.length).build()

        val queue = if (isAdVideo) adEntries else videoEntries

        var found = false

        // This lookup and the one in reserveEntry take the lock separately, so reserveEntry
        // repeats the coverage check.
        val actuallyPresent = synchronized(listLock) {
            queue.find { it.uri == uri }
        }
        if (actuallyPresent == null) {
            found = reserveEntry(queue, uri, amount, false, videoUrlString, isAdVideo)
        } else {
            // The existing entry covers the request when it is FULL, or when both are partial and
            // its length is at least the request's; for example, a 2,000,000-byte entry covers a
            // 1,000,000-byte request but not a FULL one.
            if (actuallyPresent.portion == PreloadPortion.FULL
                || amount != PreloadPortion.FULL
                && actuallyPresent.portion.length >= amount.length
            ) {
                // At max priority, a covered entry is still re-reserved when cancelVideoUri
                // stopped a normal-priority job and no priority job for this URI remains;
                // otherwise the request is reported as finished.
                if (atMaxPriority && cancelVideoUri(uri)) {
                    found = reserveEntry(
                        queue, uri, amount, true, videoUrlString, isAdVideo
                    )
                } else {
                    onAlreadyCached(uri, videoUrlString, isAdVideo, amount)
                }
            } else {
                // The entry is too small, so every job for the URI is cancelled before the larger
                // portion is reserved, whatever its key or priority.
                cancelByUri(uri)
                found = reserveEntry(queue, uri, amount, false, videoUrlString, isAdVideo)
            }
        }

        // Null means no job was created, and onAlreadyCached has already emitted CachingFinished
        // on every such path.
        if (!found) return null

        val preparedPreload = startCachingJob(
            preFetcher,
            atMaxPriority,
            spec,
            isAdVideo,
            amount,
        )
        return preparedPreload
    }

    /**
     * Logs the skip and asynchronously emits CachingFinished, so listeners treat the URI as done
     * without a new job.
     */
    private fun onAlreadyCached(
        uri: Uri,
        videoUrlString: String,
        isAdVideo: Boolean,
        amount: PreloadPortion
    ) {
        loggingService.debug(
            "cached${if (isAdVideo) " ad" else ""} ${amount.name.lowercase()} $videoUrlString, do nothing",
            TAG
        )
        coroutineScope.launch {
            events.emit(CachingFinished(uri))
        }
    }

    private fun startCachingJob(
        preFetcher: PreloadingPort,
        atMaxPriority: Boolean,
        spec: DataSpec,
        adVideo: Boolean,
        amount: PreloadPortion
    ): PreparedPreload {
        val uri: Uri = spec.uri

        loggingService.debug(
            "caching${if (adVideo) " ad" else ""} ${amount.name.lowercase()} video $uri",
            TAG
        )

        // Each add here is matched by one remove in the finally block of onCacheJobEnded. Every
        // PreparedPreload made at max priority must therefore be passed there, or the priority
        // stays registered.
        if (atMaxPriority) {
            taskManager.add(PRIORITY_PLAYBACK)
        }

        // onCacheJobEnded calls onCachingDone on this listener after success and reads its
        // bytesCached when reporting errors.
        val progressListener = CacheProgressListener(this, uri, atMaxPriority, adVideo)

        val source = (if (atMaxPriority) downloadMediaSource else playbackMediaSource)
            .createDataSource()!!
        // The writer is only built here; no bytes are fetched until cache() runs in
        // onCacheJobEnded.
        val cacheWriter = CacheWriter(source, spec, null, progressListener)
        val cacheJob = ActivePreload(uri, amount, atMaxPriority, cacheWriter)

        // Registering under mapLock lets cancelByUri, cancelVideoUri and retainPreloads find and
        // cancel the job before or while it runs.
        synchronized(mapLock) {
            val entries = tasksByKey.getOrPut(preFetcher) {
                Collections.newSetFromMap(ConcurrentHashMap<ActivePreload, Boolean>())
            }
            entries.add(cacheJob)
        }

        val preparedPreload = PreparedPreload(
            preFetcher,
            cacheJob,
            progressListener,
            atMaxPriority,
            adVideo
        )
        return preparedPreload
    }

    /**
     * Runs the caching job and cleans up its bookkeeping afterwards.
     */
    override fun onCacheJobEnded(preparedPreload: PreparedPreload) {
        val cacheJob = preparedPreload.activePreload
        val progressListener = preparedPreload.progressListener
        val atMaxPriority = preparedPreload.usePriorityTaskManager

        val adVideo = preparedPreload.isAdVideo

        val uri = cacheJob.uri

        // Set only on cancellation or priority deferral; other errors leave the queue entry in
        // place.
        var stopped = false
        try {
            // Blocks the calling thread until the range is cached, cancelled or fails.
            cacheJob.writer.cache()
            progressListener.onCachingDone()
        } catch (e: InterruptedIOException) {
            // we were cancelled
            loggingService.debug(
                "canceled caching${if (adVideo) " ad" else ""} video $uri",
                TAG
            )
            stopped = true
        } catch (e: PriorityTaskManager.PriorityTooLowException) {
            // Raised when a higher-priority task is registered with the task manager; the job
            // stops instead of waiting.
            loggingService.debug(
                "deferred caching${if (adVideo) " ad" else ""} video $uri because a higher priority task is active",
                TAG
            )
            stopped = true
        } catch (e: Exception) {
            // HTTP status failures skip the warning but are still emitted as CachingError with the
            // bytes cached so far.
            if (e !is HttpDataSource.InvalidResponseCodeException) {
                loggingService.logW("cache job error $atMaxPriority $e", e, TAG)
            }

            // notify what error happened
            coroutineScope.launch {
                events.emit(
                    CachingError(
                        e,
                        uri,
                        bytesCached = progressListener.bytesCached
                    )
                )
            }
        } finally {
            // Runs on every path, including cancellation, so the priority and the job's
            // registration are always released.
            if (atMaxPriority) {
                taskManager.remove(PRIORITY_PLAYBACK)
            }
            removeCacheJob(preparedPreload.preFetcher, cacheJob)
        }

        // this could have come from cancel, or have been surpassed by something higher priority before we even started
        // either way, remove the queue items
        if (!supersededJobs.remove(cacheJob) && stopped && !isBeingCached(uri)) {
            // A replacement job for the same URI, such as a max-priority restart, keeps the queue
            // entry alive.
            cancelUnpreserved(setOf(uri))
        }
    }

    /**
     * Drops the job and removes the key once its set is empty, so the cancel loops and
     * isBeingCached never meet empty sets.
     */
    private fun removeCacheJob(preFetcher: PreloadingPort, cacheJob: ActivePreload) {
        synchronized(mapLock) {
            tasksByKey[preFetcher]?.remove(cacheJob)
            tasksByKey[preFetcher]?.let { viewModelTasks ->
                if (viewModelTasks.isEmpty()) {
                    tasksByKey.remove(preFetcher)
                }
            }
        }
    }

    /**
     * Cancels every registered job for the URI across all prefetchers, regardless of priority;
     * queue entries are left to the caller.
     */
    private fun cancelByUri(uri: Uri) {
        val cancelList = mutableListOf<ActivePreload>()
        synchronized(mapLock) {
            val iterator = tasksByKey.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val set = entry.value
                val items = set.filter { it.uri == uri }
                set.removeAll(items.toSet())
                if (set.isEmpty()) {
                    iterator.remove()
                }
                cancelList.addAll(items)
            }
        }
        supersededJobs.addAll(cancelList)
        cancelList.forEach { cacheJob ->
            cacheJob.writer.cancel()
        }
    }

    /**
     * Cancels only non-priority jobs for the URI. It returns true when at least one was cancelled
     * and no priority job for the URI is registered: one normal job cancelled gives true, while
     * any priority job for the URI gives false.
     */
    private fun cancelVideoUri(uri: Uri): Boolean {
        var needsWaitIfCanceled = false
        val cancelList = mutableListOf<ActivePreload>()

        // what if higher priority from a different key?
        synchronized(mapLock) {
            val iterator = tasksByKey.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val set = entry.value
                // block if any item
                if (set.any { it.uri == uri && it.usePriorityTaskManager }) {
                    needsWaitIfCanceled = true
                }
                val items =
                    set.filter { it.uri == uri && !it.usePriorityTaskManager }
                set.removeAll(items.toSet())
                if (set.isEmpty()) {
                    iterator.remove()
                }
                cancelList.addAll(items)
            }
        }
        supersededJobs.addAll(cancelList)
        cancelList.forEach { cacheJob ->
            cacheJob.writer.cancel()
        }
        return cancelList.isNotEmpty() && !needsWaitIfCanceled
    }

    /**
     * Searches every prefetcher, so a URI also loaded for another key still counts as being
     * cached.
     */
    private fun isBeingCached(uri: Uri): Boolean {
        return synchronized(mapLock) {
            tasksByKey.values.any {
                it.any { t -> t.uri == uri }
            }
        }
    }

    /**
     * Removes the URIs from both queues under listLock; an empty set returns without locking.
     */
    private fun cancelUnpreserved(preloadVideoUris: Set<Uri>) {
        if (preloadVideoUris.isEmpty()) return

        synchronized(listLock) {
            removeUnpreserved(preloadVideoUris)
        }
    }

    /**
     * The caller must hold listLock; matching URIs are dropped from both the ad and video queues,
     * whichever one held them.
     */
    private fun removeUnpreserved(preloadVideoUris: Set<Uri>) {
        videoEntries.removeAll { it.uri in preloadVideoUris }
        adEntries.removeAll { it.uri in preloadVideoUris }
    }

    /**
     * Cancels this prefetcher's jobs whose URI is outside the keep set, then frees their queue
     * entries unless another job from any key still caches that URI. Jobs of other prefetchers are
     * untouched.
     */
    override fun retainPreloads(preFetcher: PreloadingPort, preserveVideoUris: Set<String>) {
        val preserveUris = preserveVideoUris.map {
            it.toUri()
        }.toSet()
        val cancelList = synchronized(mapLock) {
            val set = tasksByKey[preFetcher]
            if (set == null) {
                emptyList()
            } else {
                val items = set.filter { it.uri !in preserveUris }
                set.removeAll(items.toSet())
                if (set.isEmpty()) {
                    tasksByKey.remove(preFetcher)
                }
                items
            }
        }
        cancelList.forEach { cacheJob ->
            cacheJob.writer.cancel()
        }
        cancelUnpreserved(cancelList.map { it.uri }.filter { !isBeingCached(it) }.toSet())
    }

    private fun reserveEntry(
        queue: ArrayList<CacheQueueEntry>,
        uri: Uri,
        amount: PreloadPortion,
        atMaxPriority: Boolean,
        videoUrlString: String,
        isAdVideo: Boolean
    ): Boolean {
        // Rechecks coverage under the lock because the entry may have changed since preloadVideo
        // looked; atMaxPriority skips the check and always reserves.
        val added = synchronized(listLock) {
            val entry = queue.find { it.uri == uri }
            if (!atMaxPriority && entry?.portion != null
                && (entry.portion == PreloadPortion.FULL
                        || amount != PreloadPortion.FULL && entry.portion.length >= amount.length)
            ) {
                false
            } else {
                // Removing any old entry first puts the URI at the queue's end as the newest
                // entry.
                removeUnpreserved(setOf(uri))
                trimOldestEntry(queue)
                queue.add(CacheQueueEntry(uri, amount))
                true
            }
        }
        if (!added) {
            onAlreadyCached(uri, videoUrlString, isAdVideo, amount)
        }
        return added
    }

    private fun trimOldestEntry(queue: ArrayList<CacheQueueEntry>) {
        // Evicts the oldest entry when the queue already holds 100, so it holds at most 100 after
        // the following add.
        if (queue.isNotEmpty() && queue.size > MAX_LIMIT_VIDEOS - 1) {
            val removedOldest = queue.removeFirst()
            loggingService.debug(
                "cache limit reached! removing oldest entry ${removedOldest.uri}",
                TAG
            )
        }
    }

    override fun preloadUpcoming(
        validFirstVideoUrlString: String?,
        validSecondVideoUrlString: String?,
        upcomingVideoUris: ArrayList<String>,
        preFetcher: PreloadingPort
    ) {
        // Blank strings count as absent.
        val firstVideoUrlString = validFirstVideoUrlString?.takeUnless { it.isBlank() }
        val secondVideoUrlString = validSecondVideoUrlString?.takeUnless { it.isBlank() }
        // Example: with first "a", second "b" and upcoming ["a", "", "c", "b"], the result is
        // ["c"]. The retained set is {a, b, c}, and the coroutine gets "b" and ["c"].
        val urlStringsWithout = upcomingVideoUris
            .asSequence()
            .filter { it.isNotBlank() }
            .filterNot { secondVideoUrlString == it }
            .filterNot { firstVideoUrlString == it }
            .toList()
        val permanentUrlStrings = listOfNotNull(firstVideoUrlString, secondVideoUrlString)
        retainPreloads(
            preFetcher,
            (permanentUrlStrings + urlStringsWithout).toSet()
        )
        // The sequence starts asynchronously after retainPreloads has already cancelled jobs
        // outside the keep set.
        coroutineScope.launch {
            preloadSequence(
                secondVideoUrlString,
                urlStringsWithout,
                this@VideoPreloadServiceImpl,
                preFetcher
            )
        }
    }

    companion object {
        private const val TAG = "VideoPreloadService"

        private const val PRIORITY_PLAYBACK = -4000
    }
}
