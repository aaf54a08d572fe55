package com.torsano.ui.pager.screenevents

/**
 * Bookkeeping for one pending dismissal.
 *
 * - [onCompletion]    Callback launched once the request is sealed and has no participants left.
 * - [activeParticipants]  Number of participants still holding the request.
 * - [isSealed] Whether the request may complete once [activeParticipants] reaches zero.
 */
data class PendingDismissRequest(
    val onCompletion: () -> Unit,
    var activeParticipants: Int = 0,
    var isSealed: Boolean = false
)
