package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

/**
 * StorytellerSearchSuggestionsBuilder is a class that is used to build the search suggestions
 * section of the theme. This section is used to configure the search suggestions.
 */
@UiThemeDsl
@Serializable
class StorytellerSearchSuggestionsBuilder {

    /**
     * The color of the text for the search suggestions.
     */
    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt
    var textColor: Int? = null

    /**
     * The color of the icon for the search suggestions.
     */
    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt
    var iconColor: Int? = null

    /**
     * The background color of the icon for the search suggestions.
     */
    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt
    var iconBackgroundColor: Int? = null

    /**
     * The size of the text for the search suggestions.
     */
    @Dimension(unit = Dimension.SP)
    var textSize: Int? = null

    /**
     * The line height of the text for the search suggestions.
     */
    @Dimension(unit = Dimension.SP)
    var lineHeight: Int? = null
}
