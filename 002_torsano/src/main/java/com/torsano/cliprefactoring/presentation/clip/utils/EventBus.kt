/*
 * Shared flow of arbitrary event objects; without replay, late collectors miss earlier events.
 */
package com.torsano.cliprefactoring.presentation.clip.utils

import kotlinx.coroutines.flow.MutableSharedFlow

class EventBus {
    val events = MutableSharedFlow<ClipEvent>()
}
