/*
 * Declares nested, serializable DSL builders for tile theming. ThemeBuilder contains TilesBuilder,
 * which holds its own chip, live chip and title builders, plus a RectangularTileBuilder with a
 * parallel set of builders and an optional padding. Every plain setting starts as null, which
 * leaves it unset, and color integers are written as color strings through
 * IntAsColorStringSerializer.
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
    class TilesBuilder {

        @UiThemeDsl
        @Serializable
        class RectangularTileBuilder {
            private val title = TitleBuilder()
            private val chip = ChipBuilder()
            private val unreadIndicator = UnreadIndicatorBuilder()

            /**
             * Padding is measured in dp, and null leaves it unset.
             */
            @Dimension(unit = Dimension.DP) private var padding: Int? = null
            private val liveChip = LiveChipBuilder()
        }

        private val chip = ChipBuilder()
        private val liveChip = LiveChipBuilder()
        private val title = TitleBuilder()

        @Serializable
        @UiThemeDsl
        class LiveChipBuilder {
            var unreadImage: StorytellerResource.StorytellerDrawable? = null
            var unreadBackgroundGradient: UiTheme.Theme.Gradient? = null

            // The color is held as a packed ARGB int in memory but serialized as a color string.
            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var unreadBackgroundColor: Int? =
                null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var unreadTextColor: Int? =
                null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var readBackgroundColor: Int? =
                null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var readTextColor: Int? =
                null
            var readImage: StorytellerResource.StorytellerDrawable? = null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var unreadBorderColor: Int? =
                null

            @ColorInt @Serializable(with = IntAsColorStringSerializer::class) var readBorderColor: Int? =
                null
        }
    }
}
