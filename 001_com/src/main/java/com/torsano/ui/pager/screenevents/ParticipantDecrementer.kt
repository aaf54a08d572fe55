/*
 * Lowers a request's participant count by one, never letting it drop below zero.
 */
package com.torsano.ui.pager.screenevents

internal object ParticipantDecrementer : (PendingDismissRequest) -> Unit {
    override fun invoke(it: PendingDismissRequest) {
        if (it.activeParticipants > 0) it.activeParticipants--
    }
}
