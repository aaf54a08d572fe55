/*
 * Holds optional styling values for a search input, each null until set; the four colour fields
 * are serialized through IntAsColorStringSerializer, while the sizes stay plain integers.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class StorytellerSearchInputBuilder {
    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt var backgroundColor: Int? = null

    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt var textColor: Int? = null

    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt var placeholderTextColor: Int? = null

    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt var iconColor: Int? = null

    /**
     * Measured in dp, unlike the two text sizes below.
     */
    @Dimension(unit = Dimension.DP)
    var cornerRadius: Int? = null

    /**
     * Sp values follow the user's font scale setting.
     */
    @Dimension(unit = Dimension.SP)
    var textSize: Int? = null

    @Dimension(unit = Dimension.SP)
    var lineHeight: Int? = null
}
