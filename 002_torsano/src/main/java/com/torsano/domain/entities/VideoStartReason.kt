/*
 * Video start reasons, each paired with its string form for serialization.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

@Keep
internal enum class VideoStartReason(val serializedValue: String) {
    NATURAL("natural"),
    LOOP("loop"),
}
