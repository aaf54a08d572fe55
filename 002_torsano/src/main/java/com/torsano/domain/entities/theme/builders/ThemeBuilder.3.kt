/*
 * Nests a serializable builder for card audio icons under ThemeBuilder, filled in through receiver
 * lambdas.
 */
package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {
    @UiThemeDsl
    @Serializable
    class CardsBuilder {
        val audio = AudioBuilder()

        /**
         * Runs the block on the existing audio instance, so repeated calls add to the same builder
         * rather than replacing it.
         */
        fun audio(block: AudioBuilder.() -> Unit) {
            audio.block()
        }

        // Icons for the audio control on cards; an icon left null is not encoded.
        @UiThemeDsl
        @Serializable
        class AudioBuilder {
            var mutedIcon: StorytellerResource.StorytellerDrawable? = null
            var unmutedIcon: StorytellerResource.StorytellerDrawable? = null
            var unavailableIcon: StorytellerResource.StorytellerDrawable? = null
        }
    }
}
