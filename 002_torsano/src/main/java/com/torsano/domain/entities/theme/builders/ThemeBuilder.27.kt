/*
 * Holds optional theme settings in mutable, serializable builder objects, so a theme can be set up
 * through nested DSL-marked blocks and also saved or loaded in serialized form. A null property
 * means the value was never set. Nested builders start as empty instances, so their fields can be
 * assigned without creating the builder first.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {
    var font: StorytellerResource.StorytellerFont? = null

    @UiThemeDsl
    @Serializable
    class SearchBuilder {
        /**
         * The color is kept as an Int in memory, but IntAsColorStringSerializer writes it out as a
         * string.
         */
        @Serializable(with = IntAsColorStringSerializer::class)
        var backgroundColor: Int? = null
        var backIcon: StorytellerResource.StorytellerDrawable? = null
        var heading: SearchTextBuilder = SearchTextBuilder()
        var input: StorytellerSearchInputBuilder = StorytellerSearchInputBuilder()
        var filterButton: StorytellerSearchFilterButtonBuilder = StorytellerSearchFilterButtonBuilder()
        var suggestions: StorytellerSearchSuggestionsBuilder = StorytellerSearchSuggestionsBuilder()
        var noResults: StorytellerSearchNoResultsBuilder = StorytellerSearchNoResultsBuilder()
        var filters: StorytellerSearchFiltersBuilder = StorytellerSearchFiltersBuilder()

        @UiThemeDsl
        @Serializable
        class SearchTextBuilder {
            var font: StorytellerResource.StorytellerFont? = null

            // Measured in scaled pixels (sp).
            @Dimension(unit = Dimension.SP)
            var textSize: Int? = null

            @Dimension(unit = Dimension.SP)
            var lineHeight: Int? = null
            var textCase: TextCaseTheme? = null

            // The field: target puts ColorInt on the backing field instead of the property.
            @field:ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            var textColor: Int? = null
        }
    }
}
