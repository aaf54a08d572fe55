/*
 * Holds nullable theme settings filled in through a DSL and serializable; null marks a setting
 * left unset, and nested builders group the home grid title's text options.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@Serializable
@UiThemeDsl
class ThemeBuilder {
    var font: StorytellerResource.StorytellerFont? = null

    @Serializable
    @UiThemeDsl
    class HomeBuilder {
        @Serializable
        @UiThemeDsl
        class GridTitleBuilder {
            var font: StorytellerResource.StorytellerFont? = null

            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null
            var textCase: TextCaseTheme? = null

            /**
             * A packed ARGB color int, encoded through IntAsColorStringSerializer rather than as a
             * plain number.
             */
            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt var textColor: Int? = null
        }
    }
}
