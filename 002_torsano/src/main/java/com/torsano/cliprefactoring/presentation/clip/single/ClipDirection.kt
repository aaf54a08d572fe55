/*
 * Renders one clip by building a per-clip component and a SingleClipViewModel keyed by the clip id, then
 * pushing theme, caption, liked-state, mute and lifecycle changes into that ViewModel through
 * Compose effects. Native ad clips go to ClipNativeAdScreen and return early. Every other clip
 * goes to ClipPageContent, whose callbacks mostly pair a ViewModel call with the matching caller
 * hook, so the ViewModel acts first and the caller hears of it after.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.usecases.analytics.followableCategoryLimitActionButtonTapped
import com.torsano.domain.usecases.analytics.followableCategoryLimitDismissed
import com.torsano.domain.subtitle.ClipSubtitle
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.extractor.text.webvtt.WebvttParserUtil
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.components.FollowableCategoryLimitDialog
import com.torsano.cliprefactoring.presentation.clip.components.ClipProgressBarPositions.resolveProgressBarPosition
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.settings.theme.ModalAnchor
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.data.settings.theme.resolveClipsTheme
import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.remote.dtos.PageType
import com.torsano.ui.common.ApplicationLifecycleEffect
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.common.clip.ClipLayout
import com.torsano.ui.common.clip.EmbeddedClipLayoutSpacing
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.common.orFalse
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.search.applyButtonCaseFromTheme
import com.torsano.ui.customviews.StorytellerSubtitleViewCompose
import com.torsano.ui.di.ClipsFeatureComponent
import com.torsano.ui.di.RememberComponentScope
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.compose.clips.ClipComponent
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.pager.clips.categorydetails.UnfollowDialog
import com.torsano.ui.player.PlayerController
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick
import com.torsano.ui.util.FocusNavigator
import dagger.internal.Preconditions
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The view model handles the resume through onAdResumed first, then RESUMED is reported to the
 * caller for the same clip.
 */
internal fun SingleClipViewModel.notifyClipResumed(onResume: (ClipModel, PlaybackState) -> Unit, clip: ClipModel) {
    this.onAdResumed()
    onResume(clip, PlaybackState.RESUMED)
}

internal fun SingleClipViewModel.trackClipNavigation(
    previousPositionMs: Long,
    currentPositionMs: Long,
    direction: String
) {
    // Start time and position are overwritten on every call, but the duration is filled in only
    // while it is still zero, so the first call fixes it. If toSeconds gives 12.5, durationMs
    // becomes 12500.
    val durationSeconds = DurationUtils.toSeconds(this.clip.duration)
    // Store completion data in SingleClipViewModel
    this.clipCompletionTracker.startedAtMs = System.currentTimeMillis()
    this.clipCompletionTracker.positionMs = currentPositionMs
    // Only set the duration if it has not been set yet
    if (this.clipCompletionTracker.durationMs == 0L) {
        // Convert the clip duration from seconds to milliseconds
        this.clipCompletionTracker.durationMs = (durationSeconds * 1000).toLong()
    }

    // The event gets the clip's stored currentPosition as well as both passed positions, with the
    // passed currentPositionMs used as the new position.
    clipAnalyticsManager.trackClipScrubbed(
        clip = this.clip,
        clipIndex = this.clip.currentPosition,
        startScrubMs = previousPositionMs,
        endScrubMs = currentPositionMs,
        scrubDirection = direction,
        source = this.clipKey.collection,
        searchQuery = this.searchInput,
        clipFeedType = this.clipKey.type,
        feedIndex = this.clipIndex,
        fromExternalCaller = this.clip.captionEnabled,
        isLaunch = this.canPlayAudio(),
        storytellerPropertyValues = this.eventProperties?.mapValues { it.value.toString() }
    )
}

internal fun MutableState<Boolean>.clearBooleanState() {
    value = false
}

internal fun SingleClipViewModel.applyAudioSettings() {
    val state = this._state.value
    // With no settings theme, both flags fall back to false, so the clip player is told not to
    // unmute and the mute state is not shared with stories.
    val syncsMute = state.settingsTheme?.isMuteToggleShown ?: false
    val shouldUnmute = state.settingsTheme?.ignoreMode ?: false

    // When mute is synced, the clips channel's mute state is read once and the same pair of values
    // goes to both the clip and stories managers. Otherwise only the clip manager changes.
    if (syncsMute) {
        val isUnmuted = !globalMuteStateManager.isMuted(AudioChannel.CLIPS)
        globalMuteStateManager.clipMuteStateManager.setMuted(isUnmuted, shouldUnmute)
        globalMuteStateManager.storiesMuteStateManager.setMuted(isUnmuted, shouldUnmute)
    } else {
        globalMuteStateManager.clipMuteStateManager.toggleMute(shouldUnmute)
    }

    // This runs after the mute was applied, so it sees the updated clips channel state.
    // trackMuteChanged then fires whichever branch was taken.
    if (globalMuteStateManager.isMuted(AudioChannel.CLIPS)) {
        this.clipAudioFocusManager.abandonAudioFocus()
    }
    this.trackMuteToggled()
}

internal fun SingleClipViewModel.trackAdViewed(ad: com.torsano.domain.entities.ads.StorytellerAdIconOverlay) {
    // The key pairs the clip id with the overlay image URL, and add returns true only for a new
    // key. So view tracking URLs fire once per clip and overlay, however often the overlay is
    // shown.
    val dedupKey = "${this.clip.id}:${ad.staticResourceUrl}"
    if (viewedClipIds.add(dedupKey)) {
        clipAdsAnalyticsManager.fireTrackingUrls(
            StorytellerUserActivity.EventType.OPENED_AD,
            ad.viewTrackingUrls
        )
    }
}

internal fun SingleClipViewModel.trackAdClicked(ad: com.torsano.domain.entities.ads.StorytellerAdIconOverlay) {
    // Clicks are not deduplicated: every call fires the click tracking URLs.
    clipAdsAnalyticsManager.fireTrackingUrls(
        StorytellerUserActivity.EventType.AD_ACTION_BUTTON_TAPPED,
        ad.clickTrackingUrls
    )
}

/**
 * The previous bitmap is recycled before the new one is stored, so it must not be drawn
 * afterwards. viewedDuration records the position the new thumbnail belongs to.
 */
internal fun SingleClipViewModel.replaceCachedBitmap(bitmap: Bitmap?, positionMs: Long) {
    // Recycle existing bitmap before replacing
    thumbnail?.recycle()
    // Cache new thumbnail and position
    thumbnail = bitmap
    viewedDuration = positionMs
}

internal fun SingleClipViewModel.clearCachedBitmap() {
    // Nulling after recycling keeps a recycled bitmap from staying reachable through thumbnail.
    thumbnail?.recycle()
    thumbnail = null
}

