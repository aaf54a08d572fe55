/*
 * Holds theme settings as a tree of mutable builders that kotlinx.serialization can encode and
 * decode. Every setting is nullable, with null as its default. Colours are kept as ints but pass
 * through IntAsColorStringSerializer when serialized. Nested builders are fixed `val` instances
 * that callers change only through lambda functions such as `title { }`.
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
        private val liveChip = LiveChipBuilder()
        private val title = TitleBuilder()

        @UiThemeDsl
        @Serializable
        class ChipBuilder {
            // Measured in SP. Null means the size was never set.
            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            var show: Boolean? = null

            // Serialized through IntAsColorStringSerializer rather than as a raw number.
            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var borderColor: Int? = null
        }

        @UiThemeDsl
        @Serializable
        class CircularTileBuilder {
            /**
             * Callers cannot replace this `val`, so `title()` must change it in place.
             */
            val title = TitleBuilder()

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var unreadIndicatorColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var readIndicatorColor: Int? = null

            /**
             * Border widths are measured in DP.
             */
            @Dimension(unit = Dimension.DP)
            var unreadBorderWidth: Int? = null

            @Dimension(unit = Dimension.DP)
            var readBorderWidth: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var unreadIndicatorBorderColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var readIndicatorBorderColor: Int? = null

            val liveChip = LiveChipBuilder()

            var unreadIndicatorGradient: UiTheme.Theme.Gradient? = null

            /**
             * Runs the block on the existing `title` builder, so repeated calls add up. A later
             * call overwrites only the properties it assigns.
             */
            fun title(block: TitleBuilder.() -> Unit) {
                title.apply(block)
            }

            fun liveChip(block: LiveChipBuilder.() -> Unit) {
                liveChip.apply(block)
            }
        }
    }
}
