/*
 * Builds the followable category view model from a clips component. The component must also be a
 * ClipFollowableCategoryArgs, because the category, the theme and the component's providers are
 * all read from it. Each dependency is created here: the theme holder, the settings provider,
 * three use cases over the clips data source, the ads delegate provider and the follow-handling
 * check. These are then passed to the view model constructor.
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
import com.torsano.ui.di.ClipFollowableCategoryArgs
import com.torsano.ui.di.compose.clips.ClipsComponent

internal class FollowableViewModelFactory(
    private val clipsComponent: ClipsComponent,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast throws ClassCastException at run time if the component does not implement
        // ClipFollowableCategoryArgs.
        return with(clipsComponent as ClipFollowableCategoryArgs) {
            // The requested modelClass is never checked; the result is always a
            // FollowableCategoryViewModel cast to T without a check. component.clipsDataSource()
            // is called once for each of the three use cases.
            @Suppress("UNCHECKED_CAST")
            FollowableCategoryViewModel(
                category = category,
                theme = theme,
                themeHolder = ThemeHolder(component.themeSource),
                settingsThemeGetUseCase = ThemeSettingsProvider(component.settingsRepositoryProvider.get()),
                clipFollowableCategoryGetStatusUseCase = ClipFollowableCategoryGetStatusUseCase(component.clipsDataSource()),
                clipFollowableCategoryFollowUseCase = ClipFollowableCategoryFollowUseCase(component.clipsDataSource()),
                clipFollowableCategoryUnfollowUseCase = ClipFollowableCategoryUnfollowUseCase(component.clipsDataSource()),
                storytellerDelegateProvider = component.adsDelegateProvider.get(),
                isFollowHandledByStorytellerUseCase = IsFollowHandledByStorytellerUseCase(component.settingsRepositoryProvider.get())
            ) as T
        }
    }
}
