/*
 * Holds theme settings in mutable, serializable builders that are set up through nested lambdas.
 * The search builder owns one sub-builder per search section and passes each one to a caller's
 * block for in-place edits.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {

    @UiThemeDsl
    @Serializable
    class PrimitivesBuilder {

        /**
         * Null leaves the radius unset; the value is in dp.
         */
        @Dimension(unit = Dimension.DP)
        var cornerRadius: Int? = null

    }

    @UiThemeDsl
    @Serializable
    class SearchBuilder {

        /**
         * Encoded with IntAsColorStringSerializer rather than as a plain integer; null means no
         * color is set.
         */
        @Serializable(with = IntAsColorStringSerializer::class)
        @ColorInt
        var backgroundColor: Int? = null

        var backIcon: StorytellerResource.StorytellerDrawable? = null

        /**
         * Each sub-builder is created once with this builder and never replaced, so repeated
         * blocks edit the same instance.
         */
        val heading = SearchTextBuilder()

        val input = StorytellerSearchInputBuilder()

        val filterButton = StorytellerSearchFilterButtonBuilder()

        val suggestions = StorytellerSearchSuggestionsBuilder()

        val noResults = StorytellerSearchNoResultsBuilder()

        val filters = StorytellerSearchFiltersBuilder()

        /**
         * Runs the block at once on the existing sub-builder.
         */
        fun heading(block: (SearchTextBuilder) -> Unit) { block(heading) }
        fun input(block: (StorytellerSearchInputBuilder) -> Unit) { block(input) }
        fun filterButton(block: (StorytellerSearchFilterButtonBuilder) -> Unit) { block(filterButton) }
        fun suggestions(block: (StorytellerSearchSuggestionsBuilder) -> Unit) { block(suggestions) }
        fun noResults(block: (StorytellerSearchNoResultsBuilder) -> Unit) { block(noResults) }
        fun filters(block: (StorytellerSearchFiltersBuilder) -> Unit) { block(filters) }
    }
}
