/*
 * Holds a serializable ad payload and flattens its grouped tracking-pixel URLs into one list of
 * TrackingPixel values.
 */
package com.torsano.remote.dtos

import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.api.TrackingPixelSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class StorytellerAdDto(
    val id: String,
    val advertiserName: String,
    val action: Action?,
    val adType: PageType,
    val url: String,
    val duration: Int,
    val trackingPixels: Map<String, List<String>>?
) {

    /**
     * Each map key becomes a type through TrackingPixelSerializer.deserialize and is paired with
     * every URL under it, so {k: [u1, u2]} yields two pixels; a null map yields an empty list.
     */
    fun toTrackingPixels(): List<TrackingPixel> {
        return trackingPixels?.flatMap { (type, pixels) ->
            pixels.map { TrackingPixel(TrackingPixelSerializer.deserialize(type), it) }
        } ?: listOf()
    }

    /**
     * sheetSize defaults to null.
     */
    @Serializable
    data class Action(
        val type: String,
        val url: String?,
        val text: String,
        val storeType: String,
        val appStoreId: String?,
        val playStoreBundleId: String?,
        val sheetSize: Int? = null
    )
}