// Pauses the native ad: remembers whether it was playing, tells the ad player to pause
// and reports the paused state.
internal fun pauseNativeAdPlayback(
    ad: StorytellerStandardAd.NativeStandardAd?,
    isPlayingState: MutableState<Boolean>,
    hasPlayedState: MutableState<Boolean>,
    isPausedState: MutableState<Boolean>,
    wasPlayingState: MutableState<Boolean>,
    onPlaybackStateChange: (PlaybackState) -> Unit
) {
    val wasPlaying = isPlayingState.value
    // hasPlayed is sticky: once any pause finds the ad playing it stays true, and pausing while
    // already paused leaves it unchanged.
    hasPlayedState.value = hasPlayedState.value || wasPlaying
    isPlayingState.value = false
    isPausedState.value = true
    // wasPlaying was captured before isPlaying was cleared, so it holds the pre-pause state.
    // Reading isPlayingState here instead would always give false.
    wasPlayingState.value = wasPlaying
    // With a null ad or no onPlayerAction, the player gets no pause, yet the flags are still set
    // and PAUSED is still reported.
    ad?.onPlayerAction?.invoke(StorytellerPlayerAction.Pause(true))
    onPlaybackStateChange(PlaybackState.PAUSED)
}

internal fun MutableState<ClipOverlayState>.setShown(isShown: Boolean) {
    value = value.copy(isShown = isShown)
}

// Registers the observer while the effect is active; the returned result unregisters it.
internal fun DisposableEffectScope.registerToggleObserver(
    registry: FocusNavigator?,
    observer: PressableClick
): DisposableEffectResult {
    // A null registry registers nothing, but a disposable result is still returned, so the effect
    // always has one.
    registry?.addItem(observer)
    return ListenerDisposable(registry, observer)
}

internal fun PressableClick.updateEnabled(state: MutableState<Boolean>, enabled: Boolean) {
    state.value = enabled
    this.enabled = enabled
}

/**
 * The view passed in is moved between containers. The FrameLayout from factory is made once per
 * AndroidView, while update reruns when its inputs change.
 */
@Composable
internal fun AttachedViewContent(
    view: View,
    isVisible: Boolean,
    onLaidOut: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Use a stable container and a DisposableEffect to manage the native view's lifecycle.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context: Context ->
                FrameLayout(context)
            },
            update = { layout ->
                // Check if the view is already attached to avoid unnecessary operations.
                val isAlreadyAttached = view.parent == layout

                // Only add or move the view if it's not already in the correct container.
                if (view.parent != layout || layout.getChildAt(0) != view) {
                    // If the view is attached to something else, remove it from that parent first.
                    (view.parent as? ViewGroup)?.removeView(view)
                    // Clear any existing children and add the current view.
                    // This ensures a clean state for the new view.
                    if (layout.childCount > 0) {
                        // If the view was already in layout but not first, this detaches it too.
                        // Its parent is then null, so the addView below puts it back at index 0.
                        layout.removeAllViews()
                    }
                    if (view.parent == null) {
                        layout.addView(view)
                    }
                }

                // Handle layout and lifecycle callback.
                // Call onLaidOut() when:
                // 1. isVisible is false, OR
                // 2. View is newly attached (not already attached)
                val shouldTriggerLayout = !isVisible || !isAlreadyAttached
                
                if (shouldTriggerLayout) {
                    // A sized layout, or one laid out with no pending request, is handled at once.
                    // Otherwise a listener waits for the next layout change.
                    if (layout.width > 0 && layout.height > 0) {
                        awaitViewLayout(view, layout, onLaidOut)
                    } else if (layout.isLaidOut && !layout.isLayoutRequested) {
                        awaitViewLayout(view, layout, onLaidOut)
                    } else {
                        layout.addOnLayoutChangeListener(ViewLayoutListener(view, layout, onLaidOut))
                    }
                }
            }
        )
        
        // Remove the view from its parent when the composable is disposed.
        DisposableEffect(view) {
            // This is keyed on view, so switching views disposes the effect for the old view
            // before a new one starts.
            ViewRemovalDisposable(view)
        }
    }
}

// Detaches the loaded banner's view from any previous parent, so AndroidView can attach it.
internal fun createBannerView(state: BottomBannerAdState.Loaded, context: Context): View {
    val view = state.banner.bannerAdView
    (view.parent as? ViewGroup)?.removeView(view)
    return view
}

internal fun notifyViewLaidOut(view: View, layout: FrameLayout, onLaidOut: () -> Unit) {
    // The view may have moved to another container before this posted call ran. In that case
    // onLaidOut is skipped.
    if (view.parent != layout) return

    layout.requestLayout()
    layout.invalidate()
    invalidateViewTree(view)

    onLaidOut()
}

internal fun awaitViewLayout(view: View, layout: FrameLayout, onLaidOut: () -> Unit) {
    if (view.parent != layout) return

    layout.requestLayout()
    layout.invalidate()
    invalidateViewTree(view)

    // Posting runs the callback in a later pass of the view's message queue rather than inside
    // update. notifyViewLaidOut repeats the parent check and invalidation at that time.
    layout.post { notifyViewLaidOut(view, layout, onLaidOut) }
}

// Click, playback, progress and analytics handlers that the clip screen wires to SingleClipViewModel,
// plus the disposable effects that track them.
internal object ClipDirection {
    /**
     * Takes the root component from StorytellerComponents, checks that model and key are non-null,
     * and builds a per-clip ClipsFeatureComponent on top of it with the theme, search input, index and
     * extras passed through unchanged.
     */
    fun createClipComponent(
        model: ClipModel,
        key: ClipKey,
        theme: UiTheme.Theme,
        settingsTheme: SettingsTheme,
        searchInput: SearchInput,
        clipIndex: Int,
        extras: Map<String, String>,
        scope: RememberComponentScope,
    ): ClipComponent {
        // The cast throws ClassCastException if the registered component is not a
        // StorytellerComponent.
        val storytellerComponent = (StorytellerComponents.get() as StorytellerComponent).selfComponent
        Preconditions.checkNotNull(model)
        Preconditions.checkNotNull(key)
        Preconditions.checkNotNull(clipIndex)
        return ClipsFeatureComponent(
            storytellerComponent,
            model,
            key,
            theme,
            settingsTheme,
            searchInput,
            clipIndex,
            extras,
        )
    }

    /**
     * The cast throws if the state holds null or anything other than a Boolean, so the caller must
     * pass a Boolean-backed state.
     */
    fun readBooleanState(state: MutableState<out Any?>): Boolean {
        return state.value as Boolean
    }

    /**
     * Re-reads what may have changed while the screen was away: the stored liked flag runs
     * synchronously, then the launched coroutine reloads the captions from the stored global
     * subtitle setting.
     */
    fun resumeClip(viewModel: SingleClipViewModel) {
        viewModel.refreshLikedState()
        viewModel.viewModelScope.launch {
            viewModel.StoredFlagCoroutine()
        }
    }

    /**
     * Compares with equals, so when the context is that same Activity, both re-applications are
     * skipped.
     */
    fun onActivityChanged(context: Context, viewModel: SingleClipViewModel, activity: Activity) {
        if (activity != context) {
            viewModel.applyDisabledFeatures()
            viewModel.applyDisabledAds()
        }
    }

    /**
     * Clears the start and end times to 0 and marks the clip not visible as soon as the effect
     * enters. The returned result is what Compose runs when the effect leaves composition: it
     * clears the shown subtitle text.
     */
    fun clipDisposableEffect(viewModel: SingleClipViewModel, scope: DisposableEffectScope): DisposableEffectResult {
        viewModel.durationViewedManager.startTime = 0L
        viewModel.durationViewedManager.endTime = 0L
        viewModel.durationViewedManager.isActive = false
        return scope.onDispose { viewModel._state.update { it.copy(subtitleText = "") } }
    }

