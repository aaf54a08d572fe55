/*
 * Holds serializable theme settings that are filled in through nested DSL blocks. HomeBuilder
 * creates one builder per title style up front, and each block function runs its lambda against
 * that same instance, so repeated calls add to earlier settings instead of replacing the builder.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {

    @Serializable
    @UiThemeDsl
    class HomeBuilder {
        /**
         * These are vals, so each title builder lasts as long as its HomeBuilder and is only
         * changed in place.
         */
        val headerTitle = TitleTextBuilder()
        val circularTitle = TitleTextBuilder()
        val rectangularTitle = RectangularTitleBuilder()
        val singletonTitle = SingletonTitleBuilder()
        val gridTitle = GridTitleBuilder()

        /**
         * Calling this twice applies both blocks to one builder, and later assignments overwrite
         * earlier ones.
         */
        fun headerTitle(block: TitleTextBuilder.() -> Unit) {
            headerTitle.block()
        }

        fun circularTitle(block: TitleTextBuilder.() -> Unit) {
            circularTitle.block()
        }

        fun rectangularTitle(block: RectangularTitleBuilder.() -> Unit) {
            rectangularTitle.block()
        }

        fun singletonTitle(block: SingletonTitleBuilder.() -> Unit) {
            singletonTitle.block()
        }

        fun gridTitle(block: GridTitleBuilder.() -> Unit) {
            gridTitle.block()
        }
    }

    @UiThemeDsl
    @Serializable
    class EngagementUnitsBuilder {
        @UiThemeDsl
        @Serializable
        class TriviaQuizBuilder {
            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var correctColor: Int? = null


            @Serializable(with = IntAsColorStringSerializer::class)
            @ColorInt
            var incorrectColor: Int? = null
        }
    }

}
