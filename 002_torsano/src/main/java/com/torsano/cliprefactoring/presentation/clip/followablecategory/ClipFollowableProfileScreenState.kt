/*
 * Immutable screen state for a followable category profile, with one stories feed state and one
 * clip feed state per CategoryTab tab. Holders change it by making a copy with new values.
 * clipFeedStates starts with a fresh ProfileContentFeedState for every CategoryTab entry, so a
 * lookup by tab normally finds an entry. selectedTab starts at LATEST, and follow status starts
 * unfollowed.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.Storyteller
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder

internal data class ClipFollowableProfileScreenState(
    val category: StorytellerCategory,
    val theme: UiTheme.Theme,
    val settingsTheme: SettingsTheme? = null,
    val profileBackgroundImageUrl: String? = null,
    val isFollowed: Boolean = false,
    val followableConfirmationDialogIsShowed: Boolean = false,
    val followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder = FollowableCategoriesLimitsHolder(),
    val limitDialogIsShowing: Boolean = false,
    val selectedTab: CategoryTab = CategoryTab.LATEST,
    val storiesFeedState: ProfileContentFeedState = ProfileContentFeedState(),
    val clipFeedStates: Map<CategoryTab, ProfileContentFeedState> =
        CategoryTab.entries.associateWith { ProfileContentFeedState() },
) {
    // Returns a new default feed state, not null, when the map has no entry for the tab. This can
    // happen when a caller passes a map that lacks some CategoryTab entries.
    fun getClipFeedState(tab: CategoryTab): ProfileContentFeedState =
        clipFeedStates[tab] ?: ProfileContentFeedState()

    companion object {
        // Fixed sample state built on a followable category. It uses the dark variant of the
        // global theme, or of a newly built "default" light-and-dark theme when no global theme is
        // set, and builds every feed state with true.
        val Mock = ClipFollowableProfileScreenState(
            settingsTheme = null,
            profileBackgroundImageUrl = null,
            category = StorytellerCategory(
                name = "Sample Creator",
                externalId = "samplecreator",
                displayTitle = "Sample Creator",
                isFollowable = true,
                description = "",
            ),
            theme = (
                Storyteller.theme
                    ?: UiThemeBuilder()
                        .apply { name = "default" }
                        .build(ThemeType.LIGHT_AND_DARK)
                ).dark,
            isFollowed = false,
            followableCategoriesLimitsHolder = FollowableCategoriesLimitsHolder(),
            storiesFeedState = ProfileContentFeedState(true),
            clipFeedStates = CategoryTab.entries.associateWith { ProfileContentFeedState(true) },
        )
    }
}