    /**
     * Nothing happens on entry. All the work lives in ClipIdDisposable, which Compose runs when
     * the effect is disposed or its keys change.
     */
    fun trackClipEffect(callback: (String) -> Unit, model: ClipModel, scope: DisposableEffectScope): DisposableEffectResult {
        return ClipIdDisposable(callback, model)
    }

    /**
     * Only ads report PAUSED here, so non-ad clips produce no callback at all.
     */
    fun notifyAdPaused(model: ClipModel, callback: (ClipModel, PlaybackState) -> Unit) {
        if (model.isAd) {
            callback(model, PlaybackState.PAUSED)
        }
    }

    fun invokeWithClipId(callback: (String) -> Unit, model: ClipModel) {
        callback(model.id)
    }

    fun invokePlaybackState(callback: (ClipModel, PlaybackState) -> Unit, model: ClipModel, playbackState: PlaybackState) {
        callback(model, playbackState)
    }

    fun invokeWithClipIdCallback(callback: (String) -> Unit, model: ClipModel) {
        callback(model.id)
    }

    /**
     * The callback fires first, then the view model's follow handling.
     */
    fun invokeAndFollow(callback: () -> Unit, viewModel: SingleClipViewModel) {
        callback()
        viewModel.handleFollowClick()
    }

    /**
     * The callback fires first, then the category is unfollowed through the view model.
     */
    fun invokeAndUnfollow(callback: () -> Unit, viewModel: SingleClipViewModel) {
        callback()
        viewModel.unfollowCategory()
    }

    fun disposeClip(viewModel: SingleClipViewModel) {
        viewModel.clearCachedBitmap()
    }

    /**
     * Hides the follow-limit dialog first, then looks up the limit for the clip's followable
     * category type, which is null when the clip has none. A missing limit sends null action text,
     * url and copy to analytics.
     */
    fun trackFollowableLimitDismissed(viewModel: SingleClipViewModel) {
        viewModel._state.update { it.copy(followableLimitDialogIsShowed = false) }
        val limit =
            viewModel._state.value.followableCategoriesLimitsHolder.getCategoryLimit(
                viewModel.clip.followableCategory?.type,
            )
        val clip = viewModel.clip
        viewModel.clipAnalyticsManager.followableCategoryLimitDismissed(
            model = clip,
            clipIndex = clip.currentPosition,
            source = viewModel.clipKey.collection,
            searchInput = viewModel.searchInput,
            clipKeyType = viewModel.clipKey.type,
            consecutiveClips = viewModel.clipIndex,
            openedByUrl = viewModel.clip.captionEnabled,
            isShuffle = viewModel.canPlayAudio(),
            limitButtonTapped =
                limit
                    ?.dialogAction
                    ?.text,
            categoryIdTapped =
                limit
                    ?.dialogAction
                    ?.url,
            limit = limit?.dialogCopy,
            limitLocation = "On Clip",
            eventProperties = viewModel.eventProperties,
        )
    }

    fun applyFlag(viewModel: SingleClipViewModel, visible: Boolean) {
        viewModel.setCaptionsVisible(visible)
    }

    /**
     * The captions button: flips the global clip subtitle setting. The Job is not kept, so this
     * work stops only when viewModelScope is cancelled.
     */
    fun startCaptionsToggleJob(viewModel: SingleClipViewModel) {
        viewModel.viewModelScope.launch {
            storageToggleTracker(viewModel)
        }
    }

    /**
     * The share button: shares the clip in viewModelScope.
     */
    fun startShareJob(viewModel: SingleClipViewModel) {
        viewModel.viewModelScope.launch {
            shareTracker(viewModel)
        }
    }

    /**
     * Runs on every progress tick with position and duration in milliseconds. The subtitle update
     * needs subtitles switched on and loaded, and ad tracking needs an ad with a positive
     * duration. The callback always runs last, whichever branches were taken.
     */
    fun onPlaybackProgress(viewModel: SingleClipViewModel, callback: (Long, Long) -> Unit, positionMs: Long, durationMs: Long) {
        if (viewModel.uiState.value.actions.areSubtitlesOn && viewModel.uiState.value.subtitleList.isNotEmpty()) {
            val subtitles = viewModel.uiState.value.subtitleList.filterIsInstance<ClipSubtitle>()
            // Cue bounds are WebVTT timestamps parsed to microseconds and divided down to
            // milliseconds. The first cue whose inclusive range holds positionMs wins, e.g.
            // 00:00:01.000–00:00:02.500 matches positions 1000 through 2500. No match clears the
            // shown text.
            val currentSubtitle =
                subtitles.firstOrNull { subtitle ->
                    val subtitleStartTime = WebvttParserUtil.parseTimestampUs(subtitle.startTime) / 1000L
                    val subtitleEndTime = WebvttParserUtil.parseTimestampUs(subtitle.endTime) / 1000L
                    subtitleStartTime <= positionMs && positionMs <= subtitleEndTime
                }
            viewModel._state.update { it.copy(subtitleText = currentSubtitle?.text ?: "") }
        }
        // A positive duration keeps the fraction finite, since float division by zero would give
        // Infinity or NaN instead of throwing.
        if (viewModel.clip.isAd && durationMs > 0) {
            // Fraction of the ad played, e.g. 7500 / 10000 = 0.75f. It is stored in
            // viewModel.volume so that the next tick can detect a backwards jump.
            val progressPercent = positionMs.toFloat() / durationMs
            // Playback went backwards (looped or seeked), so the quartile events may fire again
            if (progressPercent < viewModel.volume) {
                // All four flags reset together, so each threshold can fire again as the ad
                // replays.
                viewModel.isAdPaused = false
                viewModel.isAdVisible = false
                viewModel.isFirstPlay = false
                viewModel.isPlaying = false
            }
            viewModel.volume =
                progressPercent
            // Each threshold fires at most once per pass because its flag is set before tracking.
            // A tick that jumps from 0.2 to 0.8 fires FIRST, MIDPOINT and THIRD in this one call,
            // in that order.
            if (viewModel.isAdPaused.not() && progressPercent >= 0.25f) {
                viewModel.isAdPaused =
                    true
                viewModel.trackPlaybackEvent(
                    playbackEvent = PlaybackEvent.FIRST,
                )
            }
            if (viewModel.isAdVisible.not() && progressPercent >= 0.5f) {
                viewModel.isAdVisible =
                    true
                viewModel.trackPlaybackEvent(
                    playbackEvent = PlaybackEvent.MIDPOINT,
                )
            }
            if (viewModel.isFirstPlay.not() && progressPercent >= 0.75f) {
                viewModel.isFirstPlay =
                    true
                viewModel.trackPlaybackEvent(
                    playbackEvent = PlaybackEvent.THIRD,
                )
            }
            // Completion is reported once the fraction reaches 0.95f, e.g. 9500 of 10000 ms, and
            // is guarded by isPlaying the same way the quartiles are guarded.
            if (viewModel.isPlaying.not() && progressPercent >= 0.95f) {
                viewModel.isPlaying =
                    true
                viewModel.clipAdsAnalyticsManager.trackAdCompleted(
                    viewModel.clip.lastViewedNonAdClipId,
                    viewModel.clip.title,
                    viewModel.clip.adId,
                    DurationUtils.toMillis(viewModel.clip.duration),
                    viewModel.clip.primaryAction != null,
                    viewModel.clip.primaryAction?.actionType?.name,
                    viewModel.clip.primaryAction?.text,
                    viewModel.clip.primaryAction?.url,
                    viewModel.clipKey.collection,
                    viewModel.clip.trackingPixels,
                    viewModel.searchInput,
                    viewModel.clip.standardAdMetaData?.adFormat,
                    viewModel.clip.standardAdMetaData?.googleAdResponseId,
                    viewModel.clip.pageType,
                    viewModel.clipKey.type,
                    viewModel.clip.currentPosition,
                    viewModel.clip.categories,
                    viewModel.clipIndex,
                    viewModel.canPlayAudio(),
                    viewModel.clip.adIndex,
                    viewModel.eventProperties,
                    viewModel.clip.standardAdMetaData?.responseInfo?.adSource,
                    viewModel.clip.standardAdMetaData?.responseInfo?.adUnitId,
                )
            }
        }
        callback(positionMs, durationMs)
    }

