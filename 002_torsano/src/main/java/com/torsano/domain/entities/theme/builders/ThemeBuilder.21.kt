/*
 * Nested serializable builders hold optional theme settings for the clips player's progress bar: a
 * position, played and remaining colors, and a further set of colors for the active bar. Color
 * values are packed color ints, written and read through IntAsColorStringSerializer, and null
 * leaves a setting unset.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@Serializable
@UiThemeDsl
class ThemeBuilder {

    @Serializable
    @UiThemeDsl
    class PlayerBuilder {

        @Serializable
        @UiThemeDsl
        class ClipsBuilder {

            @Serializable
            @UiThemeDsl
            class StorytellerProgressBarBuilder {

                private var position: StorytellerClipsProgressBarPosition? = null

                @Serializable(with = IntAsColorStringSerializer::class)
                @ColorInt
                private var playedColor: Int? = null

                @Serializable(with = IntAsColorStringSerializer::class)
                @ColorInt
                private var remainingColor: Int? = null

                /**
                 * Starts as an empty builder rather than null, so its colors can be assigned
                 * directly.
                 */
                private var active: StorytellerActiveProgressBarBuilder = StorytellerActiveProgressBarBuilder()

                @Serializable
                @UiThemeDsl
                class StorytellerActiveProgressBarBuilder {

                    // Unlike the outer bar's private fields, these colors are public vars, each
                    // null until assigned.
                    @Serializable(with = IntAsColorStringSerializer::class)
                    @ColorInt
                    var playedColor: Int? = null

                    @Serializable(with = IntAsColorStringSerializer::class)
                    @ColorInt
                    var remainingColor: Int? = null

                    @Serializable(with = IntAsColorStringSerializer::class)
                    @ColorInt
                    var currentTimeColor: Int? = null

                    @Serializable(with = IntAsColorStringSerializer::class)
                    @ColorInt
                    var totalTimeColor: Int? = null

                }
            }
        }
    }
}
