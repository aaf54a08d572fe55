/*
 * Mutable, serializable holder for a search filter button's background color, icon color and
 * corner radius, each null until assigned.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class StorytellerSearchFilterButtonBuilder {
    @ColorInt
    @Serializable(with = IntAsColorStringSerializer::class)
    var backgroundColor: Int? = null

    @ColorInt
    @Serializable(with = IntAsColorStringSerializer::class)
    var iconColor: Int? = null

    /**
     * Stored in dp and serialized as a plain integer, unlike the two colors, which go through the
     * color-string serializer.
     */
    @Dimension(unit = Dimension.DP)
    var cornerRadius: Int? = null
}
