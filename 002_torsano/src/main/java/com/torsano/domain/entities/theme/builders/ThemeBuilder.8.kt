/*
 * Nested serializable theme builders form a DSL where each title size is both a replaceable
 * property and a configuration block.
 */
package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
public class ThemeBuilder {

    @UiThemeDsl
    @Serializable
    public class HomeBuilder {

        public companion object {}

        @UiThemeDsl
        @Serializable
        public class RectangularTitleBuilder {

            public companion object {}

            /**
             * Starts as a default instance, so the block function never needs a null check.
             */
            public var smallTitle: ListsBuilder.TitleTextBuilder = ListsBuilder.TitleTextBuilder()

            /**
             * Configures the current instance in place, so repeated calls accumulate settings,
             * while assigning smallTitle replaces them.
             */
            public fun smallTitle(block: ListsBuilder.TitleTextBuilder.() -> Unit) {
                smallTitle.apply(block)
            }

            public var mediumTitle: ListsBuilder.TitleTextBuilder = ListsBuilder.TitleTextBuilder()

            public fun mediumTitle(block: ListsBuilder.TitleTextBuilder.() -> Unit) {
                mediumTitle.apply(block)
            }

            public var largeTitle: ListsBuilder.TitleTextBuilder = ListsBuilder.TitleTextBuilder()

            public fun largeTitle(block: ListsBuilder.TitleTextBuilder.() -> Unit) {
                largeTitle.apply(block)
            }
        }
    }

}
