/*
 * Holds styling for the search no-results state: a nullable icon color plus title and message text
 * builders, each created once and edited in place.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class StorytellerSearchNoResultsBuilder {

    @ColorInt
    @Serializable(IntAsColorStringSerializer::class)
    var iconColor: Int? = null

    val title: StorytellerSearchTextBuilder = StorytellerSearchTextBuilder()

    val message: StorytellerSearchTextBuilder = StorytellerSearchTextBuilder()

    /**
     * Each call edits the same builder, so repeated calls build on earlier settings.
     */
    fun title(block: StorytellerSearchTextBuilder.() -> Unit) {
        title.block()
    }

    fun message(block: StorytellerSearchTextBuilder.() -> Unit) {
        message.block()
    }
}
