/*
 * Renders one clip by building a per-clip component and a ClipViewModel keyed by the clip id, then
 * pushing theme, caption, liked-state, mute and lifecycle changes into that ViewModel through
 * Compose effects. Native ad clips go to ClipNativeAdScreen and return early. Every other clip
 * goes to ClipPageContent, whose callbacks mostly pair a ViewModel call with the matching caller
 * hook, so the ViewModel acts first and the caller hears of it after.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.settings.theme.ModalAnchor
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.remote.dtos.PageType
import com.torsano.ui.common.ActivityEffect
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.di.compose.clips.ClipComponent
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.search.SearchInput

/*
 * The composable that renders a single clip.
 * It sets up the clip view model, playback and ad effects, and the clip content.
 */
@Composable
fun ClipDirection(
    clip: ClipModel,
    clipKey: ClipKey,
    snapStatus: Boolean,
    isCurrentPage: Boolean,
    theme: UiTheme.Theme?,
    settingsTheme: SettingsTheme?,
    modalContentBottomAnchor: ModalAnchor,
    storytellerAdStateEmbeddedProvider: StorytellerEmbeddedClipsState?,
    followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
    adState: BottomBannerAdState? = null,
    globalAdMetadata: Map<String, String>? = null,
    onCategoryNavigate: (id: String) -> Unit,
    onClipViewed: (id: String) -> Unit,
    onOpenFollowableCategory: () -> Unit,
    onAdIconTapped: (action: Action) -> Unit = {},
    onAdIconClicked: (id: Int, action: Action) -> Unit = { _, _ -> },
    actionOnLeftInteractionOptions: (action: Action) -> Unit = {},
    searchInput: SearchInput? = null,
    pageIndex: Int = 0,
    isTablet: Boolean = false,
    shouldShowModal: () -> Unit = {},
    onRectReady: (rect: Rect) -> Unit = {},
    onCaptureArea: (contentArea: String) -> Unit = {},
    onClipSeek: (position: Long, duration: Long) -> Unit = { _, _ -> },
    onClipStateChanged: (clip: ClipModel, playbackState: PlaybackState) -> Unit = { _, _ -> },
    onClipTick: (clip: ClipModel) -> Unit = {},
) {
    // The component receives the clip, key, both themes, search input, page index and ad metadata
    // as they are at creation; later theme changes reach the ViewModel through applyTheme below.
    val clipComponent: ClipComponent = rememberComponent { parentComponent ->
        ClipComponent(
            parentComponent, clip, clipKey, theme, settingsTheme, searchInput, pageIndex, globalAdMetadata
        )
    }
    // Keying by clip.id gives each clip its own ViewModel in the current ViewModelStoreOwner and
    // reuses it for the same id; the factory is only used when no instance for that key exists
    // yet.
    val clipViewModel = viewModel(
        ClipViewModel::class.java,
        key = clip.id,
        factory = ClipViewModelFactory(clipComponent)
    )

    // Collection pauses while the lifecycle is below STARTED, so clipState can lag while the
    // screen is stopped.
    val clipState by clipViewModel.clipState.collectAsStateWithLifecycle()

    LaunchedEffect(theme) {
        clipViewModel.applyTheme(theme)
    }

    // Set from adPausedFlow and cleared by the callback handed to ClipPageContent, so either side
    // can change it.
    var isAdPaused by remember { mutableStateOf(false) }

    // Exposed as State so each lifecycle transition recomposes and restarts the effects keyed on
    // it.
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()

    val context = LocalContext.current
    // True unless the activity handles screen size and orientation changes itself.
    val recreatesOnConfigChange = remember {
        // A missing Activity counts as recreating. Example: configChanges holding only
        // CONFIG_ORIENTATION masks to CONFIG_ORIENTATION, which differs from both bits, so the
        // result is true. Only when both bits are declared is it false. It is computed once and
        // not rechecked.
        val activity = context as? Activity
        activity == null ||
                (context.packageManager.getActivityInfo(activity.componentName, 0).configChanges and
                        (ActivityInfo.CONFIG_SCREEN_SIZE or ActivityInfo.CONFIG_ORIENTATION)) !=
                (ActivityInfo.CONFIG_SCREEN_SIZE or ActivityInfo.CONFIG_ORIENTATION)
    }

    // The Unit key starts collection once, and it runs until this composable leaves composition.
    LaunchedEffect(Unit) {
        clipViewModel.adPausedFlow.collect { isAdPaused = it }
    }

    LaunchedEffect(followableCategoriesLimitsHolder) {
        clipViewModel.applyDisabledFeatures(followableCategoriesLimitsHolder)
    }

    // Fires on every ON_RESUME, not just the first.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        clipViewModel.resumeClip()
    }

    LaunchedEffect(snapStatus, isCurrentPage) {
        // Captions show only on the snapped current page; for example, snapped but not current
        // gives false.
        clipViewModel.setCaptionsVisible(snapStatus && isCurrentPage)
    }

    // The first argument is true only when RESUMED and snapped, and it is re-evaluated whenever
    // either input changes.
    LaunchedEffect(lifecycleState.value, snapStatus) {
        clipViewModel.refreshLikedState(
            lifecycleState.value == Lifecycle.State.RESUMED && snapStatus,
            recreatesOnConfigChange
        )
    }

    // Runs on first composition and again each time the mute flag in clipState flips.
    LaunchedEffect(clipState.isMuted) {
        clipViewModel.syncMuteState(context, storytellerAdStateEmbeddedProvider, clipState.isMuted)
    }

    ActivityEffect(Unit, { activity ->
        clipViewModel.onActivityAvailable(context, activity)
    })

    // With a Unit key, disposeClip runs only when this composable leaves composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            clipViewModel.disposeClip()
        }
    }

    // When clip.id changes or the composable leaves, the old effect's onDispose reports the id it
    // captured, which is the previous clip's id.
    DisposableEffect(clip.id) {
        onDispose {
            onCaptureArea(clip.id)
        }
    }

    // Reports Resumed once per change of these keys while snapped and RESUMED; staying in that
    // state sends nothing more.
    LaunchedEffect(snapStatus, lifecycleState.value) {
        if (snapStatus && lifecycleState.value == Lifecycle.State.RESUMED) {
            onClipStateChanged(clip, PlaybackState.RESUMED)
        }
    }

    // Native ads and image pages never report Paused on ON_PAUSE; a clip switching type adds or
    // drops this effect.
    if (!clip.isNativeAd && clip.pageType != PageType.IMAGE) {
        LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
            onClipStateChanged(clip, PlaybackState.PAUSED)
        }
    }

    // canShowNativeAd receives whether an embedded ad provider exists and whether the metadata
    // carries a native ad.
    if (clip.isNativeAd) {
        ClipNativeAdScreen(
            clipState,
            snapStatus,
            canShowNativeAd(
                storytellerAdStateEmbeddedProvider != null,
                clip.standardAdMetaData?.nativeAd != null
            ),
            { onClipViewed(clip.id) },
            { playbackState -> onClipStateChanged(clip, playbackState) },
        )

        // Returning here skips all player, tracking and seek wiring below.
        return
    }

    // Arguments are positional, so their order must match ClipPageContent's parameter list
    // exactly. The viewed duration is only passed through when the activity recreates on
    // configuration change; otherwise 0 is passed.
    ClipPageContent(
        clipState,
        clipKey,
        snapStatus,
        isCurrentPage,
        clipViewModel.exoPlayerService,
        if (recreatesOnConfigChange) clipViewModel.viewedDuration else 0L,
        adState,
        isTablet,
        storytellerAdStateEmbeddedProvider,
        modalContentBottomAnchor,
        isAdPaused,
        onCategoryNavigate,
        { onClipViewed(clip.id) },
        onOpenFollowableCategory,
        {
            // Tracking is recorded before the modal callback in both limit handlers.
            clipViewModel.trackFollowableLimitDismissed()
            shouldShowModal()
        },
        {
            clipViewModel.trackFollowableLimitShown()
            shouldShowModal()
        },
        { clipViewModel.disposeClip() },
        { clipViewModel.resumeClip() },
        { isMuted -> clipViewModel.trackMuteChanged(isMuted) },
        { clipViewModel.startSeekJob() },
        { clipViewModel.cancelSeekJob() },
        { position, duration ->
            clipViewModel.seekTo(position)
            // The ViewModel seeks before the caller is told the position and duration.
            onClipSeek(position, duration)
        },
        { onAdIconTapped(clip.action) },
        { index, action -> onAdIconClicked(index, action) },
        { action ->
            clipViewModel.trackActionTapped(clip, action)
            actionOnLeftInteractionOptions(action)
        },
        { model, exoPlayer ->
            clipViewModel.attachPlayer(model, exoPlayer)
            // Reports Resumed for the model the content passed in, after the player is attached to
            // it.
            onClipStateChanged(model, PlaybackState.RESUMED)
        },
        {
            clipViewModel.trackClipTick(clip)
            onClipTick(clip)
        },
        {
            // Pause and resume are applied to the ViewModel first, then mirrored to the caller's
            // state hook.
            clipViewModel.pauseClip()
            onClipStateChanged(clip, PlaybackState.PAUSED)
        },
        {
            clipViewModel.resumeClip()
            onClipStateChanged(clip, PlaybackState.RESUMED)
        },
        { duration, total, source ->
            clipViewModel.trackClipNavigation(duration, total, source)
        },
        { isAdPaused = false },
        onRectReady,
        { clipViewModel.clearCachedBitmap() },
        { overlay -> clipViewModel.trackAdTapped(overlay) },
        { overlay -> clipViewModel.trackAdViewed(overlay) },
        clipViewModel.isCategoryFollowable,
        recreatesOnConfigChange,
        clipViewModel.thumbnail,
        { frame, position -> clipViewModel.cacheFrame(frame, position) },
        { clipViewModel.retry() },
    )
}
