/*
 * Nested serializable DSL builders hold tile title settings as nullable fields, each null until
 * assigned.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {

    @UiThemeDsl
    @Serializable
    class TilesBuilder {

        // Optional title text settings for tiles; alignment is written and read as a string.
        @UiThemeDsl
        @Serializable
        class TitleBuilder {
            /**
             * The SP annotation only informs lint checks; it does not convert or validate the
             * stored value.
             */
            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null

            @Serializable(with = AlignmentAsStringSerializer::class)
            var alignment: Int? = null
        }
    }
}
