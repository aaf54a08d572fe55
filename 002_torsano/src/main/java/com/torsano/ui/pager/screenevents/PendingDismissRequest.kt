package com.torsano.ui.pager.screenevents

/**
 * Pending dismissal request whose completion runs once it is sealed and has no
 * active participants left.
 */
internal data class PendingDismissRequest(
    val onCompletion: () -> Unit,
    var activeParticipants: Int = 0,
    var isSealed: Boolean = false,
)
