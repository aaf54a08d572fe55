/*
 * Holds card styling in a serializable transfer form for kotlinx.serialization. Every field is
 * nullable with a null default, so a payload that omits any key still decodes and leaves that
 * style attribute unset.
 */
package com.torsano.remote.dtos.card

import com.torsano.domain.entities.card.TextAlignmentType
import com.torsano.domain.entities.card.TextLengthModeType
import kotlinx.serialization.Serializable

/**
 * Heading and subheading share one text style type while the button has its own. The light and
 * dark background colours are kept as plain strings and are not parsed here.
 */
@Serializable
internal data class CardStyleDto(
    val textLengthMode: TextLengthModeType? = null,
    val textAlignment: TextAlignmentType? = null,
    val padding: Int? = null,
    val marginHorizontal: Int? = null,
    val cornerRadius: Int? = null,
    val headingsSpacing: Int? = null,
    val buttonSpacing: Int? = null,
    val dynamicTypeEnabled: Boolean? = null,
    val backgroundColorLight: String? = null,
    val backgroundColorDark: String? = null,
    val heading: CardTextStyleDto? = null,
    val subHeading: CardTextStyleDto? = null,
    val button: CardButtonStyleDto? = null,
)
