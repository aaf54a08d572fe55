/*
 * Nested serializable DSL builders hold optional theme values: a top-level font, plus home
 * settings holding the singleton title's font, size, line height, case and color.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {
    var font: StorytellerResource.StorytellerFont? = null

    @UiThemeDsl
    @Serializable
    class HomeBuilder {

        // All properties are optional; unset ones are left out when serialized.
        @UiThemeDsl
        @Serializable
        class SingletonTitleBuilder {
            var font: StorytellerResource.StorytellerFont? = null

            /**
             * Text size and line height are in scaled pixels, per their Dimension annotations.
             */
            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null

            var textCase: TextCaseTheme? = null

            /**
             * Held as a color Int but encoded through IntAsColorStringSerializer rather than as a
             * plain number.
             */
            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var textColor: Int? = null
        }
    }
}
