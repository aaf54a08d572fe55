/*
 * Builds the followable category view model from the dependencies of a category clips component.
 * The given ClipsCategoryApi is cast to CategoryClipsComponent, so any other implementation throws
 * a ClassCastException. Whatever modelClass asks for, the factory builds a
 * ClipFollowableCategoryViewModel and casts it to T without a check.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.usecase.clip.ClipDataUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryService
import com.torsano.cliprefactoring.domain.usecase.clip.ObserveClipUseCase
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.clip.IsFollowHandledByStorytellerUseCase
import com.torsano.ui.ThemeResolver
import com.torsano.ui.di.CategoryClipsComponent
import com.torsano.ui.di.compose.clips.ClipsCategoryApi

internal class ClipFollowableCategoryViewModelFactory(
    val clipsComponent: ClipsCategoryApi
): ViewModelProvider.Factory{
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val clipsComponent = clipsComponent as CategoryClipsComponent
        // Each use case gets the repository from a separate clipRepository() call. Both
        // settings-based dependencies read from settingsPort.
        return (ClipFollowableCategoryViewModel(
            category = clipsComponent.category,
            theme = clipsComponent.theme,
            themeHolder = ThemeResolver(clipsComponent.parent.context),
            settingsThemeGetUseCase = ThemeSettingsProvider(clipsComponent.parent.settingsPort.get()),
            clipFollowableCategoryGetStatusUseCase = ObserveClipUseCase(clipRepository = clipsComponent.parent.clipRepository()),
            clipFollowableCategoryFollowUseCase = ClipDataUseCase(clipsComponent.parent.clipRepository()),
            clipFollowableCategoryUnfollowUseCase = ClipRepositoryService(clipsComponent.parent.clipRepository()),
            storytellerDelegateProvider = clipsComponent.parent.adSource.get(),
            isFollowHandledByStorytellerUseCase = IsFollowHandledByStorytellerUseCase(clipsComponent.parent.settingsPort.get())
        ) as T)
    }
}
