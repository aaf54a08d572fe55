/*
 * Holds theme settings as a tree of serializable builders: ThemeBuilder contains list, row,
 * title-text and player builders, and each nullable field uses null to mean the value is unset.
 * Every class carries the same DSL annotation and @Serializable, so the whole tree can be
 * serialized together.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {
    private var font: StorytellerResource.StorytellerFont? = null

    @UiThemeDsl
    @Serializable
    class ListsBuilder {
        @UiThemeDsl
        @Serializable
        class RowBuilder {
            /**
             * Spacing and insets are measured in dp, as the Dimension annotation states, and null
             * leaves each one unset.
             */
            @Dimension(unit = Dimension.DP)
            var tileSpacing: Int? = null

            @Dimension(unit = Dimension.DP)
            var startInset: Int? = null

            @Dimension(unit = Dimension.DP)
            var endInset: Int? = null
        }

        @UiThemeDsl
        @Serializable
        class TitleTextBuilder {
            var font: StorytellerResource.StorytellerFont? = null

            /**
             * Text size and line height are in sp, unlike the dp row values.
             */
            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null

            var textCase: TextCaseTheme? = null

            // Serialized as a colour string rather than a raw int
            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var textColor: Int? = null
        }
    }

    @UiThemeDsl
    @Serializable
    class PlayerBuilder {
        private var showStoryIcon: Boolean? = null
        private var showTimestamp: Boolean? = null
        private var showShareButton: Boolean? = null
        private var showLikeButton: Boolean? = null
        private var enableFollowableCategorySwipeFromRightEdge: Boolean? = null
        private var showMoreButton: Boolean? = null
        /**
         * The nested builders are created eagerly and held in vals, so they are never null, unlike
         * the flags above.
         */
        private val icons: IconsBuilder = IconsBuilder()
        private val clips: ClipsBuilder = ClipsBuilder()
        private val liveChip: LiveChipBuilder = LiveChipBuilder()
    }
}
