package com.torsano.data.preloading

import androidx.media3.common.C

/**
 * How much of a video to cache ahead: all of it, or its first [length] bytes.
 */
enum class PreloadPortion(val length: Long) {
    FULL(C.LENGTH_UNSET.toLong()),
    LOTS(2_000_000L),
    LITTLE(1_000_000L),
}
