/*
 * Records one preload in progress: its source, portion, task-manager choice and cache writer.
 */
package com.torsano.data.preloading

import android.net.Uri
import androidx.media3.datasource.cache.CacheWriter

data class ActivePreload(
    val uri: Uri,
    val portion: PreloadPortion,
    val usePriorityTaskManager: Boolean,
    val writer: CacheWriter,
)
