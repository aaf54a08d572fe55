/*
 * Holds mutable, serializable theme settings as nested builders that DSL-style lambdas configure.
 * The list settings are split into grid, row and title sub-builders, created once and changed in
 * place. Nullable fields stay null until a block assigns them.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {
    @UiThemeDsl
    @Serializable
    class InstructionsBuilder {
        @UiThemeDsl
        @Serializable
        class IconsBuilder {
            var forward: StorytellerResource.StorytellerDrawable? = null
            var pause: StorytellerResource.StorytellerDrawable? = null
            var back: StorytellerResource.StorytellerDrawable? = null
            var move: StorytellerResource.StorytellerDrawable? = null
        }
    }

    @UiThemeDsl
    @Serializable
    class ListsBuilder {
        val grid: GridBuilder = GridBuilder()
        val row: RowBuilder = RowBuilder()
        val title: TitleTextBuilder = TitleTextBuilder()

        /**
         * Serialized through IntAsColorStringSerializer instead of as a plain Int.
         */
        @ColorInt
        @Serializable(IntAsColorStringSerializer::class)
        var backgroundColor: Int? = null

        var animateTilesOnReorder: Boolean? = null
        var enablePlayerOpen: Boolean? = null

        /**
         * Runs the block on the existing grid instance, so repeated calls add to earlier changes
         * rather than replacing them.
         */
        fun grid(block: GridBuilder.() -> Unit) {
            block(grid)
        }

        fun row(block: RowBuilder.() -> Unit) {
            block(row)
        }

        fun title(block: TitleTextBuilder.() -> Unit) {
            block(title)
        }
    }
}
