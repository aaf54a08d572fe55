/*
 * Keeps three in-memory collections of clip ids: viewed, recently viewed and liked. They are
 * loaded once, at construction, from JSON held in user preferences. Missing, blank or undecodable
 * text yields an empty store. persist writes all three back as one snapshot.
 */
package com.torsano.cliprefactoring.data.cache

import com.torsano.cliprefactoring.domain.providers.ShareSuccessModel
import com.torsano.data.storage.ClipLocalStatusStore
import com.torsano.data.storage.ClipLocalStatusStoreService
import com.torsano.data.storage.StorytellerPreferenceStore
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap

class ClipLocalStatusCache(
    private val clipLocalStatusStorePreferenceService: ClipLocalStatusStoreService,
) : ClipCache {
    private val pendingStatusA = ConcurrentHashMap<String, Any?>()
    private val pendingStatusB = ConcurrentHashMap<String, Any?>()
    private val pendingStatusC = ConcurrentHashMap<String, Any?>()
    private val lock = Any()
    /**
     * Loaded from viewedClipIds and written back under that same key by persist.
     */
    private val trackedClipIds: MutableSet<String>
    /**
     * Ordered list of recently viewed ids, capped at 50 entries when loaded.
     */
    private val recentClipIds: MutableList<String>
    /**
     * Loaded from likedClipIds and written back under that same key.
     */
    private val savedClipIds: MutableSet<String>
    private val statusByClipId = mutableMapOf<String, Any?>()
    private val statusFlow = MutableStateFlow<Map<String, Any?>>(emptyMap())
    private var statusProvider: ShareSuccessModel? = null

    init {
        // The raw JSON is read directly from user prefs through the concrete preference store and
        // decoded here.
        val clipLocalStatusStore = (clipLocalStatusStorePreferenceService as StorytellerPreferenceStore).let { service ->
            val json = service.json
            service.userPrefs.value.getString("StorytellerUserPref.PREFS_CLIP_LOCAL_STATUS_STORE", null)?.let { raw ->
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

    private fun persist() {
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