    /**
     * No callback when the clip has no primary action. Otherwise the action is passed on tagged
     * with this clip's id.
     */
    fun invokePrimaryAction(model: ClipModel, callback: (Action) -> Unit) {
        val action = model.primaryAction
        if (action != null) {
            callback(Action.withClipId(action, model.id))
        }
    }

    /**
     * The index is passed through unchanged, and only the action is tagged with the clip id.
     */
    fun invokeActionAtIndex(callback: (Int, Action) -> Unit, model: ClipModel, index: Int, action: Action) {
        callback(index, Action.withClipId(action, model.id))
    }

    /**
     * Forwards the tapped action first, then reports the follow-limit button tap using the same
     * limit lookup as trackFollowableLimitDismissed. Unlike that function, it leaves
     * followableLimitDialogIsShowed untouched.
     */
    fun trackActionTapped(callback: (Action) -> Unit, model: ClipModel, viewModel: SingleClipViewModel, action: Action) {
        callback(Action.withClipId(action, model.id))
        val limit =
            viewModel._state.value.followableCategoriesLimitsHolder.getCategoryLimit(
                viewModel.clip.followableCategory?.type,
            )
        val clip = viewModel.clip
        viewModel.clipAnalyticsManager.followableCategoryLimitActionButtonTapped(
            model = clip,
            clipIndex = clip.currentPosition,
            source = viewModel.clipKey.collection,
            searchInput = viewModel.searchInput,
            clipKeyType = viewModel.clipKey.type,
            consecutiveClips = viewModel.clipIndex,
            openedByUrl = viewModel.clip.captionEnabled,
            isShuffle = viewModel.canPlayAudio(),
            limitButtonTapped =
                limit
                    ?.dialogAction
                    ?.text,
            categoryIdTapped =
                limit
                    ?.dialogAction
                    ?.url,
            limit = limit?.dialogCopy,
            limitLocation = "On Clip",
            eventProperties = viewModel.eventProperties,
        )
    }

    /**
     * Analytics record the start with the player instance before the callback receives PLAYING.
     */
    fun onPlayerStarted(viewModel: SingleClipViewModel, callback: (ClipModel, PlaybackState) -> Unit, clip: ClipModel, exoPlayer: ExoPlayer) {
        viewModel.playbackAnalyticsUseCases.trackPlaybackStarted(
            clip,
            exoPlayer,
            viewModel.eventProperties,
        )
        callback(clip, PlaybackState.PLAYING)
    }

    /**
     * The callback's result decides everything. True means the caller handled the end, and nothing
     * else happens. False resets the four ad progress flags and, for non-live clips, reports
     * either an ad skip or a completed loop.
     */
    fun onPlaybackEnded(callback: (ClipModel) -> Boolean, model: ClipModel, viewModel: SingleClipViewModel) {
        if (callback(model).not()) {
            viewModel.isAdPaused = false
            viewModel.isAdVisible = false
            viewModel.isFirstPlay = false
            viewModel.isPlaying = false
            // Live clips still get their flags reset but send no analytics.
            if (viewModel.clip.isLive.not()) {
                if (viewModel.clip.isAd) {
                    viewModel.clipAdsAnalyticsManager.trackAdSkipped(
                        adId = viewModel.clip.lastViewedNonAdClipId,
                        publisherAdUnitId = viewModel.clip.title,
                        adRequestId = viewModel.clip.adId,
                        playerRef =
                            viewModel.clip.standardAdMetaData?.nativeAd?.nativeAdView
                                ?: viewModel.clip.standardAdMetaData?.bannerAd?.bannerAdView,
                        playbackPosition =
                            DurationUtils.toMillis(viewModel.clip.duration),
                        playerIsFullscreen = viewModel.clip.primaryAction != null,
                        adFormat = viewModel.clip.primaryAction?.actionType?.name,
                        adSlot = viewModel.clip.primaryAction?.text,
                        adSlotName = viewModel.clip.primaryAction?.url,
                        adLoaderName = viewModel.clipKey.collection,
                        trackingPixels = viewModel.clip.trackingPixels,
                        searchInput = viewModel.searchInput,
                        adFormatEnum = viewModel.clip.standardAdMetaData?.adFormat,
                        adSourceValue = viewModel.clip.standardAdMetaData?.googleAdResponseId,
                        pageType = viewModel.clip.pageType,
                        clipFeedType = viewModel.clipKey.type,
                        sourceTriggerIndex = viewModel.clip.currentPosition,
                        sourceCategories = viewModel.clip.categories,
                        sourceCategoryIndex = viewModel.clipIndex,
                        isForegroundPlayer =
                            viewModel.canPlayAudio(),
                        clipDurationSeconds = viewModel.clip.adIndex,
                        formData = viewModel.eventProperties,
                        overrideTitle = viewModel.clip.standardAdMetaData?.responseInfo?.adSource,
                        overrideTermsAccepted = viewModel.clip.standardAdMetaData?.responseInfo?.adUnitId,
                    )
                } else {
                    // Worked case for the loop type: with a 20000 ms duration, a scrub to 19000 ms
                    // or later (0.95 × 20000) that ended within 2000 ms of now is "scrubbed". A
                    // zero duration always gives "natural".
                    val clip = viewModel.clip
                    viewModel.clipAnalyticsManager.trackLoopCompleted(
                        clip = clip,
                        clipIndex = clip.currentPosition,
                        source = viewModel.clipKey.collection,
                        searchQuery = viewModel.searchInput,
                        clipFeedType = viewModel.clipKey.type,
                        feedIndex = viewModel.clipIndex,
                        fromExternalCaller = viewModel.clip.captionEnabled,
                        isLaunch = viewModel.canPlayAudio(),
                        // A loop counts as scrubbed when the user seeked close to the end in the last two seconds
                        completionType =
                            if (System.currentTimeMillis() - viewModel.clipCompletionTracker.startedAtMs <= 2000L &&
                                viewModel.clipCompletionTracker.durationMs > 0L &&
                                viewModel.clipCompletionTracker.positionMs >= viewModel.clipCompletionTracker.durationMs * 0.95f
                            ) {
                                "scrubbed"
                            } else {
                                "natural"
                            },
                        storytellerPropertyValues = viewModel.eventProperties?.mapValues { it.value.toString() },
                    )
                }
            }
        }
    }

