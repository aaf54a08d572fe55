/*
 * Holds the immutable UI state of a followable category profile screen: the category, its themes,
 * follow and dialog flags, the selected tab, and a load state for the stories feed and for each
 * clip tab. Updates are made by copying the data class. Tab feeds are read through
 * getClipFeedState, so a missing tab still yields a value.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.Storyteller
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder

data class ClipFollowableProfileScreenState(
    val category: StorytellerCategory,
    val theme: UiTheme.Theme,
    val settingsTheme: SettingsTheme?,
    val profileBackgroundImageUrl: String? = null,
    val isFollowed: Boolean = false,
    val followableConfirmationDialogIsShowed: Boolean = false,
    val followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
    val limitDialogIsShowing: Boolean = false,
    val selectedTab: CategoryTab = CategoryTab.LATEST,
    val storiesFeedState: FeedLoadState = FeedLoadState(),
    val clipFeedStates: Map<CategoryTab, FeedLoadState> = CategoryTab.entries.associateWith { FeedLoadState() }
) {
    // Returns a fresh default FeedLoadState when the map has no entry for the tab, for example
    // when a caller built clipFeedStates from only some CategoryTab entries.
    fun getClipFeedState(tab: CategoryTab): FeedLoadState {
        return clipFeedStates[tab] ?: FeedLoadState()
    }

    // The preview instance uses the dark variant of the resolved theme and gives the stories feed
    // and every clip tab a FeedLoadState(true).
    companion object {
        // Falls back to a default light-and-dark theme when none is configured.
        val preview: ClipFollowableProfileScreenState = ClipFollowableProfileScreenState(
            theme = (Storyteller.theme ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)).dark,
            category = StorytellerCategory(
                "sampleprofile",
                null,
                null,
                "Sample Profile",
                null,
                false,
                null,
                null,
                false,
                true,
                true,
                null,
                "",
                "@sampleprofile"
            ),
            settingsTheme = null,
            followableCategoriesLimitsHolder = FollowableCategoriesLimitsHolder(),
            storiesFeedState = FeedLoadState(true),
            clipFeedStates = CategoryTab.entries.associateWith { FeedLoadState(true) }
        )
    }
}
