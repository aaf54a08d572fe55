/*
 * Keeps the followable category screen state in an internal MutableStateFlow and exposes it
 * read-only as state. The state is seeded once from the category, the given theme or the theme
 * holder's, and the settings theme. On creation, a coroutine in viewModelScope copies the observed
 * follow status into isFollowed. The follow and unfollow use cases are public so that
 * FollowCategoryLambda and UnfollowCategoryLambda can call them.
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
import com.torsano.domain.usecases.clip.IsFollowHandledByStorytellerUseCase
import com.torsano.ui.ThemeResolver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ClipFollowableCategoryViewModel(
    val category: StorytellerCategory,
    val theme: UiTheme.Theme?,
    val themeHolder: ThemeResolver,
    settingsThemeGetUseCase: ThemeSettingsProvider,
    clipFollowableCategoryGetStatusUseCase: ObserveClipUseCase,
    val clipFollowableCategoryFollowUseCase: ClipDataUseCase,
    val clipFollowableCategoryUnfollowUseCase: ClipRepositoryService,
    val storytellerDelegateProvider: AdSource,
    val isFollowHandledByStorytellerUseCase: IsFollowHandledByStorytellerUseCase,
) : ViewModel() {

    /**
     * settingsThemeGetUseCase is called only here, so the settings theme in state is the value
     * read at construction.
     */
    internal val mutableState = MutableStateFlow(
        ClipFollowableProfileScreenState(
            category = category,
            theme = theme ?: themeHolder.resolveTheme(),
            settingsTheme = settingsThemeGetUseCase.getTheme(),
            followableCategoriesLimitsHolder = FollowableCategoriesLimitsHolder(),
        ),
    )

    val state: StateFlow<ClipFollowableProfileScreenState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            // With no external id, nothing is observed and isFollowed keeps its default of false.
            // The collector runs until viewModelScope is cancelled.
            category.externalId?.let { externalId ->
                clipFollowableCategoryGetStatusUseCase(externalId)
                    .collect { isFollowed ->
                        mutableState.update { state -> state.copy(isFollowed = isFollowed as Boolean) }
                    }
            }
        }
    }

    /**
     * Uses the constructor theme when it fits the request and otherwise picks light or dark from a
     * fallback theme. With style AUTO, a dark base theme and forDark false, themeMatchesRequest is
     * false, so the method returns fallbackTheme.light.
     */
    fun resolveTheme(forDark: Boolean): UiTheme.Theme {
        val style = themeHolder.listViewStyle
        val baseTheme = theme
        if (baseTheme != null) {
            // When the style is not AUTO, any constructor theme is returned whatever forDark asks
            // for.
            val themeMatchesRequest = style != StorytellerListViewStyle.AUTO || baseTheme.isDark() == forDark
            if (themeMatchesRequest) {
                return baseTheme
            }
        }

        // The fallback is tried in order: the holder's theme, then the global theme, then a newly
        // built default.
        val fallbackTheme = themeHolder.theme
            ?: Storyteller.theme
            ?: UiThemeBuilder()
                .apply { name = "default" }
                .build(ThemeType.LIGHT_AND_DARK)

        return when (style) {
            StorytellerListViewStyle.LIGHT -> fallbackTheme.light
            StorytellerListViewStyle.DARK -> fallbackTheme.dark
            StorytellerListViewStyle.AUTO -> if (forDark) fallbackTheme.dark else fallbackTheme.light
        }
    }
}