    /**
     * Pauses through the view model before reporting PAUSED, for ads and non-ads alike, unlike
     * notifyAdPaused.
     */
    fun pauseClip(viewModel: SingleClipViewModel, callback: (ClipModel, PlaybackState) -> Unit, model: ClipModel) {
        viewModel.onAdPaused()
        callback(model, PlaybackState.PAUSED)
    }
}

/**
 * Full-width button showing the clip's primary action text, with a 16dp spacer below it.
 */
@Composable
internal fun ActionButton(
    model: ClipModel,
    theme: UiTheme.Theme,
    onClick: () -> Unit,
) {
    val focusNavigator = LocalFocusNavigator.current

    val pressed = remember { mutableStateOf(false) }
    // Built once per composition, so the same instance is registered, clicked and unregistered.
    val pressable = remember {
        PressableClick(
            onClick = { onClick() },
            enabled = pressed.value
        )
    }
    // Keyed on Unit, so it runs once when the button enters composition. The matching onDispose
    // removes the pressable when the button leaves, so the navigator never holds one that is no
    // longer shown.
    DisposableEffect(Unit) {
        focusNavigator?.addItem(pressable)
        onDispose {
            focusNavigator?.removeItem(pressable)
        }
    }
    // The 2dp border is always drawn and only changes colour: white while the pressable reports
    // pressed, transparent otherwise. Because of this the layout size never shifts.
    Column(
        modifier = Modifier
            .onVisibilityChanged { isVisible ->
                pressed.value = isVisible
                // Visibility is passed on to the pressable, so it can tell whether the button is
                // on screen.
                pressable.enabled = isVisible
            }
            .border(
                2.dp,
                if (pressable.pressed.value) Color.White else Color.Transparent,
            )
    ) {
        // The label falls back to "Action" when there is no primary action or its text is null.
        // Clip comes before background, so the fill gets the theme's rounded corners.
        // height(48.dp) followed by wrapContentHeight centres the single line of text vertically
        // in a 48dp bar. Taps go through pressable.onClick rather than onClick directly.
        Text(
            text = (model.primaryAction?.text ?: "Action").applyButtonCaseFromTheme(theme.buttons),
            color = Color(theme.buttons.textColor),
            style = TextStyle(fontWeight = FontWeight.W600),
            fontFamily = theme.font.getFontFamily(StorytellerFontWeight.SEMI_BOLD),
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(theme.buttons.cornerRadius.dp))
                .fillMaxWidth()
                .background(Color(theme.buttons.backgroundColor))
                .debounceClickable(role = Role.Button) { pressable.onClick() }
                .height(48.dp)
                .wrapContentHeight()
                .padding(horizontal = 16.dp),
        )

        Spacer(
            modifier = Modifier
                .height(16.dp),
        )
    }
}

