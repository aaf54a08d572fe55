/*
 * Serializable card reload flags for exit and foreground, with missing fields decoded as null.
 */
package com.torsano.remote.dtos.card

import kotlinx.serialization.Serializable

@Serializable
internal data class CardReloadingDto(
    val reloadOnExit: Boolean? = null,
    val reloadOnForeground: Boolean? = null,
)
