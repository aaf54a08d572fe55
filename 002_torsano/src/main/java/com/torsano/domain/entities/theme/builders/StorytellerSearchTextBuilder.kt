package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

/**
 * StorytellerSearchTextBuilder is a class that is used to build the search text
 * section of the theme. This section is used to configure the search text.
 */
@UiThemeDsl
@Serializable
class StorytellerSearchTextBuilder {

    /**
     * The color of the text.
     */
    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt
    var textColor: Int? = null

    /**
     * The size of the text.
     */
    @Dimension(unit = Dimension.SP)
    var textSize: Int? = null

    /**
     * The line height of the text.
     */
    @Dimension(unit = Dimension.SP)
    var lineHeight: Int? = null

    /**
     * The text case of the text.
     */
    var textCase: TextCaseTheme? = null
}
