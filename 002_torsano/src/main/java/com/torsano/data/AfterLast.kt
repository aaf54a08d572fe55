/*
 * A ChangeRequest that carries an opened reason and a smooth flag.
 */
package com.torsano.data

import com.torsano.domain.entities.OpenedReason

internal data class AfterLast(
    val openedReason: OpenedReason,
    override val smooth: Boolean
) : ChangeRequest()
