package com.torsano

// Receives the loading outcome of content the SDK was asked to open.
public fun interface MediaLoadingListener {
    public fun onEvent(event: MediaLoadingEvent)
}
