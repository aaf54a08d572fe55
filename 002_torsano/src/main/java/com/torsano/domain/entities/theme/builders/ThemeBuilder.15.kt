/*
 * Collects optional theme settings through a Kotlin DSL: each setting starts null and stays null
 * unless a block assigns it, and nested builders are created with their parent and filled in place
 * by the lambda-taking functions of the same name.
 */
package com.torsano.domain.entities.theme.builders

import com.torsano.domain.entities.theme.UiTheme
import kotlinx.serialization.Serializable

// PlayerBuilder describes the player settings of a theme, ClipsBuilder those of its clips.
@UiThemeDsl
@Serializable
class ThemeBuilder {

  companion object

  @UiThemeDsl
  @Serializable
  class PlayerBuilder {

    companion object

    /**
     * Stays null until a DSL block assigns it, so an unset flag can be told apart from false.
     */
    var showStoryIcon: Boolean? = null

    var showTimestamp: Boolean? = null

    var showShareButton: Boolean? = null

    var showLikeButton: Boolean? = null

    var enableFollowableCategorySwipeFromRightEdge: Boolean? = null

    var showMoreButton: Boolean? = null

    val icons: IconsBuilder = IconsBuilder()

    fun icons(block: IconsBuilder.() -> Unit) {
      // Applies the block to the existing instance, so calling icons twice merges both blocks,
      // with later values winning.
      icons.apply(block)
    }

    val clips: ClipsBuilder = ClipsBuilder()

    fun clips(block: ClipsBuilder.() -> Unit) {
      clips.apply(block)
    }

    val liveChip: LiveChipBuilder = LiveChipBuilder()

    fun liveChip(block: LiveChipBuilder.() -> Unit) {
      liveChip.apply(block)
    }

    @UiThemeDsl
    @Serializable
    class ClipsBuilder {

      companion object

      /**
       * Private, so only code inside ClipsBuilder can assign it.
       */
      private var showButtonBackgrounds: Boolean? = null

      private var actionIconSize: Int? = null

      private var topGradient: UiTheme.Theme.Gradient? = null

      private var bottomGradient: UiTheme.Theme.Gradient? = null

      private val feedSwitcher = StorytellerFeedSwitcherBuilder()

      private val progressBar = StorytellerProgressBarBuilder()

      private val title = TitleBuilder()

      private val categoryNavigation = StorytellerCategoryNavigationBuilder()

      private val eyebrow = EyebrowBuilder()

      private val spacing = SpacingBuilder()
    }

  }

}
