/*
 * Pairs a tracking URL with the user-activity event type that fires it; parcelable for Android and
 * serializable, with a custom serializer for the event type.
 */
package com.torsano.remote.ads

import android.os.Parcelable
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.remote.api.TrackingPixelSerializer
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import kotlin.random.Random

@Parcelize
@Serializable
data class TrackingPixel(
    val id: String = Random.nextInt().toString(),
    @Serializable(with = TrackingPixelSerializer::class)
    val eventType: StorytellerUserActivity.EventType,
    val url: String,
) : Parcelable {

    /**
     * Generates a fresh random integer id as a string, so two pixels with equal fields still
     * differ.
     */
    constructor(
        eventType: StorytellerUserActivity.EventType,
        url: String,
    ) : this(
        id = Random.nextInt().toString(),
        eventType = eventType,
        url = url,
    )
}
