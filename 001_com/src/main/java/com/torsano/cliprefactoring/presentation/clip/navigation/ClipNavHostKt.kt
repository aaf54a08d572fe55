/*
 * Builds the clip player screen. ClipNavHost gathers a view model tied to the hosting activity, a
 * session tracker, a video event bus and focus and host-view holders, then passes them all to
 * ClipNavHostContent inside composition locals for the host container and image loader. Effects
 * tie lifecycle to composition: visibility callbacks fire on enter and leave, volume detection
 * runs only while audio or volume tracking is on, and leaving composition either calls onClose for
 * embedded use or reports dismissal analytics and finishes the activity. The small effect helpers
 * at the end let child screens report routes to analytics and attach to an embedded state.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.ImageLoader
import coil.compose.LocalImageLoader
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.providers.ClipProviderHolder
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.common.FocusEffectFoTablet
import com.torsano.ui.common.isTablet
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.di.ClipsComponentImpl
import com.torsano.ui.di.StorytellerComponentImpl
import com.torsano.ui.di.compose.clips.ClipsComponent
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.di.storytellerComponent
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.FocusNavigator
import com.torsano.ui.util.LocalFocusNavigator
import kotlinx.coroutines.awaitCancellation

@Composable
fun ClipNavHost(
  collectionId: String,
  clipId: String,
  useExternalId: Boolean = false,
  clipSearchInput: SearchInput? = null,
  categoryId: String? = null,
  embeddedState: StorytellerEmbeddedClipsState? = null,
  openedReason: OpenedReason,
  navController: NavHostController = rememberNavController(),
  onClose: (Any?) -> Unit = {},
  onClipInfoClick: (Any?) -> Unit = {},
  onClickToOpenFullscreen: (Any?) -> Unit = {},
  isFooterVisible: Boolean = true,
  useMaxScreenSize: Boolean = false,
  useDarkMode: Boolean = false,
  uiTheme: UiTheme.Theme? = null,
  listViewStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
  shouldRequestFocus: Boolean,
  showCommentsByDefault: Boolean,
  analyticsParameters: Map<String, Any>?,
  storytellerTrackingViewKey: String? = null,
  sdkHostName: String? = null,
  adConfiguration: Storyteller.StorytellerClipsAdConfiguration = Storyteller.StorytellerClipsAdConfiguration(),
) {
  // The cast requires the composition's context to be an Activity, because the activity is used to
  // finish the screen, resolve the theme and key the view model.
  val activity = LocalContext.current as Activity
  val clipsComponent = rememberComponent { parent -> ClipsComponentImpl(parent) } as ClipsComponent
  // Keying by the activity's hash code gives each hosting activity its own view model instance,
  // built by a factory that receives the clips component.
  val clipNavHostViewModel: ClipNavHostViewModel = viewModel(
    key = activity.hashCode().toString(),
    factory = ClipListViewModelFactory(clipsComponent),
  )
  val collectionRoute = ClipListRoute(collectionId, clipId, null)
  val isNavigatingAway = remember { ClipRouteHistory() }
  val isTablet = isTablet()
  // Plain remember, so this selection resets when the activity is recreated, unlike the
  // rememberSaveable values below.
  val selectedItem = remember { mutableStateOf<ClipAnalyticsData?>(null) }
  // On tablets the player is hosted inside its own FrameLayout
  val hostView = remember(isTablet) {
    if (isTablet) {
      FocusNavigator(FrameLayout(activity))
    } else {
      null
    }
  }
  val isOverlayVisible = remember { mutableStateOf(false) }
  val requester = remember { FocusRequester() }
  // rememberSaveable reads categoryId only on first composition and restores it after recreation.
  // Later changes to the parameter are ignored, so only writes from the content change the
  // category.
  val currentCategoryId = rememberSaveable {
    mutableStateOf(if (embeddedState != null) categoryId else categoryId)
  }
  // Keeps the first clip id across recreation, even if the clipId parameter later changes.
  val initialClipId = rememberSaveable {
    mutableStateOf(clipId)
  }
  // Created once, with the analyticsParameters seen on first composition. Later parameter changes
  // do not reach it. dismissPlayer and the embedded onClose both read its state.
  val clipSessionTracker = remember {
    ClipScreenState(
      clipNavHostViewModel.clipAnalyticsManager,
      clipNavHostViewModel.adAnalytics,
      analyticsParameters,
    )
  }
  val videoPlayerEventBus = remember { EventBus() }
  val embeddedTheme = embeddedState?.clipsTheme
  // Explicit theme first, then the embedded state's theme, then the global or default theme
  val activeTheme: UiTheme.Theme = remember(activity, uiTheme, embeddedTheme) {
    uiTheme
      ?: embeddedState?.clipsTheme?.activeTheme(activity, StorytellerListViewStyle.AUTO)
      ?: (Storyteller.theme ?: UiThemeBuilder().apply { name = "default" }.build(ThemeType.LIGHT_AND_DARK))
        .activeTheme(activity, StorytellerListViewStyle.AUTO)
  }
  val isEmbedded = embeddedState != null
  // Reapplies the theme to the view model whenever the activity, the resolved theme or the
  // embedded flag changes.
  LaunchedEffect(activity, activeTheme, isEmbedded) {
    clipNavHostViewModel.applyTheme(activity, activeTheme, isEmbedded)
  }
  FocusEffectFoTablet(requester)
  // Calls onShown when the host enters composition and onClipPlayerHidden when it leaves.
  UpdateClipPlayerVisibilityEffect(
    PlayerScreenOpenedReference(clipNavHostViewModel.clipPlayerVisibility),
    clipNavHostViewModel::onClipPlayerHidden,
  )
  // The volume receiver stays registered while the host is in composition; leaving composition
  // unregisters it.
  VolumeChangeEffect(
    (clipsComponent as ClipsComponentImpl).parent.dispatchersProvider.get() as ClipProviderHolder,
    activity,
  )
  // Runs only when ClipNavHost leaves composition. An embedded host gets onClose with the
  // tracker's closed reason and keeps its activity. Otherwise dismissal analytics are sent and the
  // activity is finished.
  DismissPlayerEffect {
    if (embeddedState != null) {
      onClose(clipSessionTracker.closedReason)
    } else {
      dismissPlayer(activity, clipSessionTracker)
    }
  }
  // Binds once for the life of the composition, so a different embeddedState passed later is not
  // bound.
  LaunchedEffect(Unit) {
    embeddedState?.setClipStateHolder(videoPlayerEventBus)
  }
  // Every descendant sees hostView, which is null on phones, and the shared image loader.
  CompositionLocalProvider(
    LocalFocusNavigator provides hostView,
    LocalImageLoader provides (storytellerComponent() as StorytellerComponentImpl).imageLoaderProvider.get() as ImageLoader,
  ) {
    ClipNavHostContent(
      fillScreen = isTablet,
      navController = navController,
      route = collectionRoute,
      useExternalId = useExternalId,
      categoryState = isOverlayVisible,
      focusRequester = requester,
      focusHelper = hostView,
      analyticName = storytellerTrackingViewKey,
      sourceTag = sdkHostName,
      activity = activity,
      screenState = clipNavHostViewModel,
      searchInput = clipSearchInput,
      embeddedClipsState = embeddedState,
      openedReason = openedReason,
      adConfiguration = adConfiguration,
      isCompact = useDarkMode,
      theme = activeTheme,
      listViewStyle = listViewStyle,
      showHeader = shouldRequestFocus,
      showFooter = showCommentsByDefault,
      presentationModel = clipSessionTracker,
      clipUtils = videoPlayerEventBus,
      onClipSelected = onClipInfoClick,
      isSearchEnabled = isFooterVisible,
      onCategorySelected = onClickToOpenFullscreen,
      uiState = selectedItem,
      queryState = initialClipId,
      isDarkMode = useMaxScreenSize,
      backStack = isNavigatingAway,
      titleState = currentCategoryId,
    )()
  }
}

@Composable
private fun VolumeChangeEffect(listenerHolder: ClipProviderHolder, activity: Activity) {
  // Keyed on the holder, so a new holder unregisters the old receiver from the activity before a
  // new one is registered.
  DisposableEffect(listenerHolder, VolumeReceiverRegistration(activity, listenerHolder))
}

@Composable
fun UpdateClipPlayerVisibilityEffect(onShow: () -> Unit, onHide: () -> Unit) {
  // Keyed on Unit, so the onShow and onHide lambdas from first composition are the ones called,
  // even if later compositions pass new ones.
  DisposableEffect(Unit) {
    onShow()
    onDispose { onHide() }
  }
}

@Composable
fun DismissPlayerEffect(onDismiss: () -> Unit) {
  // awaitCancellation never returns normally. When the composable leaves composition, the
  // coroutine is cancelled and the finally block runs onDismiss exactly once. The lambda used is
  // the one captured on first composition.
  LaunchedEffect(Unit) {
    try {
      awaitCancellation()
    } finally {
      onDismiss()
    }
  }
}

/**
 * Reports the dismissal of the current clip or ad and finishes the activity.
 */
