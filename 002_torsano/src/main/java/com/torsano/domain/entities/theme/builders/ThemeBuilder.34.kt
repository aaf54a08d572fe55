/*
 * Nested mutable builders make up a serializable theme DSL. Tile settings are filled in through
 * the lambda-taking functions, which run each block against a sub-builder created up front, so
 * repeated calls add to the same instance instead of replacing it.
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

        val chip = ChipBuilder()

        val liveChip = LiveChipBuilder()

        val title = TitleBuilder()

        @UiThemeDsl
        @Serializable
        class RectangularTileBuilder {

            val title = TitleBuilder()

            fun title(block: TitleBuilder.() -> Unit) {
                block(title)
            }

            // Inside this class, ChipBuilder resolves to the nested class declared below, whose
            // only setting is alignment.
            val chip = ChipBuilder()

            fun chip(block: ChipBuilder.() -> Unit) {
                block(chip)
            }

            val unreadIndicator = UnreadIndicatorBuilder()

            fun unreadIndicator(block: UnreadIndicatorBuilder.() -> Unit) {
                block(unreadIndicator)
            }

            // Padding in dp
            @Dimension(unit = Dimension.DP)
            var padding: Int? = null

            val liveChip = LiveChipBuilder()

            fun liveChip(block: LiveChipBuilder.() -> Unit) {
                block(liveChip)
            }

            @UiThemeDsl
            @Serializable
            class ChipBuilder {
                /**
                 * The alignment is held as an Int but serialized as a string by
                 * AlignmentAsStringSerializer, and stays null until it is assigned.
                 */
                @Serializable(with = AlignmentAsStringSerializer::class)
                var alignment: Int? = null
            }
        }
    }
}
