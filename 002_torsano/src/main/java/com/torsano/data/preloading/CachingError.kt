/*
 * Failure event carrying the exception, the URI if known and the bytes cached before the failure.
 */
package com.torsano.data.preloading

import android.net.Uri

data class CachingError(
    val exception: Exception,
    val uri: Uri?,
    val bytesCached: Long
) : PreloadTask() {
    override fun toString(): String =
        "Error(exception=$exception, uri=$uri, bytesCached=$bytesCached)"
}
