/*
 * Holds the followable-category screen's state and theme logic. The constructor stores its
 * collaborators and builds the initial UI state from the category, a theme, the settings theme and
 * an empty follow-status map. It then starts a coroutine in viewModelScope with the get-status use
 * case. Other classes in this package write the state through mutableUiState and read the stored
 * use cases and category directly, while observers use the read-only state flow.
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class FollowableCategoryViewModel2(
    category: StorytellerCategory,
    theme: UiTheme.Theme?,
    themeHolder: ThemeHolder,
    settingsThemeGetUseCase: ThemeSettingsProvider,
    clipFollowableCategoryGetStatusUseCase: ClipFollowableCategoryGetStatusUseCase,
    clipFollowableCategoryFollowUseCase: ClipFollowableCategoryFollowUseCase,
    clipFollowableCategoryUnfollowUseCase: ClipFollowableCategoryUnfollowUseCase,
    storytellerDelegateProvider: StorytellerDelegateProvider,
    isFollowHandledByStorytellerUseCase: IsFollowHandledByStorytellerUseCase
) : ViewModel() {
    @JvmField
    val category: StorytellerCategory

    /**
     * A theme supplied by the caller. When it is null, the initial state and resolveTheme fall
     * back to the theme holder.
     */
    @JvmField
    val theme: UiTheme.Theme?

    @JvmField
    val themeHolder: ThemeHolder

    @JvmField
    val followUseCase: ClipFollowableCategoryFollowUseCase

    /**
     * The writable state. Updates from the action classes go through compare-and-set loops, so
     * concurrent changes to different fields are not lost.
     */
    @JvmField
    val mutableUiState: MutableStateFlow<ClipFollowableProfileScreenState>

    /**
     * A read-only view of the same flow, for observers.
     */
    @JvmField
    val state: StateFlow<ClipFollowableProfileScreenState>

    @JvmField
    val storytellerDelegateProvider: StorytellerDelegateProvider

    @JvmField
    val unfollowUseCase: ClipFollowableCategoryUnfollowUseCase

    @JvmField
    val isFollowHandledUseCase: IsFollowHandledByStorytellerUseCase

    init {
        this.category = category
        this.theme = theme
        this.themeHolder = themeHolder
        followUseCase = clipFollowableCategoryFollowUseCase
        unfollowUseCase = clipFollowableCategoryUnfollowUseCase
        this.storytellerDelegateProvider = storytellerDelegateProvider
        isFollowHandledUseCase = isFollowHandledByStorytellerUseCase
        // The caller's theme wins over the holder's current theme, but only for the first state.
        // Later theme changes go through resolveTheme.
        val resolvedTheme = theme ?: themeHolder.currentTheme()
        val mutableStateFlow = MutableStateFlow(
            ClipFollowableProfileScreenState(
                category,
                resolvedTheme,
                settingsThemeGetUseCase.getTheme(),
                FollowableCategoriesLimitsHolder()
            )
        )
        mutableUiState = mutableStateFlow
        state = mutableStateFlow.asStateFlow()
        // Launched only after every field is assigned, because the coroutine receives the view
        // model itself. It is cancelled with viewModelScope when the view model is cleared.
        viewModelScope.launch {
            CollectExternalIdFlowLambda(this@FollowableCategoryViewModel2, clipFollowableCategoryGetStatusUseCase)
                .invoke()
        }
    }

    fun resolveTheme(isDark: Boolean): UiTheme.Theme {
        val style = themeHolder.listViewStyle
        val configTheme = theme
        // A configured theme is returned as is for the LIGHT and DARK styles. Under AUTO it is
        // returned only when its darkness already matches isDark. For example, a dark configured
        // theme with AUTO and isDark false falls through to the fallback's light variant.
        if (configTheme != null && (style != StorytellerListViewStyle.AUTO || configTheme.isDark() == isDark)) {
            return configTheme
        }
        // Fallback order is the holder's fallback theme, then the global Storyteller theme, then a
        // newly built light-and-dark theme named default.
        val uiTheme = themeHolder.fallbackTheme ?: Storyteller.theme ?: UiThemeBuilder().apply { setName("default") }
            .build(ThemeType.LIGHT_AND_DARK)
        val resolvedTheme: UiTheme.Theme

        resolvedTheme = when (style) {
            StorytellerListViewStyle.LIGHT -> {
                uiTheme.getLight()
            }

            StorytellerListViewStyle.DARK -> {
                uiTheme.getDark()
            }

            StorytellerListViewStyle.AUTO -> {
                if (isDark) {
                    uiTheme.getDark()
                } else {
                    uiTheme.getLight()
                }
            }

            else -> {
                // Reached only for a style outside the three handled values.
                throw NoWhenBranchMatchedException()
            }
        }
        return resolvedTheme
    }
}
