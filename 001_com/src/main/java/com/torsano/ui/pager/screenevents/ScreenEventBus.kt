/*
 * Holds one shared flow that carries screen events of any type.
 */
package com.torsano.ui.pager.screenevents

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Event bus for screen-level events, backed by a single
 * `MutableSharedFlow` without replay or extra buffer.
 */
internal class ScreenEventBus {

    /**
     * With no buffer, emit suspends until all current collectors take the value, and values
     * emitted with no collectors are lost.
     */
    val events = MutableSharedFlow<Any>()
        // Same flow as [events], exposed under a second name.
        val sharedEvents = events

}
