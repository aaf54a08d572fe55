/*
 * Holds the immutable UI state for a followable category screen. It carries the category and
 * search input, the resolved theme, the follow and dialog flags, the separate clips and stories
 * sub-states and the follow limits holder. As a data class it is changed through copy, so each
 * update yields a new instance. The companion's init block runs once, when the companion is first
 * initialised.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.Storyteller
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.ui.search.SearchFilter
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.SortOrder

/**
 * category, searchInput, theme and followableCategoriesLimitsHolder have no defaults and must
 * always be given. Every flag starts false, and both sub-states start empty.
 */
internal data class ClipFollowableCategoryState(
    val category: StorytellerCategory,
    val searchInput: SearchInput,
    val theme: UiTheme.Theme,
    /** The settings theme; may be null. */
    val settingsTheme: SettingsTheme? = null,
    val isFollowed: Boolean = false,
    val followableConfirmationDialogIsShowed: Boolean = false,
    val clipsState: ClipsState = ClipsState(),
    val storiesState: StoriesState = StoriesState(),
    val followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
    val limitDialogIsShowing: Boolean = false
) {

    companion object {
        init {
            // Builds a sample state with placeholder data; the result is not kept.
            val theme = Storyteller.theme
                ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK)
            // Only the light variant is taken for the sample.
            val light = theme.light
            val category = StorytellerCategory(
                "Test Category", null, null, "Test Category", emptyList(),
                false, null, null, false, true, true
            )
            // The trailing true is passed by position after two named arguments. Kotlin accepts
            // this only because it sits in its declared third place.
            ClipFollowableCategoryState(
                category = category,
                searchInput = SearchInput(
                    searchQuery = "Preview Title",
                    filterSettings = SearchFilter(
                        sortOrder = SortOrder.RELEVANCE
                    ),
                    true
                ),
                theme = light,
                settingsTheme = null,
                storiesState = StoriesState(),
                clipsState = ClipsState(),
                followableCategoriesLimitsHolder = FollowableCategoriesLimitsHolder(),
            )
        }
    }
}
