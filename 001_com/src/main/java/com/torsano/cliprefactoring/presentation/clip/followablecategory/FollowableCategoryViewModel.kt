/*
 * Keeps the screen state for one followable category in a single state flow and exposes its
 * mutable form, so action objects such as FollowToggleAction can read and update it directly. The
 * initial state is built from the constructor arguments. From construction onward, a collector
 * copies each emitted follow-status map into that state. Screens read uiState, call toggleExpanded
 * to flip the expanded flag, and call resolveTheme to pick a light or dark theme. Because every
 * change goes through update with copy, fields that a change does not touch are kept.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFollowableCategoryFollowUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFollowableCategoryGetStatusUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFollowableCategoryUnfollowUseCase
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.ads.StorytellerDelegateProvider
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.clip.IsFollowHandledByStorytellerUseCase
import com.torsano.ui.ThemeHolder
import com.torsano.ui.search.SearchFilter
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.SortOrder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class FollowableCategoryViewModel(
    val category: StorytellerCategory,
    val theme: UiTheme.Theme?,
    val themeHolder: ThemeHolder,
    settingsThemeGetUseCase: ThemeSettingsProvider,
    clipFollowableCategoryGetStatusUseCase: ClipFollowableCategoryGetStatusUseCase,
    val clipFollowableCategoryFollowUseCase: ClipFollowableCategoryFollowUseCase,
    val clipFollowableCategoryUnfollowUseCase: ClipFollowableCategoryUnfollowUseCase,
    val storytellerDelegateProvider: StorytellerDelegateProvider,
    val isFollowHandledByStorytellerUseCase: IsFollowHandledByStorytellerUseCase
) : ViewModel() {

    /**
     * Built once at construction: the search keyword falls back to an empty string when the
     * category has no display title, the theme falls back to the holder's default, and the
     * follow-status map starts empty until the collector in init delivers one.
     */
    val mutableUiState = MutableStateFlow(
        FollowableCategoryUiState(
            category = category,
            searchInput = SearchInput(
                keyword = category.displayTitle ?: "",
                filter = SearchFilter(SortOrder.RELEVANCE),
                resultsShown = true,
            ),
            theme = theme ?: themeHolder.defaultTheme(),
            settings = settingsThemeGetUseCase(),
            categoryFollowStatusMap = FollowableCategoriesLimitsHolder(),
        ),
    )
    /**
     * Read-only view of the same flow, so observers see every update made through mutableUiState.
     */
    val uiState: StateFlow<FollowableCategoryUiState> = mutableUiState.asStateFlow()

    init {
        // Collected in viewModelScope, so it runs until the view model is cleared; each emission
        // replaces only categoryFollowStatusMap and leaves the rest of the state as it was.
        viewModelScope.launch {
            clipFollowableCategoryGetStatusUseCase().collect { statusMap ->
                mutableUiState.update { it.copy(categoryFollowStatusMap = statusMap) }
            }
        }
    }

    /**
     * Reads the current flag and then writes its opposite, so false becomes true and true becomes
     * false.
     */
    fun toggleExpanded() {
        if (uiState.value.isExpanded) {
            mutableUiState.update {
                it.copy(isExpanded = false)
            }
        } else
            mutableUiState.update {
                it.copy(isExpanded = true)
            }
    }

    // An explicitly given theme wins; otherwise the light or dark variant is picked by the list view style.
    fun resolveTheme(isDarkMode: Boolean): UiTheme.Theme {
        theme?.let { return it }
        // Without a custom theme in the holder or a global Storyteller theme, a default theme with
        // both variants is built on every call.
        val uiTheme = themeHolder.customTheme
            ?: Storyteller.theme
            ?: UiThemeBuilder()
                .apply { setName("default") }
                .build(ThemeType.LIGHT_AND_DARK)
        // The list view style decides the variant; for example, ADAPTIVE with isDarkMode true
        // returns uiTheme.dark, while LIGHT returns uiTheme.light regardless of the flag.
        return when (themeHolder.listViewStyle) {
            StorytellerListViewStyle.LIGHT -> uiTheme.light
            StorytellerListViewStyle.DARK -> uiTheme.dark
            StorytellerListViewStyle.ADAPTIVE -> if (isDarkMode) uiTheme.dark else uiTheme.light
        }
    }
}
