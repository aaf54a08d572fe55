/*
 * Pairs an optional card behavior with an optional style; either left out of the payload stays
 * null.
 */
package com.torsano.remote.dtos.card

import kotlinx.serialization.Serializable

@Serializable
internal data class CardThemeDto(
    val behavior: CardBehaviorDto? = null,
    val style: CardStyleDto? = null
)