@Composable
internal fun Eyebrow(text: String, theme: UiTheme.Theme) {
    // Each eyebrow setting overrides the theme default only when it is non-null.
    val eyebrow = theme.player.clips.eyebrow
    val eyebrowFontFamily = eyebrow.font?.getFontFamily(StorytellerFontWeight.REGULAR)
        ?: theme.font.getFontFamily(StorytellerFontWeight.REGULAR)
    // Default colour: the theme's secondary white at 85% alpha.
    val eyebrowTextColor = eyebrow.textColor?.let { Color(it) }
        ?: Color(theme.colors.white.secondary).copy(alpha = 0.85f)
    // A null line height becomes TextUnit.Unspecified, so the text style's own line height
    // applies.
    Text(
        text = text,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle(
            fontWeight = FontWeight.W500,
            fontFamily = eyebrowFontFamily,
            fontSize = eyebrow.textSize.sp,
            lineHeight = eyebrow.lineHeight?.sp ?: TextUnit.Unspecified,
            textAlign = TextAlign.Start,
            color = eyebrowTextColor,
        ),
    )
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun BottomBannerContent(bannerAdState: BottomBannerAdState?) {
    // The 50dp slot is reserved in every ad state. Only the Loaded state adds the test tag, which
    // testTagsAsResourceId exposes as a resource id.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .then(
                if (bannerAdState is BottomBannerAdState.Loaded) {
                    Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag("storyteller_bottom_banner_ad_visible")
                } else {
                    Modifier
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (bannerAdState is BottomBannerAdState.Loaded) {
            // The factory runs when the view is first created, so the banner view is built from
            // the Loaded state present at that moment.
            AndroidView(
                factory = { context ->
                    createBannerView(bannerAdState, context)
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * These helpers accept their arguments and discard them. They fit where a callback of that shape
 * is required.
 */
internal fun ignoreRect(rect: Rect?) {
    // Intentionally no-op.
}

internal fun ignoreString(string: String) {
    // Intentionally no-op.
}

internal fun ignoreLongs(value: Long, duration: Long) {
    // Intentionally no-op.
}

internal fun ignoreModelPair(clipModel: ClipModel, playbackState: PlaybackState) {
    // Intentionally no-op.
}

/**
 * An expression body that returns Unit whatever the action is.
 */
internal fun acceptAction(action: Action): Unit = Unit

internal fun emptyUnit() = Unit

internal fun ignoreAction(action: Action) {
    // Intentionally no-op.
}

internal fun ignoreActionWithIndex(index: Int, action: Action) {
    // Intentionally no-op.
}

/**
 * Always returns false, whatever the model.
 */
internal fun isModelHidden(model: ClipModel): Boolean = false

/**
 * Almost every parameter has a no-op or neutral default, so callers pass only the handlers they
 * need; clipState, clipKey, isActive, player and isAdPaused are required.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ClipScreen(
    clipState: ClipState,
    clipKey: ClipKey,
    isActive: Boolean,
    isCurrentPage: Boolean = false,
    player: PlayerController,
    currentPosition: Long = 0L,
    bottomBannerState: BottomBannerAdState? = null,
    showBottomBanner: Boolean = false,
    embeddedClipsState: StorytellerEmbeddedClipsState? = null,
    modalAnchor: ModalAnchor = ModalAnchor.VIDEO,
    isAdPaused: Boolean,
    onCategoryNavigate: (String) -> Unit = {},
    onClipViewed: () -> Unit = {},
    onOpenFollowableCategory: () -> Unit = {},
    onFollowClicked: () -> Unit = {},
    onUnfollowConfirmed: () -> Unit = {},
    onToggleUnfollowDialog: () -> Unit = {},
    onFollowableLimitDismissed: () -> Unit = {},
    onLikeToggled: (Boolean) -> Unit = {},
    onShareClicked: () -> Unit = {},
    onSubtitlesClicked: () -> Unit = {},
    onPlaybackProgress: (position: Long, duration: Long) -> Unit = { _, _ -> },
    onPrimaryActionClicked: () -> Unit = {},
    onActionClicked: (Int, Action) -> Unit = { _, _ -> },
    onFollowableLimitAction: (Action) -> Unit = {},
    onPlayerStarted: (ClipModel, ExoPlayer) -> Unit = { _, _ -> },
    onPlaybackEnded: () -> Unit = {},
    onPaused: () -> Unit = {},
    onResumed: () -> Unit = {},
    onProgress: (progressFraction: Long, progressTimeSec: Long, mediaSourceId: String) -> Unit = { _, _, _ -> },
    clearAdPaused: () -> Unit = {},
    onBoundsChanged: (Rect) -> Unit = {},
    onMuteClicked: () -> Unit = {},
    onAdIconSelected: (StorytellerAdIconOverlay) -> Unit = {},
    onAdIconClicked: (StorytellerAdIconOverlay) -> Unit = {},
    isCategoryFollowable: Boolean = false,
    recreatesOnConfigChange: Boolean = false,
    videoFrameBitmap: Bitmap? = null,
    onVideoFrameBitmap: (Bitmap?, Long) -> Unit = { _, _ -> },
    clearVideoFrameBitmap: () -> Unit = {},
) {
    // True when rendering inside an IDE preview or inspection tool; it is forwarded to the body
    // content.
    val isPreview = LocalInspectionMode.current
    // With no remember keys, the same holder survives every recomposition of this call site, so
    // the body, the progress slot and the ClipLayout callback all read and write one instance.
    val playbackState = remember { mutableStateOf(ClipPlaybackState()) }

    // Declared as var because it is forced to false further down whenever a bottom banner is
    // requested.
    var muteButtonEnabled = !(clipState.settingsTheme?.behavior?.player?.showMuteToggle).orFalse()
    val themeConfig = clipState.settingsTheme
    val stubTheme = clipState.theme.player.clips
    val isDark = clipState.theme.isDark
    // Keyed on the three values the merge reads, so resolveClipsTheme runs again only when the settings
    // theme, the stub clip theme or the dark flag changes.
    val clipTheme = remember(themeConfig, stubTheme, isDark) {
        resolveClipsTheme(clipState.settingsTheme, clipState.theme.player.clips, clipState.theme.isDark)
    }
    val spacing = clipTheme.spacing

    val embeddedPresent = embeddedClipsState != null
    // Live clips and ad clips never get the swipe affordance.
    val shouldShowSwipeAffordance = !clipState.clip.isAd && !clipState.clip.isLive
    val clipHasTitle = clipState.clip.title.isNotEmpty()
    // An empty categoryDestinations list makes the clip non-navigable even when supportsNavigation
    // is true.
    val navigatable = clipState.clip.supportsNavigation && !clipState.clip.isAd &&
        clipState.clip.categoryDestinations.isNotEmpty()
    // A null settings theme compares unequal to true, so the eyebrow needs both the theme flag and
    // a non-null eyebrow on the clip.
    val eyebrow = clipState.settingsTheme?.isEyebrowShown == true && clipState.clip.eyebrow != null
    // Any single source is enough; for example, an untitled, non-navigable clip with one secondary
    // action still shows content.
    val shouldShowContent = clipHasTitle || navigatable || eyebrow || clipState.clip.secondaryActions.isNotEmpty()
    // Embedded spacing is built only when embedded state exists; otherwise ClipLayout receives
    // null. The optional spacings stay null when the theme leaves them unset, and the second
    // spacing is fixed at 8dp.
    val embeddedLayoutSpacing = if (embeddedPresent) {
        remember(shouldShowContent, shouldShowSwipeAffordance, spacing) {
            EmbeddedClipLayoutSpacing(
                shouldShowContent,
                shouldShowSwipeAffordance,
                spacing.contentInsetBottom.dp,
                8.dp,
                spacing.metadataToProgressBarSpacing?.dp,
                spacing.progressBarToActionSpacing?.dp,
            )
        }
    } else {
        null
    }

    // Recomputed only when either theme object changes.
    val progressPosition = remember(clipState.theme, clipState.settingsTheme) {
        resolveProgressBarPosition(clipState.theme, clipState.settingsTheme)
    }
    // The overlay needs a screen-anchored modal, a non-embedded host and a non-ad clip; here it
    // only decides whether the anchor test tag is applied.
    val showOverlay = modalAnchor == ModalAnchor.SCREEN && embeddedClipsState == null && !clipState.clip.isAd

    // testTagsAsResourceId exposes the test tags as resource ids to UI automation, and the tag
    // tells ad clips apart from content clips.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .semantics { testTagsAsResourceId = true }
            .testTag(if (clipState.clip.isAd) "storyteller_clip_ad_visible" else "storyteller_clip_content_visible")
    ) {
        val anchorModifier = if (showOverlay) {
            Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("storyteller_clip_screen_anchor_enabled")
        } else {
            Modifier
        }
        // Ad clips never get the banner slot, even when showBottomBanner is true.
        val bottomBanner: (@Composable () -> Unit)? = if (showBottomBanner && !clipState.clip.isAd) {
            { BottomBannerContent(bottomBannerState) }
        } else {
            null
        }
        val isAd = clipState.clip.isAd
        // This checks only showBottomBanner, so the mute button is disabled even for ad clips
        // where no banner slot was built.
        if (showBottomBanner) {
            muteButtonEnabled = false
        }
        // The ad overlay sits 48dp above the title-to-action spacing; for example, a spacing of 16
        // gives a 64dp inset.
        val adOverlayBottomInset = spacing.titleToActionSpacing.dp + 48.dp
        // Read from the shared holder on every composition: the faded slots stay shown unless the
        // progress bar is being scrubbed. ClipLayout writes isLongScreen back into the same holder
        // through the callback below.
        val controlsVisible = !playbackState.value.isScrubbing
        // Without a primary action, ClipLayout gets a null slot instead of an empty composable.
        val primaryActionContent: (@Composable () -> Unit)? = if (clipState.clip.primaryAction == null) {
            null
        } else {
            { ActionButton(clipState.clip, clipState.theme, onPrimaryActionClicked) }
        }
        // All arguments are positional, so their order must match the parameter order of
        // ClipScreenContent exactly.
        val bodyContent: @Composable () -> Unit = {
            ClipScreenContent(
                isPreview,
                clipState,
                embeddedClipsState,
                isActive,
                isCurrentPage,
                player,
                isAdPaused,
                onClipViewed,
                onPlaybackProgress,
                onPlayerStarted,
                onPlaybackEnded,
                onPaused,
                onResumed,
                currentPosition,
                recreatesOnConfigChange,
                videoFrameBitmap,
                onVideoFrameBitmap,
                clearVideoFrameBitmap,
                clearAdPaused,
                onAdIconSelected,
                onAdIconClicked,
                clipTheme,
                playbackState,
            )()
        }
        // Positional arguments again; swapping two lambdas of the same type would still compile
        // but would wire the wrong handlers.
        val actionsContent: @Composable () -> Unit = {
            ClipControlsContent(
                spacing,
                clipState,
                onOpenFollowableCategory,
                onFollowClicked,
                onToggleUnfollowDialog,
                onLikeToggled,
                onShareClicked,
                isCategoryFollowable,
                onMuteClicked,
                onSubtitlesClicked,
            ).renderContent()
        }
        val detailsContent: @Composable () -> Unit = {
            ClipDescriptionContent(
                spacing,
                clipState,
                onActionClicked,
                embeddedPresent,
                clipHasTitle,
                clipTheme,
                onCategoryNavigate,
                navigatable,
                clipKey,
            ).Content()
        }
        // Receives the same playbackState instance as the body content, so progress and playback
        // share state.
        val progressContent: @Composable () -> Unit = {
            PlayerProgressContent(
                clipState,
                onProgress,
                onBoundsChanged,
                playbackState,
            ).renderContent()
        }
        // The slots, flags and spacing are passed positionally; the inline lambda writes each
        // long-screen value from ClipLayout into the shared holder.
        ClipLayout(
            bodyContent,
            actionsContent,
            detailsContent,
            primaryActionContent,
            progressContent,
            bottomBanner,
            { value -> playbackState.value = playbackState.value.copy(isLongScreen = value) },
            isAd,
            isCategoryFollowable,
            embeddedPresent,
            controlsVisible,
            progressPosition,
            modalAnchor,
            muteButtonEnabled,
            adOverlayBottomInset,
            embeddedLayoutSpacing,
            anchorModifier,
        )

        // Drawn after ClipLayout so it sits above it in the Box; the unfollow and dialog-toggle
        // handlers are reused as the dialog actions.
        if (clipState.followableConfirmationDialogIsShowed) {
            UnfollowDialog(onUnfollowConfirmed, onToggleUnfollowDialog)
        }

        // Captions appear only when they are both enabled and available for the clip.
        if (clipState.actions.canShowSubtitles && clipState.actions.areSubtitlesOn) {
            val subtitleText = clipState.subtitleText
            val captionsBehavior = clipState.settingsTheme?.behavior?.player?.captions
            StorytellerSubtitleViewCompose(
                Modifier
                    .statusBarsPadding()
                    .padding(
                        start = 16.dp,
                        top = 64.dp + if (embeddedClipsState != null) embeddedClipsState.topInset.dp else 0.dp,
                        end = 16.dp,
                    )
                    .align(Alignment.TopStart),
                subtitleText,
                captionsBehavior,
            )
        }
        // Shown once a follow tap hit the limit (handleFollowClick raises the flag only when a limit
        // exists). The limit is looked up by the followable category's type and handed to the
        // limit dialog together with its dismiss and action handlers.
        if (clipState.followableLimitDialogIsShowed) {
            val limitTracker = clipState.followableCategoriesLimitsHolder
            val categoryType = clipState.clip.followableCategory?.type
            val followableLimit = limitTracker.getCategoryLimit(categoryType)!!
            FollowableCategoryLimitDialog(followableLimit, onFollowableLimitDismissed, onFollowableLimitAction)
        }
    }
}

/**
 * Shows the native ad of a clip and tracks its playback across visibility and lifecycle changes.
 * Nothing is shown when the clip carries no standard ad metadata.
 */
@Composable
internal fun ClipNativeAdScreen(
    clipState: ClipState,
    isVisible: Boolean,
    showAd: Boolean = false,
    onAdAction: () -> Unit = {},
    onPlayerState: (PlaybackState) -> Unit = {},
) {
    // The early return comes before any state or effect, so a clip without ad metadata composes
    // nothing and reports nothing.
    val standardAdMetaData = clipState.clip.standardAdMetaData ?: return
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    val nativeAd = standardAdMetaData.nativeAd

    // Readiness resets when the view instance changes, while the flags below reset on a new adId,
    // so a new ad gets a fresh impression and playback.
    val isAdViewReady = remember(nativeAd?.nativeAdView) { mutableStateOf(false) }
    val isActive = remember(nativeAd?.adId) { mutableStateOf(isVisible) }
    val hasImpression = remember(nativeAd?.adId) { mutableStateOf(false) }
    val hasStarted = remember(nativeAd?.adId) { mutableStateOf(false) }
    val isPlaying = remember(nativeAd?.adId) { mutableStateOf(false) }
    val isPaused = remember(nativeAd?.adId) { mutableStateOf(false) }
    val isCompleted = remember(nativeAd?.adId) { mutableStateOf(false) }

    // Reruns on any change of visibility, lifecycle, readiness or ad. Visible, resumed and ready
    // sends onAdAction once, then PLAYING. Turning invisible sends PAUSED, and becoming visible
    // again sends PLAYING, because isPlaying is false and the ad is not completed.
    LaunchedEffect(isVisible, lifecycleState, isAdViewReady.value, nativeAd) {
        // This is set before the readiness check, so it stays current while the view is not yet
        // attached.
        isActive.value = isVisible && lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
        if (nativeAd == null || !isAdViewReady.value) return@LaunchedEffect
        if (isActive.value) {
            if (!hasImpression.value) {
                hasImpression.value = true
                onAdAction()
            }
            if (!isCompleted.value && !isPlaying.value) {
                hasStarted.value = true
                isPlaying.value = true
                isPaused.value = false
                onPlayerState(PlaybackState.PLAYING)
            }
        } else if (isPlaying.value) {
            isPlaying.value = false
            isPaused.value = true
            onPlayerState(PlaybackState.PAUSED)
        }
    }

    // This suspends until the key changes or the composable leaves composition, and only then does
    // the finally block run.
    LaunchedEffect(nativeAd) {
        try {
            awaitCancellation()
        } finally {
            // The ad is leaving: report the end of a playback that was started but not finished
            if (nativeAd != null && hasStarted.value && !isCompleted.value) {
                isPlaying.value = false
                isPaused.value = false
                isCompleted.value = true
                onPlayerState(PlaybackState.STOPPED)
                // onAdAction is called a second time here, after the impression call in the effect
                // above.
                onAdAction()
            }
        }
    }

    // ON_PAUSE also drops the lifecycle state below RESUMED, which reruns the first effect. By
    // then isPlaying is already false, so PAUSED is reported once.
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        if (nativeAd != null && hasStarted.value && isPlaying.value && !isCompleted.value) {
            isPlaying.value = false
            isPaused.value = true
            onPlayerState(PlaybackState.PAUSED)
        }
    }

    // A View can have only one parent, so the ad view is detached here and can be added to a new
    // container later.
    DisposableEffect(nativeAd) {
        onDispose {
            nativeAd?.nativeAdView?.let { adView -> (adView.parent as? ViewGroup)?.removeView(adView) }
        }
    }

    // When showAd is false the host is never composed, isAdViewReady stays false, and playback
    // never starts.
    ClipNativeAdContainer(
        isVisible = nativeAd != null && showAd,
        testTag = "storyteller_clip_ad_visible",
    ) {
        ClipNativeAdContent(nativeAd, isAdViewReady, standardAdMetaData, LocalContext.current).Content()
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ClipNativeAdContainer(
    isVisible: Boolean,
    testTag: String? = null,
    content: @Composable () -> Unit,
) {
    val tagModifier = testTag?.let {
        // testTagsAsResourceId exposes the tag as a resource id to UI automation tools.
        Modifier.semantics { testTagsAsResourceId = true }.testTag(it)
    } ?: Modifier
    Surface(modifier = Modifier.fillMaxSize().then(tagModifier)) {
        if (isVisible) content()
    }
}

/**
 * This gives the same condition the container above receives inline.
 */
internal fun shouldShowNativeAd(hasAd: Boolean, showAd: Boolean): Boolean = hasAd && showAd

internal fun shouldPlayNativeAd(isActive: Boolean, isReady: Boolean): Boolean = isActive && isReady

/**
 * Hosts an existing Android view inside a [FrameLayout], moving it out of any previous parent.
 */
@Composable
internal fun ClipNativeAdHost(
    view: View,
    isAttached: Boolean,
    onAttached: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Detaches the view when this host leaves composition or receives a different view.
    DisposableEffect(view) {
        onDispose { (view.parent as? ViewGroup)?.removeView(view) }
    }
    // update reruns on recomposition. The view is re-parented only when it sits elsewhere, and
    // onAttached fires only while isAttached is still false.
    AndroidView(
        factory = { context -> FrameLayout(context) },
        modifier = modifier,
        update = { container ->
            if (view.parent !== container) {
                (view.parent as? ViewGroup)?.removeView(view)
                container.addView(
                    view,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                )
            }
            refreshLayout(view)
            if (!isAttached) onAttached()
        },
    )
}

/** Requests a new layout and redraw for [view] and all of its descendants. */
internal fun refreshLayout(view: View) {
    // Recurses depth-first, so every descendant is re-laid out and redrawn after the view is
    // moved.
    view.requestLayout()
    view.invalidate()
    if (view is ViewGroup) {
        for (index in 0 until view.childCount) {
            refreshLayout(view.getChildAt(index))
        }
    }
}

/*
 * The composable that renders a single clip.
 * It sets up the clip view model, playback and ad effects, and the clip content.
 */
@Composable
internal fun ClipDirection(
    clip: ClipModel,
    clipKey: ClipKey,
    snapStatus: Boolean,
    isCurrentPage: Boolean,
    theme: UiTheme.Theme?,
    settingsTheme: SettingsTheme?,
    modalContentBottomAnchor: ModalAnchor,
    embeddedClipsState: StorytellerEmbeddedClipsState?,
    followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
    adState: BottomBannerAdState? = null,
    globalAdMetadata: Map<String, String>? = null,
    onCategoryNavigate: (id: String) -> Unit,
    onClipViewed: (id: String) -> Unit,
    onOpenFollowableCategory: () -> Unit,
    onPrimaryAction: (action: Action) -> Unit = {},
    onActionClicked: (id: Int, action: Action) -> Unit = { _, _ -> },
    onFollowableLimitAction: (action: Action) -> Unit = {},
    searchInput: SearchInput? = null,
    pageIndex: Int = 0,
    showBottomBanner: Boolean = false,
    onInteracted: () -> Unit = {},
    onRectReady: (rect: Rect) -> Unit = {},
    onCaptureArea: (contentArea: String) -> Unit = {},
    onClipSeek: (position: Long, duration: Long) -> Unit = { _, _ -> },
    onClipStateChanged: (clip: ClipModel, playbackState: PlaybackState) -> Unit = { _, _ -> },
    onClipTick: (clip: ClipModel) -> Boolean = ::isModelHidden,
) {
    // The component receives the clip, key, both themes, search input, page index and ad metadata
    // as they are at creation; later theme changes reach the ViewModel through applyTheme below.
    val clipComponent: ClipComponent = rememberComponent { parentComponent ->
        ClipsFeatureComponent(
            parentComponent, clip, clipKey, theme, settingsTheme, searchInput, pageIndex, globalAdMetadata
        )
    }
    // Keying by clip.id gives each clip its own ViewModel in the current ViewModelStoreOwner and
    // reuses it for the same id; the factory is only used when no instance for that key exists
    // yet.
    val clipViewModel = viewModel(
        SingleClipViewModel::class.java,
        key = clip.id,
        factory = ClipViewModelFactory(clipComponent)
    )

    // Collection pauses while the lifecycle is below STARTED, so clipState can lag while the
    // screen is stopped.
    val clipState by clipViewModel.uiState.collectAsStateWithLifecycle()

    LaunchedEffect(theme) {
        themeUpdater(theme, clipViewModel)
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
        categoriesLimitsUpdater(clipViewModel, followableCategoriesLimitsHolder)
    }

    // Fires on every ON_RESUME, not just the first.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        ClipDirection.resumeClip(clipViewModel)
    }

    LaunchedEffect(snapStatus, isCurrentPage) {
        // Captions show only on the snapped current page; for example, snapped but not current
        // gives false.
        clipViewModel.setCaptionsVisible(snapStatus && isCurrentPage)
    }

    // The first argument is true only when RESUMED and snapped, and it is re-evaluated whenever
    // either input changes.
    LaunchedEffect(lifecycleState.value, snapStatus) {
        initialLoader(
            lifecycleState.value == Lifecycle.State.RESUMED && snapStatus,
            recreatesOnConfigChange,
            clipViewModel
        )
    }

    // Runs on first composition and again each time the mute flag in clipState flips.
    LaunchedEffect(clipState.isMuted) {
        muteStateUpdater(clipState.isMuted, clipViewModel)
    }

    ApplicationLifecycleEffect(Unit, { activity: Activity ->
        ClipDirection.onActivityChanged(context, clipViewModel, activity)
    })

    // With a Unit key, this runs only when this composable enters and leaves composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        ClipDirection.clipDisposableEffect(clipViewModel, this)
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
            shouldShowNativeAd(
                embeddedClipsState != null,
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
    ClipScreen(
        clipState,
        clipKey,
        snapStatus,
        isCurrentPage,
        clipViewModel.exoPlayerService,
        if (recreatesOnConfigChange) clipViewModel.viewedDuration else 0L,
        adState,
        showBottomBanner,
        embeddedClipsState,
        modalContentBottomAnchor,
        isAdPaused,
        onCategoryNavigate,
        { onClipViewed(clip.id) },
        onOpenFollowableCategory,
        { ClipDirection.invokeAndFollow(onInteracted, clipViewModel) },
        { ClipDirection.invokeAndUnfollow(onInteracted, clipViewModel) },
        { clipViewModel.toggleConfirmationDialog() },
        {
            // Tracking is recorded before the modal callback.
            ClipDirection.trackFollowableLimitDismissed(clipViewModel)
            onInteracted()
        },
        { isLiked -> clipViewModel.setLiked(isLiked) },
        { ClipDirection.startShareJob(clipViewModel) },
        { ClipDirection.startCaptionsToggleJob(clipViewModel) },
        { position, duration ->
            // The ViewModel handles the tick before the caller is told the position and duration.
            ClipDirection.onPlaybackProgress(clipViewModel, onClipSeek, position, duration)
        },
        { ClipDirection.invokePrimaryAction(clip, onPrimaryAction) },
        { index, action -> onActionClicked(index, action) },
        { action ->
            ClipDirection.trackActionTapped(onFollowableLimitAction, clip, clipViewModel, action)
        },
        { model, exoPlayer ->
            // Reports Playing for the model the content passed in, after its start is tracked.
            ClipDirection.onPlayerStarted(clipViewModel, onClipStateChanged, model, exoPlayer)
        },
        { ClipDirection.onPlaybackEnded(onClipTick, clip, clipViewModel) },
        {
            // Pause and resume are applied to the ViewModel first, then mirrored to the caller's
            // state hook.
            clipViewModel.onAdPaused()
            onClipStateChanged(clip, PlaybackState.PAUSED)
        },
        { clipViewModel.notifyClipResumed(onClipStateChanged, clip) },
        { duration, total, source ->
            clipViewModel.trackClipNavigation(duration, total, source)
        },
        { isAdPaused = false },
        onRectReady,
        { clipViewModel.applyAudioSettings() },
        { overlay -> clipViewModel.trackAdClicked(overlay) },
        { overlay -> clipViewModel.trackAdViewed(overlay) },
        clipState.isCategoryFollowable(),
        recreatesOnConfigChange,
        clipViewModel.thumbnail,
        { frame, position -> clipViewModel.replaceCachedBitmap(frame, position) },
        { clipViewModel.clearCachedBitmap() },
    )
}
