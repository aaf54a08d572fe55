/*
 * Collects styling for the search filters panel: two nullable colors plus three nested builders
 * that are created eagerly, so they are never null and can be configured directly or through the
 * lambda methods.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class StorytellerSearchFiltersBuilder {
    @ColorInt
    @Serializable(with = IntAsColorStringSerializer::class)
    var backgroundColor: Int? = null

    @ColorInt
    @Serializable(with = IntAsColorStringSerializer::class)
    var handleColor: Int? = null

    val sectionHeading = StorytellerSearchTextBuilder()

    val option = StorytellerSearchOptionBuilder()

    val applyButton = StorytellerSearchApplyButtonBuilder()


    /**
     * Applies the block to the existing instance instead of replacing it, so repeated calls add to
     * earlier settings; option and applyButton behave the same way.
     */
    fun sectionHeading(block: StorytellerSearchTextBuilder.() -> Unit) {
        sectionHeading.apply(block)
    }

    fun option(block: StorytellerSearchOptionBuilder.() -> Unit) {
        option.apply(block)
    }

    fun applyButton(block: StorytellerSearchApplyButtonBuilder.() -> Unit) {
        applyButton.apply(block)
    }
}
