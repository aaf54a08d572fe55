/*
 * Keeps the Coil requests started for each preloading owner, so they can be cancelled together
 * (CoilPreloadCanceller) or forgotten one by one when they finish (MediaPreloader). Every access
 * locks the map itself.
 */
package com.torsano.ui.common

import coil.request.Disposable
import com.torsano.data.preloading.PreloadingPort

class CoilRequestWatcher {
    val requestsByTag: MutableMap<PreloadingPort, MutableList<Disposable>> = mutableMapOf()

    fun track(tag: PreloadingPort, disposable: Disposable) {
        synchronized(requestsByTag) {
            requestsByTag.getOrPut(tag) { mutableListOf() }.add(disposable)
        }
    }
}
