/*
 * Updates a SingleClipViewModel's completion tracking, mute settings, cached thumbnail and ad
 * tracking, sets Compose MutableState flags, and hosts native Android views inside Compose.
 * Analytics helpers pass data to clipAnalyticsManager and clipAdsAnalyticsManager. The
 * view-hosting code moves one existing View into a FrameLayout created by AndroidView. After that,
 * awaitViewLayout or a layout listener requests layout and posts notifyViewLaidOut, which checks
 * the view is still in that FrameLayout before calling onLaidOut. The banner composable shows a
 * view only for a loaded banner state.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.util.ToggleObserver
import com.torsano.ui.util.ToggleObserverRegistry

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
        currentPositionMs = this.clip.currentPosition,
        previousPositionMs = previousPositionMs,
        newPositionMs = currentPositionMs,
        direction = direction,
        source = this.clipKey.collection,
        searchInput = this.searchInput,
        clipType = this.clipKey.type,
        clipIndex = this.clipIndex,
        caption = this.clip.captionEnabled,
        sound = this.canPlayAudio(),
        eventProperties = this.eventProperties
    )
}

internal fun MutableState<Boolean>.clearBooleanState() {
    value = false
}

internal fun SingleClipViewModel.applyAudioSettings() {
    val state = this.state.value
    // With no settings theme, both flags fall back to false, so the clip player is told not to
    // unmute and the mute state is not shared with stories.
    val syncsMute = state.settingsTheme?.syncsMuteAcrossPlayers() ?: false
    val unmuteSetting = state.settingsTheme?.shouldUnmute() ?: false
    val shouldUnmute = unmuteSetting

    // When mute is synced, the clips channel's mute state is read once and the same pair of values
    // goes to both the clip and stories managers. Otherwise only the clip manager changes.
    if (syncsMute) {
        val isUnmuted = !globalMuteStateManager.isMuted(AudioChannel.CLIPS)
        globalMuteStateManager.clipMuteStateManager.applyMute(isUnmuted, shouldUnmute)
        globalMuteStateManager.storiesMuteStateManager.applyMute(isUnmuted, shouldUnmute)
    } else {
        globalMuteStateManager.clipMuteStateManager.applyMute(shouldUnmute)
    }

    // This runs after the mute was applied, so it sees the updated clips channel state.
    // trackMuteChanged then fires whichever branch was taken.
    if (!globalMuteStateManager.isMuted(AudioChannel.CLIPS)) {
        this.clipAudioFocusManager.releaseFocus()
    }
    this.trackMuteChanged()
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
internal fun SingleClipViewModel.replaceCachedBitmap(bitmap: Bitmap, positionMs: Long) {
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
    registry: ToggleObserverRegistry?,
    observer: ToggleObserver
): DisposableEffectResult {
    // A null registry registers nothing, but a disposable result is still returned, so the effect
    // always has one.
    registry?.register(observer)
    return ToggleObserverDisposableResult(registry, observer)
}

internal fun ToggleObserver.updateEnabled(state: MutableState<Boolean>, enabled: Boolean) {
    state.value = enabled
    isEnabled = enabled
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

@Composable
internal fun BottomBannerContent(
    bannerState: BottomBannerAdState
) {
    // Only show banner when ad is successfully loaded
    if (bannerState !is BottomBannerAdState.Loaded) {
        // For any other state nothing is composed, so a previously shown banner view leaves the
        // composition.
        return
    }
    
    // There is no update block and the factory runs only when this AndroidView enters composition.
    // So a different banner in a later Loaded state is not swapped in while this node stays in
    // composition.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context: Context ->
            bannerState.banner.getBannerAdView()
        }
    )
}
