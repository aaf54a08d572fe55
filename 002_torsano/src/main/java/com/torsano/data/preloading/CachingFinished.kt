/*
 * Completion event for one URI; the service emits it when a request is already covered.
 */
package com.torsano.data.preloading

import android.net.Uri

data class CachingFinished(val uri: Uri) : PreloadTask() {
    override fun toString(): String = "Finished(uri=$uri)"
}
