/*
 * Holds optional dp spacing values for clips in the player, nested inside serializable player and
 * clips builders so that kotlinx.serialization can encode and decode a theme's settings.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.Dimension
import androidx.annotation.IntRange
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
public class ThemeBuilder {
    @UiThemeDsl
    @Serializable
    public class PlayerBuilder {
        @UiThemeDsl
        @Serializable
        public class ClipsBuilder {
            @UiThemeDsl
            @Serializable
            public class SpacingBuilder {
                /**
                 * Every spacing field starts as null, meaning it is unset; this class supplies no
                 * default value of its own.
                 */
                @Dimension(unit = Dimension.DP)
                public var backButtonStartInset: Int? = null

                @Dimension(unit = Dimension.DP)
                public var contentInsetHorizontal: Int? = null

                @Dimension(unit = Dimension.DP)
                public var contentInsetBottom: Int? = null

                @Dimension(unit = Dimension.DP)
                public var actionSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                public var eyebrowToTitleSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                public var titleToActionSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                @IntRange(from = 0)
                public var titleToCategoriesSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                @IntRange(from = 0)
                public var categoriesToMoreSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                @IntRange(from = 0)
                public var metadataToProgressBarSpacing: Int? = null

                @Dimension(unit = Dimension.DP)
                @IntRange(from = 0)
                public var progressBarToActionSpacing: Int? = null
            }

        }

    }

}
