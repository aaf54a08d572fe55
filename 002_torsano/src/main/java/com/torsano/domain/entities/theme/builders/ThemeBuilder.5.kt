/*
 * Declares nested, serializable DSL builders for theme settings, ending in a poll builder whose
 * mutable properties all default to null, so only values a caller assigns are set. When
 * serialized, colour ints are encoded by IntAsColorStringSerializer.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

// Holds the nested engagement-units builder and its poll builder, which set the colours
// and image for poll answers.
@UiThemeDsl
@Serializable
public class ThemeBuilder {
    /**
     * Declares no properties of its own and only groups PollBuilder.
     */
    @UiThemeDsl
    @Serializable
    public class EngagementUnitsBuilder {
        @UiThemeDsl
        @Serializable
        public class PollBuilder {
            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            public var answerTextColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            public var percentBarColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            public var selectedAnswerBorderColor: Int? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            public var answeredMessageTextColor: Int? = null

            public var selectedAnswerBorderImage: StorytellerResource.StorytellerDrawable? = null

            // Whether image answers are shown with a gradient overlay; null when not set.
            public var showImageAnswerGradientOverlay: Boolean? = null
        }
    }
}
