/*
 * Nested serializable builders hold optional theme resources for the player's like icon: drawables
 * for the initial and liked states, and Lottie animations for liking and unliking.
 */
package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {
    @UiThemeDsl
    @Serializable
    class PlayerBuilder {

        @UiThemeDsl
        @Serializable
        class IconsBuilder {

            @UiThemeDsl
            @Serializable
            class LikeBuilder {
                var initial: StorytellerResource.StorytellerDrawable? = null
                var liked: StorytellerResource.StorytellerDrawable? = null
                val animation: AnimationBuilder = AnimationBuilder()
                /**
                 * Runs the block on the existing animation instance, so repeated calls add to one
                 * builder rather than replacing it.
                 */
                fun animation(block: AnimationBuilder.() -> Unit) {
                    animation.block()
                }

                @UiThemeDsl
                @Serializable
                class AnimationBuilder {
                    var liked: StorytellerResource.StorytellerLottie? = null
                    var unliked: StorytellerResource.StorytellerLottie? = null
                }
            }
        }
    }
}
