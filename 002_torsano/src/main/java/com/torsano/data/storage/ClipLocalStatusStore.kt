/*
 * Serializable record of viewed, liked and recently viewed clip IDs; EMPTY has all three lists
 * empty.
 */
package com.torsano.data.storage

import kotlinx.serialization.Serializable

@Serializable
internal data class ClipLocalStatusStore(
    val viewedClipIds: List<String> = emptyList(),
    val likedClipIds: List<String> = emptyList(),
    val recentViewedClipIds: List<String> = emptyList()
) {
    companion object {
        val EMPTY = ClipLocalStatusStore()
    }
}
