/*
 * Builds the followable category view model from a dependency component, creating each use case
 * and helper anew on every create call. The category and theme flag come straight from the
 * component. Locale, settings port, clips repository and ad source are read from its parent, with
 * settingsPort and adSource unwrapped through get().
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.torsano.cliprefactoring.domain.usecase.clip.ClipDataUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryService
import com.torsano.cliprefactoring.domain.usecase.clip.ObserveClipUseCase
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.clip.IsStorytellerThemeUseCase
import com.torsano.ui.ThemeResolver
import com.torsano.ui.di.CategoryFeedComponent
import com.torsano.ui.di.compose.clips.ClipsCategoryFeedApi

internal class FollowableCategoryViewModelFactory(
    private val diProvider: ClipsCategoryFeedApi,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The provider must be a CategoryFeedComponent; any other implementation makes this cast
        // throw ClassCastException.
        val component = diProvider as CategoryFeedComponent
        // The requested modelClass is not consulted, and the result is cast to T unchecked.
        @Suppress("UNCHECKED_CAST")
        return FollowableCategoryViewModel(
            component.category,
            component.theme,
            ThemeResolver(component.parent.contextFactory.get()),
            ThemeSettingsProvider(component.parent.settingsPort.get()),
            ObserveClipUseCase(component.parent.clipsRepository()),
            ClipDataUseCase(component.parent.clipsRepository()),
            ClipRepositoryService(component.parent.clipsRepository()),
            component.parent.adSource.get(),
            IsStorytellerThemeUseCase(component.parent.settingsPort.get())
        ) as T
    }
}
