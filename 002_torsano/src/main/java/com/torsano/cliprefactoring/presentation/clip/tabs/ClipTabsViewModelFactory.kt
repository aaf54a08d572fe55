/*
 * Builds the clip feed view model for a clip search component. The query, clip key, search input,
 * autoplay flag, theme and extras come from the component, and every other dependency comes from
 * its parent component. Each clip use case wraps its own createClipRepository() call, and the
 * settings repository provider is read again for each settings helper. The result is cast to the
 * requested type without checking modelClass.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.torsano.cliprefactoring.domain.providers.ClipSharer
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryClient
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.SearchClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ShareClipTextUseCase
import com.torsano.domain.settings.search.SettingsSearchProvider
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.settings.SettingsUseCases
import com.torsano.ui.di.ClipSearchComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.compose.clips.ClipSearchApi
import com.torsano.ui.ThemeResolver

class ClipTabsViewModelFactory(private val component: ClipSearchApi) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because create always builds a ClipFeedViewModel, so asking for any
     * other ViewModel class fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The component must be a ClipSearchComponent, since any other ClipSearchApi
        // implementation throws ClassCastException here before anything is built.
        val rootComponent= (component as ClipSearchComponent).parent
        val clipQuery = component.query
        val clipKey = component.clipKey
        val searchInput = component.searchInput
        val autoPlay = component.autoPlay
        val theme = component.theme
        val extras = component.extras

        val themeResolver = ThemeResolver(rootComponent.context)
        val adsUtil = rootComponent.adSource.get()
        // Each use case gets the result of a separate createClipRepository() call rather than one
        // shared reference.
        val clipFeedUseCase = ClipFeedUseCase(rootComponent.createClipRepository())
        val clipGetState = GetClipStateUseCase(rootComponent.createClipRepository())
        val comp = SearchClipFeedUseCase(
            rootComponent.createClipRepository()
        )
        val clipFeedUpdateUseCase = GetClipFeedUseCase(rootComponent.createClipRepository())
        // The action manager is created from the parent component rather than fetched from one of
        // its providers.
        val actionManager = StorytellerComponent.createActionManager(rootComponent)

        val settings = rootComponent.settingsRepositoryProvider.get()

        // Sharing gets the app context plus a text use case built over the settings repository
        // instance fetched on the line above.
        val clipSharer = ClipSharer(
            rootComponent.context,
            ShareClipTextUseCase(settings)
        )

        // Arguments are named, so their order carries no meaning here, and clipProviderHolder
        // receives the dispatchers provider's instance.
        return ClipFeedViewModel(
            startClipId = clipQuery,
            clipKey = clipKey,
            searchInput = searchInput,
            startFromFeed = autoPlay,
            theme = theme,
            // A player opened without an analytics context has no extras.
            analyticsProperties = extras ?: emptyMap(),
            themeHolder = themeResolver,
            storytellerDelegateProvider = adsUtil,
            clipFeedUpdateUseCase = clipFeedUseCase,
            clipListenFeedUseCase = clipGetState,
            clipSearchFeedGetUseCase = comp,
            clipGetSingleClipWithFeedUseCase = clipFeedUpdateUseCase,
            actionManager = actionManager,
            clipSharingManager = clipSharer,
            webViewPreloader = rootComponent.bottomSheetProvider.get(),
            clipAnalyticsManager = rootComponent.analyticsLogger.get(),
            clipAdsAnalyticsManager = rootComponent.clipAdsAnalyticsManagerProvider.get(),
            clipFeedGetFromCacheUseCase = ClipRepositoryClient(rootComponent.createClipRepository()),
            clipGetFollowCategoryStatusUseCase = ClipRepositoryUseCase(rootComponent.createClipRepository()),
            clipRepository = rootComponent.createClipRepository(),
            settingsThemeGetUseCase = ThemeSettingsProvider(rootComponent.settingsRepositoryProvider.get()),
            globalMuteStateManager = rootComponent.muteStateRouter.get(),
            volumeChangeManager = rootComponent.dispatchersProvider.get(),
            settingsIsSearchEnabledUseCase = SettingsSearchProvider(rootComponent.settingsRepositoryProvider.get()),
            audioFocusManager = rootComponent.clipUtilsProvider.get(),
            getNonSkippableAdsConfigUseCase = SettingsUseCases(rootComponent.settingsRepositoryProvider.get())
        ) as T
    }

}
