/*
 * Keeps three in-memory collections of clip ids: viewed, recently viewed and liked. They are
 * loaded once, at construction, from JSON held in user preferences. Missing, blank or undecodable
 * text yields an empty store. persist writes all three back as one snapshot.
 */
package com.torsano.cliprefactoring.data.cache

import com.torsano.cliprefactoring.data.cache.model.ClipEntity
import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.providers.ShareSuccessModel
import com.torsano.data.storage.ClipLocalStatusStore
import com.torsano.data.storage.ClipLocalStatusStoreService
import com.torsano.data.storage.StorytellerPreferenceStore
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap

internal class ClipLocalStatusCache(
    private val clipLocalStatusStorePreferenceService: ClipLocalStatusStoreService,
) : ClipCache {
    private val pendingStatusA = ConcurrentHashMap<String, Any?>()
    private val pendingStatusB = ConcurrentHashMap<String, Any?>()
    private val pendingStatusC = ConcurrentHashMap<String, Any?>()
    override val lock = Any()
    /**
     * Loaded from viewedClipIds and written back under that same key by persist.
     */
    private val trackedClipIds: MutableSet<String>
    override val cachedClipIds: MutableSet<String> get() = trackedClipIds
    /**
     * Ordered list of recently viewed ids, capped at 50 entries when loaded.
     */
    override val recentClipIds: MutableList<String>
    /**
     * Loaded from likedClipIds and written back under that same key.
     */
    override val savedClipIds: MutableSet<String>
    private val statusByClipId = mutableMapOf<String, Any?>()
    var statusProvider: ShareSuccessModel? = null
    override val feeds = ConcurrentHashMap<ClipKey, ClipFeedEntity>()
    override val clips = ConcurrentHashMap<String, ClipEntity>()
    override val feedFlows = ConcurrentHashMap<ClipKey, MutableStateFlow<ClipFeedEntity?>>()
    override val followedCategories = MutableStateFlow<Map<String, List<String>>>(emptyMap())

    init {
        // The raw JSON is read directly from user prefs through the concrete preference store and
        // decoded here.
        val clipLocalStatusStore = (clipLocalStatusStorePreferenceService as StorytellerPreferenceStore).let { service ->
            val json = service.json
            service.userPrefs.getString("StorytellerUserPref.PREFS_CLIP_LOCAL_STATUS_STORE", null)?.let { raw ->
                try {
                    // Blank text is treated the same as absent text and is never passed to the
                    // decoder.
                    if (raw.isNotBlank()) {
                        json.decodeFromString(ClipLocalStatusStore.serializer(), raw)
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    // A decode failure yields null, so the elvis below substitutes EMPTY.
                    null
                }
            } ?: ClipLocalStatusStore.EMPTY
        }
        trackedClipIds = clipLocalStatusStore.viewedClipIds
            .trimNonBlankDistinct()
            .toMutableSet()
        recentClipIds = clipLocalStatusStore.recentViewedClipIds
            .trimNonBlankDistinct()
            .take(50)
            .toMutableList()
        savedClipIds = clipLocalStatusStore.likedClipIds
            .trimNonBlankDistinct()
            .toMutableSet()
    }

    override fun persist() {
        // Each call builds a fresh store from all three collections, so every write replaces the
        // whole stored snapshot.
        clipLocalStatusStorePreferenceService.setClipLocalStatusStore(
            ClipLocalStatusStore(
                viewedClipIds = trackedClipIds.toList(),
                likedClipIds = savedClipIds.toList(),
                recentViewedClipIds = recentClipIds.toList(),
            ),
        )
    }
}
