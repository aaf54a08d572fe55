/*
 * Holds one ad icon overlay as a serializable value: a required static image URL plus optional
 * size, position, timing, click-through link and tracking URL lists.
 */
package com.torsano.domain.entities.ads

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * When decoded, only staticResourceUrl must be present; absent tracking lists become empty and
 * other absent fields become null.
 */
@Serializable
@Keep
data class StorytellerAdIconOverlay(
    val program: String? = null,
    val staticResourceUrl: String,
    val width: Int? = null,
    val height: Int? = null,
    val xPosition: String? = null,
    val yPosition: String? = null,
    val offsetMs: Long? = null,
    val durationMs: Long? = null,
    val clickThroughUrl: String? = null,
    val clickTrackingUrls: List<String> = emptyList(),
    val viewTrackingUrls: List<String> = emptyList(),
)
