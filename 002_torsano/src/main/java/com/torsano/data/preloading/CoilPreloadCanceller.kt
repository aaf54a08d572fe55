/*
 * Cancels a preloading port's tracked image loads: every request recorded under it is disposed,
 * then its map entry is removed.
 */
package com.torsano.data.preloading

import android.content.Context
import coil.ImageLoader
import com.torsano.data.stories.UserStatusRepository
import com.torsano.ui.common.CoilRequestWatcher

class CoilPreloadCanceller(
    applicationContext: Context,
    statusRepo: UserStatusRepository,
    val coilRequestWatcher: CoilRequestWatcher,
    val imageLoader: ImageLoader,
) : ImagePreloadService {
    val context = applicationContext

    override fun cancelRequests(prefetcher: PreloadingPort) {
        coilRequestWatcher.apply {
            // Disposal and removal both run under the map's own lock, and a port with no entry
            // disposes nothing.
            synchronized(requestsByTag) {
                val disposables = requestsByTag[prefetcher]
                disposables?.forEach { it.dispose() }
                requestsByTag.remove(prefetcher)
            }
        }
    }
}
