/*
 * Drives the pager screen for a single story. It reads that story's data and the shared pager
 * state from StoryPagerActivityViewModel, and it exposes flows for progress, the current page, action and
 * share visibility, and a countdown overlay. Playback progress enters through emitProgress into a
 * drop-oldest shared flow, which the init block folds into progressState. That progress, together
 * with the share and finished flags, decides when currentPage follows the active page. Share and
 * action taps are routed to the sharing and action managers, and onCleared cancels jobs and
 * releases media requests tagged with this instance.
 */
package com.torsano.ui.pager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.usecase.subtitle.LoadSubtitlesUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitlePreferencesUseCase
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleSettingsUseCase
import com.torsano.data.StoryData
import com.torsano.data.StoryNavigator
import com.torsano.data.StoryPageTracker
import com.torsano.data.SearchScope
import com.torsano.data.download.Downloader
import com.torsano.device.sharing.StoryShareHandler
import com.torsano.data.platform.BaseLogger
import com.torsano.data.preloading.PreloadingPort
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.ActionType
import com.torsano.domain.settings.entities.NonSkippableAdsConfig
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.domain.subtitle.SubtitleParserDependencies
import com.torsano.domain.usecases.analytics.StoryEventTracker
import com.torsano.domain.usecases.settings.SettingsUseCases
import com.torsano.domain.usecases.subtitle.SubtitleUseCases
import com.torsano.remote.dtos.PageType
import com.torsano.ui.bottomsheet.WebViewPool
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.compose.components.cards.ActionManager
import com.torsano.ui.compose.components.cards.ActionWrapper
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.datasource.DataSourceScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.LinkedHashSet

/**
 * storyId selects the StoryData entry once at construction; every page flow below observes that
 * entry's activePage.
 */
