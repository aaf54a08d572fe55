/*
 * Carries a card's optional text styling as decoded by kotlinx.serialization, using the domain
 * types for text case and alignment directly.
 */
package com.torsano.remote.dtos.card

import com.torsano.domain.entities.card.TextAlignmentType
import com.torsano.domain.entities.card.TextCaseType
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so fields missing from the payload decode as unset.
 */
@Serializable
internal data class CardTextStyleDto(
    val font: String? = null,
    val textSize: Int? = null,
    val lineHeight: Int? = null,
    val textCase: TextCaseType? = null,
    val letterSpacing: Int? = null,
    val textAlignment: TextAlignmentType? = null,
    val textColor: String? = null,
    val textBelowContentColorLight: String? = null,
    val textBelowContentColorDark: String? = null
)
