/*
 * Progress event with a URI's requested length and bytes cached so far, printed as LoadingMore.
 */
package com.torsano.data.preloading

import android.net.Uri

data class CachingProgress(
    val uri: Uri,
    val requestLength: Long,
    val bytesCached: Long
) : PreloadTask() {
    override fun toString(): String =
        "LoadingMore(uri=$uri, requestLength=$requestLength, bytesCached=$bytesCached)"
}
