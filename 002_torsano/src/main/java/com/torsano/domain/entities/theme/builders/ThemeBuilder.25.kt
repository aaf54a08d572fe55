/*
 * Holds optional theme settings for a player's live chip and mute icons as nested, mutable,
 * serializable builders; every property starts as null, so an untouched field stays unset.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
public class ThemeBuilder {
    public companion object

    @UiThemeDsl
    @Serializable
    public class PlayerBuilder {
        public companion object

        @UiThemeDsl
        @Serializable
        public class LiveChipBuilder {
            public companion object

            public var textColor: Int? = null

            public var image: StorytellerResource.StorytellerDrawable? = null

            /**
             * The gradient and backgroundColor are separate nullable fields, and nothing here
             * stops both from being set.
             */
            public var backgroundGradient: UiTheme.Theme.Gradient? = null

            public var backgroundColor: Int? = null

            /**
             * Only this color is marked as a color int and serialized through
             * IntAsColorStringSerializer; textColor and backgroundColor use the default integer
             * encoding.
             */
            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            public var borderColor: Int? = null
        }

        @UiThemeDsl
        @Serializable
        public class IconsBuilder {
            public companion object

            @UiThemeDsl
            @Serializable
            public class MuteBuilder {
                public companion object

                public var muted: StorytellerResource.StorytellerDrawable? = null

                public var unmuted: StorytellerResource.StorytellerDrawable? = null
            }
        }
    }
}
