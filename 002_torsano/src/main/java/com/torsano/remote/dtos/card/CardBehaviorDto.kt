/*
 * Serializable card behavior wrapping an optional reloading configuration.
 */
package com.torsano.remote.dtos.card

import kotlinx.serialization.Serializable

@Serializable
internal data class CardBehaviorDto(
    val reloading: CardReloadingDto? = null
)