internal class StoryPagerViewModel(
  storyId: String,
  internal val storyPagerViewModel: StoryPagerActivityViewModel,
  internal val playbackMode: PlaybackMode,
  internal val scope: DataSourceScope,
  internal val loadingManager: MediaPreloader,
  internal val downloadService: Downloader,
  internal val loggingService: BaseLogger,
  internal val webViewPreloader: WebViewPool,
  internal val subtitleGlobalSetUseCase: SubtitleSettingsUseCase,
  internal val subtitleGlobalEnabledUseCase: SubtitlePreferencesUseCase,
  internal val subtitleStateFlowUseCase: SubtitleUseCases,
  internal val actionManager: ActionManager,
  getNonSkippableAdsConfigUseCase: SettingsUseCases,
) : ViewModel(), LifecycleObserver, PreloadingPort {

  /**
   * Read once from the parent's playbackAnalytics when this view model is built.
   */
  internal val analyticsUseCase: StoryEventTracker =
    storyPagerViewModel.playbackAnalytics.value

  /**
   * Lazy, so scope.sharingManager is first read on the first share call rather than at
   * construction.
   */
  internal val sharingManager by lazy { (scope as DataComponent).sharingManager.get() as StoryShareHandler }

  internal val storyIndexMap = storyPagerViewModel.extras
  internal val storyCache = storyPagerViewModel.storyState
  private val settingsHolder = storyPagerViewModel.preloader.value
  internal val pageTracker = StoryPageTracker(storyCache)
  internal val storyNavigator = StoryNavigator(settingsHolder)
  internal val pageFinishedFlow = MutableStateFlow(false)
  val uiVisibleFlow = MutableStateFlow(false)

  internal var isSuppressed = false
  private var lastStoryId: String? = null

  /**
   * The settings are read once here, and the resulting config is kept for the instance's
   * lifetime.
   */
  internal val nonSkippableAdsConfig: NonSkippableAdsConfig =
    getNonSkippableAdsConfigUseCase.settingsRepository.loadSettings().nonSkippableAdsConfig

  /**
   * No replay and a single extra slot with DROP_OLDEST means tryEmit never suspends or fails. When
   * the collector lags, older updates are discarded and only the newest survives.
   */
  internal val progressEvents = MutableSharedFlow<PageProgressUpdate>(
    replay = 0,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )
  private var pageJob: Job? = null

  /**
   * The overlay starts hidden with 15 seconds left; setSuppressed writes this same value back.
   */
  internal val mutableOverlayState = MutableStateFlow(
    CountdownBarState(false, 0f, 15, false),
  )
  val overlayState = mutableOverlayState.asStateFlow()

  // Progress updates are collected from the init block
  internal val pageEvents = progressEvents
    .onEach { progress ->
      mutableProgressState.update {
        // Only the progress field is replaced; the other fields of the progress state are kept.
        // The flow stays cold until init collects it.
        it.copy(progress = progress.fraction)
      }
    }

  /**
   * Busy while the countdown overlay is shown or while the parent view model reports loading.
   */
  fun isBusy(): Boolean =
    mutableOverlayState.value.shouldShowProgress || storyPagerViewModel.isLoading.value

  /**
   * Stores the suppressed flag, resets the countdown bar and clears the closing flag.
   */
  fun setSuppressed(suppressed: Boolean) {
    // isSuppressed is a plain var read inside several flow lambdas, so a new value only takes
    // effect when those flows next emit.
    isSuppressed = suppressed
    mutableOverlayState.value = CountdownBarState(false, 0f, 15, false)
    storyPagerViewModel.isClosing = false
  }
  private var sessionState: StoryPagePreloadWindow? =
    null
  internal val visitedPages = LinkedHashSet<String>()

  internal val mutableProgressState: MutableStateFlow<CommonProgressState> =
    MutableStateFlow(CommonProgressState())
  val progressState: StateFlow<CommonProgressState> =
    mutableProgressState.asStateFlow()
  /**
   * Feeds the pause check in init, where a progress of 1f or more counts as paused.
   */
  internal val progressTracker = mutableProgressState
    .map {
      it.progress
    }

  internal val mutableCurrentPage = MutableStateFlow<Page?>(null)
  val currentPage = mutableCurrentPage.asStateFlow()
  /**
   * True only for a non-null current page whose action passes hasValidAction.
   */
  internal val pageSelection = currentPage.map {
    it != null && hasValidAction(it)
  }
  /**
   * Started eagerly with true, so it has a value before any page is set. It is true only while
   * currentPage is null and is recomputed on every progress change as well.
   */
  val shareEnabled = combine(
    progressState,
    currentPage,
  ) { _, page ->
    page == null
  }.stateIn(
    viewModelScope,
    SharingStarted.Eagerly,
    true,
  )

  /**
   * An unknown storyId falls back to StoryData.EMPTY, so the flows below always have a source.
   */
  internal val storyEntry = storyCache.storiesData[storyId] ?: StoryData.EMPTY

  /**
   * Shown only when the active page has a valid action, the page has not finished, and the screen
   * is not suppressed.
   */
  internal val isActionVisible = combine(
    storyEntry.activePage.map { page ->
      !isSuppressed && hasValidAction(page)
    },
    pageFinishedFlow,
  ) { hasAction, finished ->
    hasAction && !finished
  }.stateIn(
    viewModelScope,
    SharingStarted.Eagerly,
    false,
  )

  internal val subtitleUseCase =
    LoadSubtitlesUseCase(
      StorytellerComponent.createSubtitleRepository((scope as DataComponent).parent),
      SubtitleParserDependencies(
        Dispatchers.IO,
        loggingService,
      ),
    )

  /**
   * True for any real page (not Page.EMPTY) while it is unfinished and the screen is not
   * suppressed.
   */
  private val shareStateFlow = combine(
    storyEntry.activePage,
    pageFinishedFlow,
  ) { page, finished ->
    page != Page.EMPTY && !finished && !isSuppressed
  }

  private val actionButtonVisible = combine(
    isActionVisible,
    storyEntry.activePage,
  ) { visible, page ->
    visible && page.action != null && !isSuppressed
  }

  /**
   * Emits whether the active page is an ad, recomputed on every page change.
   */
  internal val pageDataSource = storyEntry.activePage.map { it.isAd }

  internal val isShareInProgress = MutableStateFlow(false)
  internal val shareInProgress: StateFlow<Boolean> = isShareInProgress.asStateFlow()

  /**
   * True only for native or standard ad pages that are unfinished while the screen is not
   * suppressed.
   */
  internal val isAdPage = combine(
    storyEntry.activePage,
    pageFinishedFlow,
  ) { page, finished ->
    !finished && !isSuppressed &&
        (page.isNativeAd || page.isStandardAd)
  }

  private var loadJob: Job? = null

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    // Clears the flag that share sets, which releases the pause it holds in init's combine.
    isShareInProgress.value = false
    if ((scope as DataComponent).dataSource is SearchScope) {
      Storyteller.isStoryPlayerVisible = false
    }
  }

  /**
   * The duration always comes from the active page, not from pageId. The result is tryEmit's,
   * which is true under the drop-oldest buffer.
   */
  fun emitProgress(progress: Float, pageId: String): Boolean {
    return progressEvents.tryEmit(
      PageProgressUpdate(
        progress,
        storyEntry.activePage.value.duration.toFloat(),
        pageId,
        null,
      ),
    )
  }

  fun refreshPages() {
    viewModelScope.launch {
      // Restarts the active page's progress at zero.
      emitProgress(0.0f, storyEntry.activePage.value.id)
    }
  }

  // Current page of the story if it is an ad, otherwise its first ad page
  private fun resolveStoryPage(found: Story): Page? {
    // Cached per-story data is preferred over the Story's own page list when present.
    val info = storyCache.storiesData[found.id]

    // For example, if the cached active page is not an ad, the search moves on to the first ad
    // among all pages.
    val fromActive = info?.activePage?.value ?: found.pages.firstOrNull()
    if (fromActive != null && fromActive.isAd) return fromActive

    val pages = info?.pages?.value ?: found.pages
    return pages.firstOrNull { it.isAd }
  }

  internal fun findNextPage(): Page? {
    val allStories = storyCache.storiesState.value
    // Returns null when the current story is no longer in the list.
    val currentIndex = allStories.indexOfFirst { it.id == storyEntry.story.id }
    if (currentIndex < 0) return null
    // Only stories after the current one are scanned, lazily. With [A, B, C] and current A, if B
    // has no ad page the result is C's ad page.
    return allStories.drop(currentIndex + 1)
      .asSequence()
      .mapNotNull { resolveStoryPage(it) }
      .firstOrNull()
  }

  fun getCurrentIndex(): Int {
    val pages = storyEntry.pages.value
    val page = storyEntry.activePage.value
    // Returns -1 when the active page is not in the page list.
    return pages.indexOf(page)
  }

  fun getStartPage(story: Story): Page? {
    val storyData = storyCache.storiesData[story.id]
    // Uses the same cached-then-first-page fallback as resolveStoryPage, but without the ad
    // filter.
    return storyData?.activePage?.value ?: story.pages.firstOrNull()
  }

  /**
   * Back pressed while an ad page shows its overlay: the overlay is closed, which gives swiping
   * and back their usual pager behaviour again.
   */
  fun handleBack() {
    storyPagerViewModel.adOverlayActive.value = false
  }

  /**
   * Emits the id of each page of this story once its content has loaded; every load also tells
   * the pager that a page is ready, which hides the pager's playcard.
   */
  internal val pageLoadedEmitter = MutableSharedFlow<String>(extraBufferCapacity = 1)

  init {
    pageLoadedEmitter
      .onEach { storyPagerViewModel.firstPageReady.emit(Unit) }
      .launchIn(viewModelScope)
  }

  fun pageLoaded(pageId: String) {
    pageLoadedEmitter.tryEmit(pageId)
  }

  fun isAdPlaying(): Boolean {
    return storyEntry.activePage.value.isAd &&
        (storyPagerViewModel.isLoading.value)
  }

  fun share(isShareOnlyLog: Boolean) {
    val page = storyEntry.activePage.value
    // When isShareOnlyLog is true, the analytics event is skipped while sharing still proceeds.
    if (!isShareOnlyLog) {
      analyticsUseCase.trackShareButtonTapped(storyEntry.story, page)
    }

    // Custom handling hands text, title and deep link to the delegate and returns early, so
    // isShareInProgress is never set and playback is not paused.
    if (Storyteller.useCustomShareHandling) {
      val storyForSharing = storyEntry.story
      val (sharingText, title, deepLink) =
        sharingManager.prepareSharingText(
          storyForSharing,
          page,
        )
      Storyteller.storytellerDelegate?.onShareButtonTapped(
        sharingText,
        title,
        deepLink,
      )
      return
    }

    // Set before sharing so that init's combine treats the page as paused until onResume clears
    // it.
    isShareInProgress.value = true
    if ((scope as DataComponent).dataSource is SearchScope) {
      Storyteller.isStoryPlayerVisible = true
    }
    when (page.shareMethod) {
      ShareMethod.LINK -> {
        // Share Link Method
        sharingManager.shareLink(
          storyEntry.story,
          page,
          playbackMode,
          storyIndexMap,
        )
      }

      ShareMethod.MEDIA -> {
        // Content Share Method
        shareContentJob?.cancel()
        shareContentJob = viewModelScope.launch {
          PageShareLambda(this@StoryPagerViewModel, page)()
        }
      }

      else -> {}
    }
  }

  private var shareContentJob: Job? = null

  /**
   * Cleanup resources
   */
  override fun onCleared() {
    super.onCleared()
    pageJob?.cancel()
    loadJob?.cancel()
    // Requests are tagged with this instance, so only this view model's image and video loads are
    // cancelled.
    loadingManager.cancelImageRequest(tag = this)
    // Pass empty set to release all preloaded videos
    loadingManager.cancelVideoRequest(
      tag = this,
      preserveVideoUris = emptySet(),
    )
    actionManager.close()
  }

  fun onActionTapped(activity: FragmentActivity) {
    val page = storyEntry.activePage.value
    // A null action also differs from NONE, so a page without an action still records a tap.
    if (page.action?.actionType != ActionType.NONE) {
      analyticsUseCase.trackActionButtonTapped(storyEntry.story, page)
    }

    // Standard ads are tracked but their action is never executed here.
    if (page.isStandardAd) {
      return
    }

    if (page.action != null) {
      viewModelScope.launch {
        // The action is re-read inside the coroutine and skipped if it has become null.
        page.action?.let {
          actionManager.handleAction(activity, ActionWrapper.Story(it, storyIndexMap))
        }
      }
    }
  }

  fun setPageFinished(
    value: Boolean,
    pageId: String,
  ): Boolean {
    // Stale calls for a page that is no longer active are ignored and return false.
    if (storyEntry.activePage.value.id != pageId) return false
    pageFinishedFlow.value = value
    return true
  }

  init {
    storyEntry.activePage
      .onEach {
        lastStoryId = null
        // A newly active page starts from zero progress; the last one's end (1f) would hold it paused.
        emitProgress(0f, it.id)
        // The subtitles of this page, its neighbours and the adjacent stories' start pages.
        viewModelScope.launch { SubtitlePreloadAction(this@StoryPagerViewModel).preloadSubtitles() }
      }
      .launchIn(viewModelScope)

    storyPagerViewModel.stories
      .onEach {
        // Any emission of the parent's stories state clears suppression.
        isSuppressed = false
      }
      .launchIn(viewModelScope)

    viewModelScope.launch {
      // Collecting pageEvents is what moves emitted progress into progressState; without it,
      // progress never updates.
      pageEvents.collect()
    }
    // The skip countdown of a non-skippable ad page follows the same progress updates.
    val adProgress = AdProgressLambda(this@StoryPagerViewModel)
    progressEvents.onEach { adProgress(it) }.launchIn(viewModelScope)
    viewModelScope.launch { SideEffectsCollector(this@StoryPagerViewModel).run() }

    // The first combined value is skipped so only later changes reach the active page
    combine(
      combine(
        combine(
          combine(
            isShareInProgress,
            pageFinishedFlow,
          ) { sharing: Boolean, finished: Boolean ->
            sharing || finished
          },
          progressTracker,
        ) { paused: Boolean, progress: Float ->
          paused || progress >= 1f
        },
        pageSelection,
      ) { paused: Boolean, shareable: Boolean ->
        paused && shareable
      }.drop(1),
      storyEntry.activePage,
    ) { paused: Boolean, page: Page ->
      if (!paused) {
        // paused means (sharing, finished, or progress at least 1) and the current page has a
        // valid action. drop(1) skips the first combined value. For example, while sharing a page
        // with a valid action, currentPage keeps its old value until onResume clears the flag.
        mutableCurrentPage.value = page
      }
    }
      .launchIn(viewModelScope)

    // Records the story id of the page carried by each progress state.
    progressState
      .onEach { state ->
        lastStoryId = state.page?.storyId
      }
      .launchIn(viewModelScope)
  }

  /**
   * Computed once at construction from the story's isAd flag.
   */
  val isStandardAd: Boolean = storyEntry.story.isAd

  companion object {
    fun getVideoUrl(page: Page): String? {
      // Video pages use their own uri, and polls use a video background's url. A blank result is
      // returned as null.
      val uri = when {
        page.type == PageType.VIDEO -> page.uri
        page.type == PageType.POLL &&
            page.background != null &&
            page.background.isVideo -> page.background.url
        else -> null
      }
      return if (uri == null || uri.isBlank()) null else uri
    }

    fun getMediaUri(page: Page): String? {
      // Branch order matters: a poll ad with a video background skips the poll branch and falls
      // through to the ad branch, which returns page.uri.
      val uri = when {
        page.type == PageType.IMAGE -> page.uri
        page.type == PageType.POLL &&
            (page.background == null || !page.background.isVideo) -> page.background?.url
        page.isAd -> page.uri
        else -> null
      }
      return if (uri == null || uri.isBlank()) null else uri
    }

    // Native ads never count; other pages need the fields their action type relies on
    fun hasValidAction(page: Page): Boolean {
      // Native ads never count as having a valid action, whatever their action holds.
      if (page.isNativeAd) {
        return false
      }
      when (page.action?.actionType) {
        // Share needs no extra fields.
        ActionType.SHARE -> {}

        else -> {
          // Every other type, including a missing action, needs a url and a text. A page with no
          // action therefore returns false.
          if (page.action?.url.isNullOrBlank() || page.action?.text.isNullOrBlank()) {
            return false
          }
        }
      }
      return true
    }
  }

  // Bottom sheet, link modal, share availability and quiz playback (pager part).

  /**
   * The sheet the story shows: ActionEffectCollector sets it from ShowBottomSheet effects and
   * DismissBottomSheetFunction closes it.
   */
  val mutableSheetState = MutableStateFlow<BottomSheetState>(ClosedState())
  val sheetState: StateFlow<BottomSheetState> = mutableSheetState.asStateFlow()

  // Each sheet opened or closed is tracked (after sheetState is set, so this init comes here).
  init {
    sheetState.onEach { SheetAnalyticsCollector(this).collect(it) }.launchIn(viewModelScope)
  }

  /**
   * Url of the open link modal: set from OpenWebLink effects, cleared by DismissLinkModalFunction.
   */
  val mutableModalLink = MutableStateFlow<String?>(null)
  val modalLink: StateFlow<String?> = mutableModalLink.asStateFlow()

  /**
   * Whether the share button may show for the active page.
   */
  val shareAvailable: kotlinx.coroutines.flow.Flow<Boolean> get() = shareStateFlow

  /**
   * Subtitles can be offered while the active page has a subtitle track.
   */
  val subtitlesAvailable: kotlinx.coroutines.flow.Flow<Boolean> =
    storyEntry.activePage.map { it.subtitleUrl.isNotBlank() }

  /**
   * The captions toggle of the player actions, as the story fragment sets it; like the toggle, it
   * starts from the stored setting.
   */
  val subtitlesEnabled = MutableStateFlow(subtitleGlobalEnabledUseCase.preferenceStore.isClipSubtitleEnabled())

  /**
   * Playback of the active quiz page as its view model reports it: true while its timer runs or
   * its page plays; an answered or timed-out quiz no longer counts as playing.
   */
  internal val quizPlaying = MutableStateFlow(false)

  fun notifyPlaybackProgressChanged(running: Boolean, quiz: com.torsano.domain.entities.quiz.Quiz) {
    quizPlaying.value = running && !quiz.answeredOrTimeout
  }

  fun notifyPlaybackStateChanged(playing: Boolean, quiz: com.torsano.domain.entities.quiz.Quiz) {
    quizPlaying.value = playing && !quiz.answeredOrTimeout
  }

  // Overlays of the story fragment (pager2 part).

  /**
   * True while the bottom sheet or the link modal shows.
   */
  fun isOverlayOpen(): Boolean = sheetState.value !is ClosedState || modalLink.value != null

  /**
   * Closes the bottom sheet and the link modal.
   */
  fun dismissOverlay() {
    DismissBottomSheetFunction(this)((sheetState.value as? OpenByStorytellerState)?.model)
    DismissLinkModalFunction(this)()
  }
}
