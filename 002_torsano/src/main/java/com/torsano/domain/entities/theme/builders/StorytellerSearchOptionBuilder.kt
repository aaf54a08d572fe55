/*
 * Collects optional styling for a search option, with separate colours for its normal and selected
 * states, in a serializable builder; every field starts null, meaning unset.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class StorytellerSearchOptionBuilder {

    /**
     * Colour fields are serialized with IntAsColorStringSerializer rather than as plain Int
     * values.
     */
    @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var backgroundColor: Int? = null

    @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var textColor: Int? = null

    @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var borderColor: Int? = null

    @ColorInt
    @Serializable(with = IntAsColorStringSerializer::class)
    var selectedBackgroundColor: Int? = null

    @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var selectedTextColor: Int? = null

    @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var selectedBorderColor: Int? = null

    /**
     * Sizes serialize as plain Int; corner radius is in dp, text size and line height in sp.
     */
    @Dimension(unit = Dimension.DP) var cornerRadius: Int? = null
    @Dimension(unit = Dimension.SP) var textSize: Int? = null
    @Dimension(unit = Dimension.SP) var lineHeight: Int? = null
}
