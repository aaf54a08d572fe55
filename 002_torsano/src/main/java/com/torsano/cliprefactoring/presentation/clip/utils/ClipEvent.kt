/*
 * The events sent on a clips EventBus: the initial event of a feed, and a request to reload the
 * clips (pull to refresh, reloadData of an embedded clips state).
 */
package com.torsano.cliprefactoring.presentation.clip.utils

sealed class ClipEvent {
    data object Initial : ClipEvent()

    data object Reload : ClipEvent()
}
