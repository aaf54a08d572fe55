/*
 * Builds the clip tabs view model from the injected dependencies. Screen values such as the tab
 * key, clip key, search input, embedded flag, theme and extras are read from the component once
 * per create call. The clip use cases are built over repositories from createClipRepository, and
 * shared services come from the app component's providers. A ThemeHolder and several settings
 * helpers are built fresh around the context and the settings repository. Everything reaches the
 * view model as named arguments, so argument order does not matter.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.data.repository.ClipRepository
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.providers.ClipEventProvider
import com.torsano.cliprefactoring.domain.providers.ClipStateHandler
import com.torsano.cliprefactoring.domain.usecase.clip.ChangedReadStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipPerReaderUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.SearchClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipsLoadStateUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetClipSettingsUseCase
import com.torsano.cliprefactoring.presentation.clip.utils.ClipFilterManager
import com.torsano.data.ads.StorytellerDelegateProvider
import com.torsano.data.settings.SettingsRepository
import com.torsano.domain.audio.AudioService
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.search.SettingsSearch
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.domain.usecases.analytics.ClipAnalyticsEvents
import com.torsano.domain.usecases.analytics.DeepLinkBroadcastHandler
import com.torsano.domain.usecases.settings.LocalObserverUseCase
import com.torsano.ui.ThemeHolder
import com.torsano.ui.bottomsheet.BottomSheetManager
import com.torsano.ui.compose.components.cards.ActionManager
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ClipTabsComponent
import com.torsano.ui.di.compose.clips.ClipTabsDependencies
import com.torsano.ui.search.SearchInput

class ClipTabsViewModelFactory(private val module: ClipTabsDependencies) : ViewModelProvider.Factory {
  /**
   * Ignores modelClass and always builds a ClipFeedViewModel; because T is erased, asking for
   * another class does not fail inside create.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // The dependencies must really be a ClipTabsComponent; any other implementation makes this
    // cast throw ClassCastException before anything is built.
    val component = module as ClipTabsComponent
    val tabKey = component.tabKey
    val clipKey: ClipKey = component.clipKey
    val searchInput: SearchInput = component.searchInput
    val isEmbedded = component.isEmbedded
    val theme: UiTheme.Theme = component.theme
    val extras = component.extras
    val appComponent: AppComponent = component.appComponent
    // A new ThemeHolder is made from the app context on every create call, not taken from a
    // provider.
    val themeHolder: ThemeHolder = ThemeHolder(appComponent.context)
    // Each provider result is cast to its concrete type; a provider that returns another type
    // throws ClassCastException at that line.
    val delegateProvider =
      appComponent.delegateProviderProvider.get() as StorytellerDelegateProvider
    // Each clip use case, and the repository passed on directly, gets its own createClipRepository
    // call.
    val clipFeedUpdate =
      ClipFeedUseCase(appComponent.createClipRepository())
    val clipPerReader = ClipPerReaderUseCase(appComponent.createClipRepository())
    val clipSearchFeed =
      SearchClipFeedUseCase(appComponent.createClipRepository())
    val getClipFeed = GetClipFeedUseCase(appComponent.createClipRepository())
    val actionManager: ActionManager =
      AppComponent.createActionManager(appComponent)
    // The event provider reads clip settings through a use case over the settings repository.
    val clipEventProvider = ClipEventProvider(
      appComponent.context,
      GetClipSettingsUseCase(appComponent.settingsRepositoryProvider.get() as SettingsRepository)
    )
    val bottomSheetManager = appComponent.bottomSheetManagerProvider.get() as BottomSheetManager
    val analyticsEvents = appComponent.clipAnalyticsEventsProvider.get() as ClipAnalyticsEvents
    val deepLinkHandler = appComponent.deepLinkBroadcastHandlerProvider.get() as DeepLinkBroadcastHandler
    val clipsLoadState = ClipsLoadStateUseCase(appComponent.createClipRepository())
    val changedReadState = ChangedReadStateUseCase(appComponent.createClipRepository())
    val repository: ClipRepository =
      appComponent.createClipRepository()
    // The settings repository provider is queried separately for theme settings, settings search,
    // local observation and clip settings.
    val themeSettings =
      ThemeSettingsProvider(appComponent.settingsRepositoryProvider.get() as SettingsRepository)
    val audio = appComponent.audioServiceProvider.get() as AudioService
    val stateHandler =
      appComponent.clipStateHandlerProvider.get() as ClipStateHandler
    val settingsSearch = SettingsSearch(appComponent.settingsRepositoryProvider.get() as SettingsRepository)
    val clipFilterManager =
      appComponent.clipFilterManagerProvider.get() as ClipFilterManager
    val localObserverUseCase =
      LocalObserverUseCase(appComponent.settingsRepositoryProvider.get() as SettingsRepository)
    // The suppression covers the cast to T below, which cannot be checked at runtime.
    @Suppress("UNCHECKED_CAST")
    return ClipFeedViewModel(
      initialTabPosition = tabKey,
      initialClipKey = clipKey,
      clipSearchInput = searchInput,
      isEmbedded = isEmbedded,
      theme = theme,
      extras = extras,
      themeHolder = themeHolder,
      delegateProvider = delegateProvider,
      clipFeedUpdateUseCase = clipFeedUpdate,
      clipPerReader = clipPerReader,
      clipSearchFeedGetUseCase = clipSearchFeed,
      getClipFeedUseCase = getClipFeed,
      actionManager = actionManager,
      clipEventProvider = clipEventProvider,
      bottomSheetManager = bottomSheetManager,
      clipAnalyticsEvents = analyticsEvents,
      deepLinkBroadcastHandler = deepLinkHandler,
      clipsLoadStateHandler = clipsLoadState,
      changedReadStatePropagator = changedReadState,
      clipRepository = repository,
      themeSettings = themeSettings,
      audioService = audio,
      stateHandler = stateHandler,
      settingsSearch = settingsSearch,
      clipFilterManager = clipFilterManager,
      localObserverUseCase = localObserverUseCase,
    ) as T
  }
}
