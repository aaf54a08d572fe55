/*
 * Holds the screen state for one followable category and keeps its follow status in sync. The
 * state flow is seeded once with the category, a search input built from its display title, a
 * theme and the settings theme. toggleFlag flips the confirmation dialog flag, and resolveTheme
 * picks a light or dark theme. On creation, a coroutine in viewModelScope collects the follow
 * status for the category's external id and copies each value into isFollowed. The public
 * category and the follow and unfollow use case fields are read by the follow and unfollow
 * lambdas.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.usecase.clip.ClipDataUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryService
import com.torsano.cliprefactoring.domain.usecase.clip.ObserveClipUseCase
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.ads.AdSource
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.clip.IsStorytellerThemeUseCase
import com.torsano.ui.ThemeResolver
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
    private val theme: UiTheme.Theme?,
    private val themeHolder: ThemeResolver,
    settingsThemeGetUseCase: ThemeSettingsProvider,
    clipFollowableCategoryGetStatusUseCase: ObserveClipUseCase,
    val clipFollowableCategoryFollowUseCase: ClipDataUseCase,
    val clipFollowableCategoryUnfollowUseCase: ClipRepositoryService,
    private val storytellerDelegateProvider: AdSource,
    private val isFollowHandledByStorytellerUseCase: IsStorytellerThemeUseCase,
) : ViewModel() {
    /**
     * The initial state is built once, at construction. A null display title becomes an empty
     * search query, and with no explicit theme the resolver's theme is used.
     */
    internal val mutableUiState =
        MutableStateFlow(
            ClipFollowableCategoryState(
                category = category,
                searchInput =
                    SearchInput(
                        category.displayTitle.orEmpty(),
                        SearchFilter(SortOrder.RELEVANCE),
                        true,
                    ),
                theme = theme ?: themeHolder.resolveTheme(),
                settingsTheme = settingsThemeGetUseCase.getTheme(),
                followableCategoriesLimitsHolder = FollowableCategoriesLimitsHolder(),
            ),
        )
    /**
     * Read-only view for observers; every write goes through mutableUiState.update.
     */
    val uiState: StateFlow<ClipFollowableCategoryState> = mutableUiState.asStateFlow()

    fun toggleFlag() {
        // Writes the negation of the current flag, so two calls in a row restore the original
        // value.
        if (uiState.value.followableConfirmationDialogIsShowed) {
            mutableUiState.update {
                it.copy(followableConfirmationDialogIsShowed = false)
            }
        } else {
            mutableUiState.update {
                it.copy(followableConfirmationDialogIsShowed = true)
            }
        }
    }

    init {
        viewModelScope.launch {
            // Without an external id there is nothing to observe, so the coroutine ends and no
            // status is ever collected.
            val externalId = category.externalId ?: return@launch
            // Collection runs until the flow completes or viewModelScope is cancelled when the
            // view model is cleared.
            clipFollowableCategoryGetStatusUseCase(externalId)
                .collect { isFollowed -> mutableUiState.update { it.copy(isFollowed = isFollowed as Boolean) } }
        }
    }

    fun updateLimitsHolder(holder: FollowableCategoriesLimitsHolder) {
        mutableUiState.update { it.copy(followableCategoriesLimitsHolder = holder) }
    }

    // Loading and empty reports of the clips grid and the stories row.
    fun setClipsLoading(isLoading: Boolean) {
        mutableUiState.update { it.copy(clipsState = ClipsState(isLoading, it.clipsState.isEmpty)) }
    }

    fun setClipsEmpty(isEmpty: Boolean) {
        mutableUiState.update { it.copy(clipsState = ClipsState(it.clipsState.isLoading, isEmpty)) }
    }

    fun setStoriesLoading(isLoading: Boolean) {
        mutableUiState.update { it.copy(storiesState = StoriesState(isLoading, it.storiesState.isEmpty)) }
    }

    fun setStoriesEmpty(isEmpty: Boolean) {
        mutableUiState.update { it.copy(storiesState = StoriesState(it.storiesState.isLoading, isEmpty)) }
    }

    // Follows only when the limits holder reports that more categories of this type can be followed
    // (a missing status counts as not allowed); otherwise, when a limit exists, the limit dialog is
    // shown. onComplete runs on every path.
    fun followCategory(onComplete: () -> Unit) {
        val holder = uiState.value.followableCategoriesLimitsHolder
        if (holder.getCategoryStatus(category.type)?.canFollowMoreCategories == true) {
            viewModelScope.launch { clipFollowableCategoryFollowUseCase(category) }
            if (!isFollowHandledByStorytellerUseCase()) {
                Storyteller.storytellerDelegate?.categoryFollowActionTaken(category, true)
            }
        } else if (holder.getCategoryLimit(category.type) != null) {
            mutableUiState.update { it.copy(limitDialogIsShowing = true) }
        }
        onComplete()
    }

    fun unfollowCategory(onComplete: () -> Unit) {
        viewModelScope.launch { clipFollowableCategoryUnfollowUseCase(category) }
        if (!isFollowHandledByStorytellerUseCase()) {
            Storyteller.storytellerDelegate?.categoryFollowActionTaken(category, false)
        }
        onComplete()
    }

    fun hideLimitDialog() {
        mutableUiState.update { it.copy(limitDialogIsShowing = false) }
    }

    // An explicit theme wins; otherwise the light or dark variant is chosen by the list view style,
    // where the automatic style follows [force].
    fun resolveTheme(force: Boolean): UiTheme.Theme {
        theme?.let { return it }
        // Falls back from the resolver's theme to the global Storyteller theme, and finally to a
        // freshly built default with both light and dark variants.
        val uiTheme =
            themeHolder.theme ?: Storyteller.theme
                ?: UiThemeBuilder()
                    .apply { name = "default" }
                    .build(ThemeType.LIGHT_AND_DARK)
        // Example: with AUTOMATIC, force true returns the dark variant and force false the light
        // one; the two fixed styles ignore force.
        return when (themeHolder.listViewStyle) {
            StorytellerListViewStyle.LIGHT -> uiTheme.light
            StorytellerListViewStyle.DARK -> uiTheme.dark
            StorytellerListViewStyle.AUTO -> if (force) uiTheme.dark else uiTheme.light
        }
    }
}
