/*
 * Holds optional, serializable theme settings in nested builder classes that can be filled in
 * through nested lambda blocks, where null means a setting was not given. IconsBuilder creates its
 * like, mute and captions sub-builders once, and its block functions run lambdas against those
 * same instances.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {
    /**
     * Private, so unlike the nested builders' public fields it cannot be assigned from outside
     * this class.
     */
    private var font: StorytellerResource.StorytellerFont? = null
    @UiThemeDsl
    @Serializable
    class PlayerBuilder {
        @UiThemeDsl
        @Serializable
        class ClipsBuilder {
            @UiThemeDsl
            @Serializable
            class TitleBuilder {
                var font: StorytellerResource.StorytellerFont? = null
                var fontWeight: StorytellerResource.StorytellerFont.StorytellerFontWeight? = null
                /**
                 * The annotation marks textSize and lineHeight as SP values; null leaves them
                 * unset.
                 */
                @Dimension(unit = Dimension.SP)
                var textSize: Int? = null
                @Dimension(unit = Dimension.SP)
                var lineHeight: Int? = null

                // Serialized as a color string rather than a raw integer.
                @ColorInt
                @Serializable(with = IntAsColorStringSerializer::class)
                var textColor: Int? = null
            }
        }
        @UiThemeDsl
        @Serializable
        class IconsBuilder {
            var share: StorytellerResource.StorytellerDrawable? = null
            var refresh: StorytellerResource.StorytellerDrawable? = null
            var close: StorytellerResource.StorytellerDrawable? = null
            var back: StorytellerResource.StorytellerDrawable? = null

            /**
             * These are vals created with IconsBuilder, so they are never null and never replaced.
             */
            val like: LikeBuilder = LikeBuilder()
            val mute: MuteBuilder = MuteBuilder()
            val captions: CaptionsBuilder = CaptionsBuilder()

            var more: StorytellerResource.StorytellerDrawable? = null

            /**
             * Calling like twice runs both blocks on the same LikeBuilder, so a later block
             * overwrites only the fields it assigns.
             */
            fun like(block: LikeBuilder.() -> Unit) {
                like.block()
            }

            fun mute(block: MuteBuilder.() -> Unit) {
                mute.block()
            }

            fun captions(block: CaptionsBuilder.() -> Unit) {
                captions.block()
            }
        }
    }
}
