/*
 * A ChangeRequest with an opened reason and a smooth flag; the private isSwipe still counts in
 * equality.
 */
package com.torsano.data

import com.torsano.domain.entities.OpenedReason

internal data class BeforeFirst(
    val openedReason: OpenedReason,
    override val smooth: Boolean,
    val isSwipe: Boolean
) : ChangeRequest()
