/*
 * Holds mutable, serializable theme settings that callers fill in through nested builders:
 * ColorsBuilder keeps nullable color ints plus white and black text-color groups, and
 * EngagementUnitsBuilder keeps poll and trivia-quiz builders. Each lambda function hands the
 * existing nested instance to its block, so edits land in place.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@Serializable
@UiThemeDsl
class ThemeBuilder {

    @UiThemeDsl
    @Serializable
    class ColorsBuilder {

        /**
         * Null means unset. A set value is a color int written through IntAsColorStringSerializer
         * rather than as a plain number.
         */
        @ColorInt
        @Serializable(IntAsColorStringSerializer::class)
        var primary: Int? = null

        @ColorInt
        @Serializable(IntAsColorStringSerializer::class)
        var success: Int? = null

        @ColorInt
        @Serializable(IntAsColorStringSerializer::class)
        var alert: Int? = null

        /**
         * Built eagerly and never reassigned, so white { } and direct property access always edit
         * this same object.
         */
        val white: TextColorsBuilder = TextColorsBuilder()
        val black: TextColorsBuilder = TextColorsBuilder()

        fun white(block: (TextColorsBuilder) -> Unit) {
            // Calling white twice changes the same object, so a later assignment to a field
            // overwrites an earlier one.
            block(white)
        }

        fun black(block: (TextColorsBuilder) -> Unit) {
            block(black)
        }

        @UiThemeDsl
        @Serializable
        class TextColorsBuilder {

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var primary: Int? = null

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var secondary: Int? = null

            @ColorInt
            @Serializable(IntAsColorStringSerializer::class)
            var tertiary: Int? = null
        }
    }

    @UiThemeDsl
    @Serializable
    class EngagementUnitsBuilder {

        /**
         * Like the color groups, these nested builders exist from construction, so poll { } never
         * meets null.
         */
        val poll: PollBuilder = PollBuilder()
        val triviaQuiz: TriviaQuizBuilder = TriviaQuizBuilder()

        fun poll(block: (PollBuilder) -> Unit) {
            block(poll)
        }

        fun triviaQuiz(block: (TriviaQuizBuilder) -> Unit) {
            block(triviaQuiz)
        }
    }

}
