/*
 * Holds a card collection decoded by kotlinx.serialization; every field is nullable and defaults
 * to null, so a payload missing any key still decodes.
 */
package com.torsano.remote.dtos.card

import com.torsano.domain.entities.card.CardOrdering
import com.torsano.remote.dtos.FollowableCategoryDto
import kotlinx.serialization.Serializable

/**
 * Cards, ordering and theme arrive together, so callers must handle each being absent
 * independently.
 */
@Serializable
internal data class CardCollectionDto(
    val id: String? = null,
    val name: String? = null,
    val categories: List<String>? = null,
    val categoryDetails: List<FollowableCategoryDto>? = null,
    val cards: List<CardDto>? = null,
    val ordering: CardOrdering? = null,
    val theme: CardThemeDto? = null,
)
