/*
 * Nested builders hold optional theme settings as nullable fields that kotlinx.serialization can
 * encode, with colour ints routed through IntAsColorStringSerializer.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {
    private var font: StorytellerResource.StorytellerFont? = null

    @UiThemeDsl
    @Serializable
    class InstructionsBuilder {
        @Serializable(with = IntAsColorStringSerializer::class)
        @ColorInt
        private var backgroundColor: Int? = null

        @UiThemeDsl
        @Serializable
        class ButtonBuilder {
            /**
             * Unlike the private outer fields, these are public vars, so callers can assign them
             * directly.
             */
            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var backgroundColor: Int? = null

            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var textColor: Int? = null
        }
    }
}
