/*
 * Serializable activity item whose event type is written under the key activityItemType. The id
 * and tracking pixel URL are transient and never serialized, so decoding gives a new random id and
 * an empty URL.
 */
package com.torsano.domain.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlin.random.Random

@Serializable
data class TrackingActivity(@SerialName("activityItemType")
                             val type: StorytellerUserActivity.EventType,
                            val externalId: String? = "",
                            @Transient val id: Long = Random.nextLong(),
                            @Transient val trackingPixelUrl: String = ""): ActivityItem {

    /**
     * Pixel-tracked events get an empty externalId and a fresh random id.
     */
    constructor(type: StorytellerUserActivity.EventType,
                trackingPixelUrl: String) : this(type, "",
                    Random.nextLong(), trackingPixelUrl)
}
