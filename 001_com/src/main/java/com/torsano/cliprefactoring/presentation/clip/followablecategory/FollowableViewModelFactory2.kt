/*
 * Creates the followable-category view model from a clips dependency container. It wires in the
 * category, theme, theme holder, theme settings, the status, follow and unfollow use cases, the
 * delegate provider and the follow-handled check. ViewModelProvider calls create only when the
 * owner has no instance yet, and each dependency is built from the app component at that moment.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFollowableCategoryFollowUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFollowableCategoryGetStatusUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFollowableCategoryUnfollowUseCase
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.clip.IsFollowHandledByStorytellerUseCase
import com.torsano.ui.ThemeHolder
import com.torsano.ui.di.compose.clips.ClipsDependencies
import com.torsano.ui.di.CategoryComponentImpl

/**
 * The component must be a CategoryComponentImpl at runtime, because create casts it to read the
 * category. Any other ClipsDependencies makes create throw ClassCastException.
 */
internal class FollowableViewModelFactory2(private val component: ClipsDependencies) : ViewModelProvider.Factory {

    /**
     * The cast to T is unchecked, and the result is always a FollowableCategoryViewModel2 whatever
     * modelClass asks for. Callers must request that class or fail later where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FollowableCategoryViewModel2(
            category = (component as CategoryComponentImpl).category,
            theme = component.theme,
            themeHolder = ThemeHolder(component.appComponent.context),
            themeSettingsProvider = ThemeSettingsProvider(component.appComponent.settingsRepository.get()),
            getUseCase = ClipFollowableCategoryGetStatusUseCase(component.appComponent.createClipRepository()),
            followUseCase = ClipFollowableCategoryFollowUseCase(component.appComponent.createClipRepository()),
            unfollowUseCase = ClipFollowableCategoryUnfollowUseCase(component.appComponent.createClipRepository()),
            storytellerDelegateProvider = component.appComponent.storytellerDelegateProvider.get(),
            useCase = IsFollowHandledByStorytellerUseCase(component.appComponent.settingsRepository.get()),
        ) as T
}
