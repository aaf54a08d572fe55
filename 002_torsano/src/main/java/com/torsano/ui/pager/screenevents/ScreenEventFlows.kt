/*
 * Shares screen events through one unbuffered flow; events emitted with no collectors are dropped.
 */
package com.torsano.ui.pager.screenevents

import kotlinx.coroutines.flow.MutableSharedFlow

internal class ScreenEventFlows {

    private val events = MutableSharedFlow<ScreenEvent>()
    val eventsView = events

}
