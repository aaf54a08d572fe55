/*
 * Holds serializable theme settings for a search filters panel: two optional colors and three
 * nested builders, each changed in place by a function that runs a lambda with that builder as
 * receiver.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class StorytellerSearchFiltersBuilder {
    /**
     * Null means unset; set values serialize through the color-string serializer.
     */
    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt
    var backgroundColor: Int? = null
    @Serializable(with = IntAsColorStringSerializer::class)
    @ColorInt
    var handleColor: Int? = null

    val sectionHeading = StorytellerSearchTextBuilder()
    val option = StorytellerSearchOptionBuilder()
    val applyButton = StorytellerSearchApplyButtonBuilder()

    /**
     * Calling this again edits the same builder, so settings accumulate.
     */
    fun sectionHeading(block: StorytellerSearchTextBuilder.() -> Unit) {
        sectionHeading.block()
    }

    fun option(block: StorytellerSearchOptionBuilder.() -> Unit) {
        option.block()
    }

    fun applyButton(block: StorytellerSearchApplyButtonBuilder.() -> Unit) {
        applyButton.block()
    }
}
