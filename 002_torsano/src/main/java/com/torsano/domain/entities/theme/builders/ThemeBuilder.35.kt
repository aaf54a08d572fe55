package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {

    @Serializable
    @UiThemeDsl
    class TilesBuilder {
        @Serializable
        @UiThemeDsl
        class RectangularTileBuilder {

            @Serializable
            @UiThemeDsl
            class TitleBuilder {
                @Serializable(IntAsColorStringSerializer::class)
                @ColorInt
                var textColor: Int? = null
            }

            @Serializable
            @UiThemeDsl
            class UnreadIndicatorBuilder {
                @Serializable(IntAsColorStringSerializer::class)
                @ColorInt
                var backgroundColor: Int? = null

                @Serializable(IntAsColorStringSerializer::class)
                @ColorInt
                var textColor: Int? = null

                @Dimension(unit = Dimension.SP)
                var textSize: Int? = null

                var image: StorytellerResource.StorytellerDrawable? = null

                @Serializable(IntAsColorStringSerializer::class)
                @ColorInt
                var borderColor: Int? = null
            }
        }
    }
}
