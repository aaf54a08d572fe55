/*
 * Nested serializable data classes describe a settings theme as a tree, split into behavior and
 * appearance, for decoding with kotlinx.serialization.
 */
package com.torsano.data.settings.theme

import com.torsano.remote.dtos.ActionDto
import kotlinx.serialization.Serializable

@Serializable
data class SettingsTheme(
  val behavior: Behavior,
  val appearance: Appearance,
) {

  @Serializable
  data class Behavior(
    val following: Following,
    val reloading: Reloading,
    val tiles: Tiles,
    val cards: Cards,
  ) {

    /**
     * Every field defaults to null, so keys missing from the input decode as null instead of
     * failing.
     */
    @Serializable
    data class Following(
      val emptyState: EmptyState? = null,
      val feedTitles: FeedTitles? = null,
      val feedSwitcher: FeedSwitcher? = null,
      val followableCategoryLimits: Map<String, FollowableCategoryLimit>? = null,
    )

    @Serializable
    data class FollowableCategoryLimit(
      val showFollowButton: Boolean? = null,
      val dialogCopy: String? = null,
      val dialogAction: ActionDto? = null,
    )
  }
}
