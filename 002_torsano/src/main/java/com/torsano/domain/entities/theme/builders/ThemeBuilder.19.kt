/*
 * Nested serializable DSL builders hold optional theme settings for the player's clips view:
 * category navigation text styling, and selected and unselected feed switcher states. Each state
 * builder is created once as a property. Its same-named function applies a configuration block to
 * that instance, so repeated calls add to it rather than replace it.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {

    @UiThemeDsl
    @Serializable
    class PlayerBuilder {

        @UiThemeDsl
        @Serializable
        class ClipsBuilder {

            @UiThemeDsl
            @Serializable
            class StorytellerCategoryNavigationBuilder {
                /**
                 * All three fields start null until assigned, and both sizes are annotated as SP
                 * units.
                 */
                var fontWeight: StorytellerResource.StorytellerFont.StorytellerFontWeight? = null
                @Dimension(unit = Dimension.SP)
                var textSize: Int? = null
                @Dimension(unit = Dimension.SP)
                var lineHeight: Int? = null
            }

            @UiThemeDsl
            @Serializable
            class StorytellerFeedSwitcherBuilder {
                val selected: StorytellerFeedSwitcherStateBuilder = StorytellerFeedSwitcherStateBuilder()

                fun selected(block: StorytellerFeedSwitcherStateBuilder.() -> Unit) {
                    block(selected)
                }

                val unselected: StorytellerFeedSwitcherStateBuilder = StorytellerFeedSwitcherStateBuilder()

                fun unselected(block: StorytellerFeedSwitcherStateBuilder.() -> Unit) {
                    block(unselected)
                }
            }
        }
    }
}
