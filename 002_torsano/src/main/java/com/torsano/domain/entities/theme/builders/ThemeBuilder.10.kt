/*
 * Holds optional theme settings as a tree of nested mutable builders that kotlinx.serialization
 * can encode. Every property starts as null and stays null until a caller assigns it. Colors are
 * ARGB ints in code but pass through IntAsColorStringSerializer when serialized. Nested builders
 * such as icons and button are created with their parent and configured in place by lambdas with
 * receivers.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
public class ThemeBuilder internal constructor() {
    public var font: StorytellerResource.StorytellerFont? = null

    @Serializable
    @UiThemeDsl
    public class HomeBuilder internal constructor() {

        @Serializable
        @UiThemeDsl
        public class TitleTextBuilder internal constructor() {
            public var font: StorytellerResource.StorytellerFont? = null
            /**
             * Sizes here are in sp, as the Dimension annotation marks.
             */
            @Dimension(unit = Dimension.SP) public var textSize: Int? = null
            @Dimension(unit = Dimension.SP) public var lineHeight: Int? = null
            public var textCase: TextCaseTheme? = null

            @ColorInt
            @Serializable(with = IntAsColorStringSerializer::class)
            public var textColor: Int? = null
        }
    }

    @UiThemeDsl
    @Serializable
    public class InstructionsBuilder internal constructor() {
        public var show: Boolean? = null
        @ColorInt
        @Serializable(with = IntAsColorStringSerializer::class)
        public var headingColor: Int? = null
        public var headingTextCase: TextCaseTheme? = null
        public var headingFont: StorytellerResource.StorytellerFont? = null
        @ColorInt
        @Serializable(with = IntAsColorStringSerializer::class)
        public var subheadingColor: Int? = null
        @ColorInt
        @Serializable(with = IntAsColorStringSerializer::class)
        public var backgroundColor: Int? = null

        /**
         * Built once with the parent, so every icons { } call edits this same instance.
         */
        public val icons: IconsBuilder = IconsBuilder()

        /**
         * Settings accumulate across calls; a later block overwrites only what it assigns.
         */
        public fun icons(block: IconsBuilder.() -> Unit) {
            with(icons) { block() }
        }

        public val button: ButtonBuilder = ButtonBuilder()

        public fun button(block: ButtonBuilder.() -> Unit) {
            with(button) { block() }
        }
    }
}
