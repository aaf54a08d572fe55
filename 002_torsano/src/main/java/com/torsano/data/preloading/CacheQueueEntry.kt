/*
 * Pairs a media URI with the portion of it to cache.
 */
package com.torsano.data.preloading

import android.net.Uri

data class CacheQueueEntry(
    val uri: Uri,
    val portion: PreloadPortion,
)
