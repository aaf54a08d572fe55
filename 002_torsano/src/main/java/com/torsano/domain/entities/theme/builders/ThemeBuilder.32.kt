package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {

    @UiThemeDsl
    @Serializable
    class TilesBuilder {

        @UiThemeDsl
        @Serializable
        class CircularTileBuilder {

            @UiThemeDsl
            @Serializable
            class TitleBuilder {

                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var unreadTextColor: Int? = null

                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var readTextColor: Int? = null
            }
        }
    }
}
