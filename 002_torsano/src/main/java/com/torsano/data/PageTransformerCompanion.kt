/*
 * A shared MediaLoadingListener with a single instance; every event passed to it is dropped.
 */
package com.torsano.data

import com.torsano.MediaLoadingEvent
import com.torsano.MediaLoadingListener

object PageTransformerCompanion : MediaLoadingListener {

    // Loading events are ignored.
    override fun onEvent(it: MediaLoadingEvent) {}
}