internal fun dismissPlayer(activity: Activity, tracker: ClipScreenState) {
  // Without session info, no analytics are sent, but the activity is still finished.
  val sessionInfo = tracker.eventData
  if (sessionInfo != null) {
    // When a provider is missing, progress falls back to 0f and the viewed clip count to zero.
    val progress = tracker.onDismiss?.invoke() ?: 0f
    val viewedClipIds = tracker.onCloseRequest?.invoke() ?: emptyList()
    val clipModel = sessionInfo.clipModel
    val clipKey = sessionInfo.clipKey
    val searchInput = sessionInfo.searchInput
    val isEmbedded = sessionInfo.isMuted
    val itemIndex = sessionInfo.totalClips
    val extraParameters = sessionInfo.context
    // An ad sends two events, view ended and then dismissed. A regular clip is reported only when
    // it was not opened from search, so search sessions send no dismissal event here.
    if (clipModel.isAd) {
      val metaData = clipModel.standardAdMetaData
      // The native ad view is preferred. The banner ad view is used only when there is no native
      // one, and the value is null if neither exists.
      val adView = metaData?.nativeAd?.nativeAdView ?: metaData?.bannerAd?.bannerAdView
      val duration: Long? = DurationUtils.toMillis(clipModel.duration)
      tracker.clipAdsAnalyticsManager.trackAdFinished(
        clipModel.lastViewedNonAdClipId,
        clipModel.title,
        clipModel.adId,
        adView,
        duration,
        clipModel.primaryAction != null,
        clipModel.primaryAction?.type?.name,
        clipModel.primaryAction?.text,
        clipModel.primaryAction?.url,
        clipKey.collection,
        searchInput,
        clipModel.standardAdMetaData?.adFormat,
        clipModel.standardAdMetaData?.googleAdResponseId,
        clipModel.pageType,
        clipKey.type,
        clipModel.currentPosition,
        clipModel.categories,
        itemIndex,
        isEmbedded,
        clipModel.adIndex,
        tracker.properties,
        clipModel.standardAdMetaData?.responseInfo?.adSource,
        clipModel.standardAdMetaData?.responseInfo?.adUnitId,
      )
      tracker.clipAdsAnalyticsManager.trackAdDismissed(
        clipModel.lastViewedNonAdClipId,
        clipModel.title,
        clipModel.adId,
        tracker.closedReason,
        progress,
        viewedClipIds.size,
        clipModel.loopCount,
        clipModel.primaryAction != null,
        clipModel.primaryAction?.type?.name,
        clipModel.primaryAction?.text,
        clipModel.primaryAction?.url,
        clipKey.collection,
        clipModel.trackingPixels,
        searchInput,
        clipModel.standardAdMetaData?.adFormat,
        clipModel.standardAdMetaData?.googleAdResponseId,
        clipModel.pageType,
        clipKey.type,
        clipModel.currentPosition,
        clipModel.categories,
        itemIndex,
        isEmbedded,
        clipModel.adIndex,
        tracker.properties,
        clipModel.standardAdMetaData?.responseInfo?.adSource,
        clipModel.standardAdMetaData?.responseInfo?.adUnitId,
      )
    } else if (searchInput == null) {
      tracker.clipAnalyticsManager.trackClipDismissed(
        clipModel,
        clipModel.currentPosition,
        tracker.closedReason,
        viewedClipIds.size,
        clipModel.loopCount,
        progress,
        clipKey.collection,
        null,
        clipKey.type,
        itemIndex,
        clipModel.captionEnabled,
        isEmbedded,
        extraParameters?.mapValues { it.value.toString() },
      )
    }
  }
  // Runs after whichever analytics branch was taken, or none, so the player always closes.
  activity.finish()
}

@Composable
internal fun AnalyticsEffect(
  route: ClipListRoute,
  navEventHandler: ClipAnalyticsData?,
  navAnimationController: RouteTransition,
  clipNavHostViewModel: ClipNavHostViewModel,
  resultSearchInput: SearchInput?,
  resultClipId: ClipKey,
) {
  // Restarts only when route changes. Recompositions with an equal route do not track it again.
  LaunchedEffect(route) {
    clipNavHostViewModel.trackRoute(route, navEventHandler, navAnimationController, resultSearchInput, resultClipId)
  }
}

@Composable
fun EmbeddedStateEffect(
  embeddedState: StorytellerEmbeddedClipsState?,
  navBackStackEntry: NavBackStackEntry,
  navController: NavHostController,
  clipKey: ClipKey,
) {
  // Keyed on Unit, so the clipKey from first composition is the one attached and later detached. A
  // new clipKey or back stack entry passed afterwards is not re-attached.
  DisposableEffect(Unit, ReloadOnResumeEffect(embeddedState, clipKey, navBackStackEntry, navController))
}
