/*
 * Serializable ad tracking pixel that pairs a user activity event type with a URL. toEntity copies
 * both fields unchanged into a domain TrackingPixel.
 */
package com.torsano.remote.ads

import androidx.annotation.Keep
import com.torsano.domain.entities.StorytellerUserActivity
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class StorytellerAdTrackingPixel(
    val eventType: StorytellerUserActivity.EventType,
    val url: String,
) {
    fun toEntity(): TrackingPixel = TrackingPixel(
        eventType = eventType,
        url = url,
    )
}
