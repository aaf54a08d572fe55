/*
 * Describes one ad tracking pixel: the event type it reports and the URL to request for it. It is
 * decoded from JSON, with the event name mapped by TrackingPixelSerializer, and passed between
 * Android components as a Parcelable.
 */
package com.torsano.remote.ads

import android.os.Parcelable
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.remote.api.TrackingPixelSerializer
import kotlin.random.Random
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class TrackingPixel(
    val id: String = Random.nextInt().toString(),
    // decoded from the tracking event name string
    @Serializable(with = TrackingPixelSerializer::class)
    val eventType: StorytellerUserActivity.EventType,
    val url: String
) : Parcelable {

    // creates a pixel with a random id
    constructor(eventType: StorytellerUserActivity.EventType, url: String) : this(
        id = Random.nextInt().toString(),
        eventType = eventType,
        url = url
    )

    /**
     * Reports no special parcel contents.
     */
    override fun describeContents(): Int = 0
}
