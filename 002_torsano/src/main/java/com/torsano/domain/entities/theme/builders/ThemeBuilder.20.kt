/*
 * Nested, serializable builders hold optional theme settings for clips, namely feed switcher text
 * style and progress bar colors and position, where null leaves a setting unset; the DSL marker
 * keeps nested lambdas from reaching outer receivers implicitly.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {

    @UiThemeDsl
    @Serializable
    class PlayerBuilder {

        @UiThemeDsl
        @Serializable
        class ClipsBuilder {

            @UiThemeDsl
            @Serializable
            class StorytellerFeedSwitcherStateBuilder {
                var fontWeight: StorytellerResource.StorytellerFont.StorytellerFontWeight? = null

                /**
                 * Measured in scaled pixels, as the Dimension annotation declares.
                 */
                @Dimension(unit = Dimension.SP)
                var textSize: Int? = null

                @Dimension(unit = Dimension.SP)
                var lineHeight: Int? = null
            }

            @UiThemeDsl
            @Serializable
            class StorytellerProgressBarBuilder {

                var position: StorytellerClipsProgressBarPosition? = null

                /**
                 * Kept as an ARGB int in code but encoded through IntAsColorStringSerializer
                 * rather than as a plain number.
                 */
                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var playedColor: Int? = null

                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var remainingColor: Int? = null

                /**
                 * Applies the block to the single active builder created with this object, so
                 * repeated calls accumulate changes instead of replacing earlier ones.
                 */
                fun active(block: StorytellerActiveProgressBarBuilder.() -> Unit) {
                    active.apply(block)
                }

                val active: StorytellerActiveProgressBarBuilder = StorytellerActiveProgressBarBuilder()

            }

        }

    }

}
