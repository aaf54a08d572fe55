/*
 * Groups theme-building types: a sealed, serializable hierarchy that names a Lottie animation by
 * its raw resource id, and a tiles builder that owns one instance of each tile-related
 * sub-builder. The sub-builders are created along with the tiles builder and never reassigned, so
 * configuration builds up on them across calls.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.RawRes
import kotlinx.serialization.Serializable

// Resource types (a sealed lottie resource with an animation resource) and the tiles builder that groups
// the chip, live chip, title and tile builders.
@UiThemeDsl
@Serializable
class ThemeBuilder {

    @Serializable
    @UiThemeDsl
    sealed class StorytellerResource {
        @Serializable
        @UiThemeDsl
        sealed class StorytellerLottie {
            @Serializable
            @UiThemeDsl
            data class AnimationResource(@RawRes val rawRes: Int) : StorytellerLottie()

            companion object {
                /**
                 * Returns a new AnimationResource that wraps the given raw resource id unchanged;
                 * nothing checks that the id exists.
                 */
                fun animationRes(@RawRes value: Int): AnimationResource {
                    return AnimationResource(value)
                }
            }
        }
    }

    @UiThemeDsl
    @Serializable
    class TilesBuilder {
        // chip styling block
        val chip: ChipBuilder = ChipBuilder()

        // live chip styling block
        val liveChip: LiveChipBuilder = LiveChipBuilder()

        // title styling block
        val title: TitleBuilder = TitleBuilder()

        // circular tile styling block
        val circularTile: CircularTileBuilder = CircularTileBuilder()

        // rectangular tile styling block
        val rectangularTile: RectangularTileBuilder = RectangularTileBuilder()

        // region DSL block methods

        fun chip(block: ChipBuilder.() -> Unit) = block.invoke(chip)

        /**
         * Each block method runs its lambda with the stored sub-builder as receiver, so two
         * liveChip calls both edit the same LiveChipBuilder instance.
         */
        fun liveChip(block: LiveChipBuilder.() -> Unit) = block.invoke(liveChip)

        fun title(block: TitleBuilder.() -> Unit) = block.invoke(title)

        fun circularTile(block: CircularTileBuilder.() -> Unit) = block.invoke(circularTile)

        fun rectangularTile(block: RectangularTileBuilder.() -> Unit) = block.invoke(rectangularTile)
    }
}
