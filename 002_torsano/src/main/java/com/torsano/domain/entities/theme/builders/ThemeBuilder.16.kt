/*
 * Builds a theme configuration through a Kotlin DSL, with builders nested inside one another and
 * serializable with kotlinx.serialization. ClipsBuilder holds nullable scalar settings and child
 * builders created along with it. Each function that takes a block runs that lambda with the
 * matching child as its receiver. The lambda therefore changes that one child in place rather than
 * replacing it. Repeated calls add to the same object, and a later assignment to a property
 * overwrites an earlier one.
 */
package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.Serializable

/**
 * The body declares only the nested PlayerBuilder, so the clips settings are reached through
 * ThemeBuilder.PlayerBuilder.ClipsBuilder.
 */
@UiThemeDsl
@Serializable
class ThemeBuilder {

    /**
     * Container for Storyteller **player**-specific styling.
     */
    @UiThemeDsl
    @Serializable
    class PlayerBuilder {

        /**
         * Styling container for the **clips** player UI.
         */
        @UiThemeDsl
        @Serializable
        class ClipsBuilder {
            /**
             * Every scalar setting here starts as null, so a new builder holds no value for it
             * until a caller assigns one.
             */
            var showButtonBackgrounds: Boolean? = null
            var actionIconSize: Int? = null
            /**
             * Gradients are assigned as whole UiTheme.Theme.Gradient values, because there is no
             * nested builder block for them the way there is for the child containers below.
             */
            var topGradient: UiTheme.Theme.Gradient? = null
            var bottomGradient: UiTheme.Theme.Gradient? = null

            /**
             * Styling container for the clip feed switcher.
             */
            val feedSwitcher: StorytellerFeedSwitcherBuilder = StorytellerFeedSwitcherBuilder()

            /**
             * Styling container for the clip player progress bar.
             */
            val progressBar: StorytellerProgressBarBuilder = StorytellerProgressBarBuilder()

            /**
             * Styling container for the title text.
             */
            val title: TitleBuilder = TitleBuilder()

            /**
             * Styling container for the category navigation.
             */
            val categoryNavigation: StorytellerCategoryNavigationBuilder = StorytellerCategoryNavigationBuilder()

            /**
             * Styling container for the 'eyebrow' text.
             */
            val eyebrow: EyebrowBuilder = EyebrowBuilder()

            /**
             * Layout spacing overrides for the clips player.
             */
            val spacing: SpacingBuilder = SpacingBuilder()

            /**
             * Configures the clip feed switcher.
             */
            fun feedSwitcher(block: StorytellerFeedSwitcherBuilder.() -> Unit) =
                block(feedSwitcher)

            /**
             * Configures the progress bar.
             */
            fun progressBar(block: StorytellerProgressBarBuilder.() -> Unit) =
                block(progressBar)

            /**
             * Configures the title rendering within the clips player UI.
             */
            fun title(block: TitleBuilder.() -> Unit) =
                block(title)

            /**
             * Configures the category navigation.
             */
            fun categoryNavigation(block: StorytellerCategoryNavigationBuilder.() -> Unit) =
                block(categoryNavigation)

            /**
             * Configures the eyebrow text for the clips player.
             */
            fun eyebrow(block: EyebrowBuilder.() -> Unit) =
                block(eyebrow)

            /**
             * Configures spacing inside the clips player.
             */
            fun spacing(block: SpacingBuilder.() -> Unit) =
                block(spacing)
        }
    }
}
