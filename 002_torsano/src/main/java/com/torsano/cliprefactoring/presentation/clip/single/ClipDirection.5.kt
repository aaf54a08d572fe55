/*
 * Routes clip-screen events into SingleClipViewModel and into callbacks supplied by the caller,
 * usually tagging them with the ClipModel or its id. Some functions only forward a value to a
 * callback, while others call the view model and the callback in a fixed order. Playback progress
 * is the heaviest path. Each tick updates the shown subtitle, and for ads it turns position and
 * duration into a fraction that fires quarter, midpoint, three-quarter and completion analytics
 * once each, guarded by four boolean flags on the view model. onPlaybackEnded clears those same
 * flags so the next pass fires them again. Coroutine work is launched in viewModelScope, so it
 * ends when that scope is cancelled.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.getstoryteller.media3.exoplayer.ExoPlayer
import com.getstoryteller.media3.extractor.text.webvtt.WebvttParserUtil
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.di.ClipComponentImpl
import com.torsano.ui.di.RememberComponentScope
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.compose.clips.ClipComponent
import com.torsano.ui.search.SearchInput
import dagger.internal.Preconditions
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Click, playback, progress and analytics handlers that the clip screen wires to SingleClipViewModel,
// plus the disposable effects that track them.
object ClipDirection {
    /**
     * Takes the root component from StorytellerComponents, checks that model and key are non-null,
     * and builds a per-clip ClipComponentImpl on top of it with the theme, search input, index and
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
        return ClipComponentImpl(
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
        val value = state.value as Boolean
        return value
    }

    /**
     * onResume runs synchronously. The launched coroutine then either opens captions or starts the
     * player, chosen from uiState when the coroutine body runs, not when resumeClip was called.
     */
    fun resumeClip(viewModel: SingleClipViewModel) {
        viewModel.onResume()
        viewModel.viewModelScope.launch {
            coroutineScope {
                if (viewModel.uiState.value.shouldOpenCaptions) {
                    val handleCaptionClick = viewModel.handleCaptionClick()
                    handleCaptionClick
                } else {
                    val startPlayer = viewModel.startPlayer()
                    startPlayer
                }
            }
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
     * enters. The returned StateResetDisposable is what Compose runs when the effect leaves
     * composition.
     */
    fun clipDisposableEffect(viewModel: SingleClipViewModel, scope: DisposableEffectScope): DisposableEffectResult {
        viewModel.clipMetaManager.isStartTime = 0L
        viewModel.clipMetaManager.isEndTime = 0L
        viewModel.clipMetaManager.isClipVisible = false
        return StateResetDisposable(viewModel)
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
    fun invokeAndStop(callback: () -> Unit, viewModel: SingleClipViewModel) {
        callback()
        viewModel.handleFollowClick()
    }

    /**
     * The callback fires first, then the category is unfollowed through the view model.
     */
    fun invokeAndFinish(callback: () -> Unit, viewModel: SingleClipViewModel) {
        callback()
        viewModel.unfollowCategory()
    }

    fun disposeClip(viewModel: SingleClipViewModel) {
        viewModel.disposeClip()
    }

    /**
     * Hides the follow-limit dialog first, then looks up the limit for the clip's followable
     * category type, which is null when the clip has none. A missing limit sends null action text,
     * url and copy to analytics.
     */
    fun trackFollowableLimitDismissed(viewModel: SingleClipViewModel) {
        viewModel.state.update { it.copy(shouldShowDialogForFollowLimit = false) }
        val limit =
            viewModel.state.value.followableCategoriesLimitsHolder.getCategoryLimit(
                viewModel.clip.followableCategory?.type,
            )
        val clip = viewModel.clip
        viewModel.clipAnalyticsManager.followableCategoryLimitDismissed(
            clip = clip,
            currentPosition = clip.currentPosition,
            collection = viewModel.clipKey.collection,
            searchInput = viewModel.searchInput,
            affinityClipStreamName = viewModel.clipKey.type,
            clipIndex = viewModel.clipIndex,
            isSubtitleEnabled = viewModel.clip.captionEnabled,
            isVolumeEnabled = viewModel.canPlayAudio(),
            categoryLimitDialogActionText =
                limit
                    ?.dialogAction
                    ?.text,
            categoryLimitDialogActionUrl =
                limit
                    ?.dialogAction
                    ?.url,
            categoryLimitDialogCopy = limit?.dialogCopy,
            clipLocation = "On Clip",
            eventProperties = viewModel.eventProperties,
        )
    }

    fun applyFlag(viewModel: SingleClipViewModel, visible: Boolean) {
        viewModel.setCaptionsVisible(visible)
    }

    /**
     * The Job is not kept, so this work stops only when viewModelScope is cancelled.
     */
    fun startPlaybackJob(viewModel: SingleClipViewModel) {
        viewModel.viewModelScope.launch {
            val applyPlaybackAction = viewModel.applyPlaybackAction()
            applyPlaybackAction
        }
    }

    /**
     * Each seek command is in milliseconds and is converted to seconds, e.g. 1500 becomes 1.5f.
     * collectLatest cancels a still-suspended setTimeStamp when a newer command arrives.
     * Collection lasts until the channel closes or the scope is cancelled.
     */
    fun startSeekJob(viewModel: SingleClipViewModel) {
        viewModel.viewModelScope.launch {
            val minOrNull =
                viewModel.seekBarCommands.receiveAsFlow().collectLatest {
                    viewModel.setTimeStamp(it.toFloat() / 1000.0f)
                }
            minOrNull
        }
    }

    /**
     * Runs on every progress tick with position and duration in milliseconds. The subtitle update
     * needs subtitles switched on and loaded, and ad tracking needs an ad with a positive
     * duration. The callback always runs last, whichever branches were taken.
     */
    fun onPlaybackProgress(viewModel: SingleClipViewModel, callback: (Long, Long) -> Unit, positionMs: Long, durationMs: Long) {
        if (viewModel.uiState.value.subtitleSettings.areSubtitlesOn && viewModel.uiState.value.subtitleList.isNotEmpty()) {
            val subtitles = viewModel.uiState.value.subtitleList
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
            viewModel.state.update { it.copy(subtitleText = currentSubtitle?.text ?: "") }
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
                viewModel.adAnalyticsManager.trackAdCompleted(
                    lastViewedNonAdClipId = viewModel.clip.lastViewedNonAdClipId,
                    clipTitle = viewModel.clip.title,
                    adId = viewModel.clip.adId,
                    adDuration =
                        DurationUtils.toMillis(viewModel.clip.duration),
                    hasCtaButton = viewModel.clip.primaryAction != null,
                    adType = viewModel.clip.primaryAction?.actionType?.name,
                    ctaText = viewModel.clip.primaryAction?.text,
                    ctaUrl = viewModel.clip.primaryAction?.url,
                    collection = viewModel.clipKey.collection,
                    trackingPixels = viewModel.clip.trackingPixels,
                    searchInput = viewModel.searchInput,
                    adFormat = viewModel.clip.standardAdMetaData?.adFormat,
                    adResponseId = viewModel.clip.standardAdMetaData?.googleAdResponseId,
                    pageType = viewModel.clip.pageType,
                    affinityClipStreamName = viewModel.clipKey.type,
                    timeElapsed = viewModel.clip.currentPosition,
                    clipCategories = viewModel.clip.categories,
                    clipIndex = viewModel.clipIndex,
                    isVolumeEnabled =
                        viewModel.canPlayAudio(),
                    adIndex = viewModel.clip.adIndex,
                    eventProperties = viewModel.eventProperties,
                    adSource = viewModel.clip.standardAdMetaData?.responseInfo?.adSource,
                    adUnitId = viewModel.clip.standardAdMetaData?.responseInfo?.adUnitId,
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
            callback(action.withClipId(model.id))
        }
    }

    /**
     * The index is passed through unchanged, and only the action is tagged with the clip id.
     */
    fun invokeActionAtIndex(callback: (Int, Action) -> Unit, model: ClipModel, index: Int, action: Action) {
        callback(index, action.withClipId(model.id))
    }

    /**
     * Forwards the tapped action first, then reports the follow-limit button tap using the same
     * limit lookup as trackFollowableLimitDismissed. Unlike that function, it leaves
     * shouldShowDialogForFollowLimit untouched.
     */
    fun trackActionTapped(callback: (Action) -> Unit, model: ClipModel, viewModel: SingleClipViewModel, action: Action) {
        callback(action.withClipId(model.id))
        val limit =
            viewModel.state.value.followableCategoriesLimitsHolder.getCategoryLimit(
                viewModel.clip.followableCategory?.type,
            )
        val clip = viewModel.clip
        viewModel.clipAnalyticsManager.followableCategoryLimitActionButtonTapped(
            clip = clip,
            currentPosition = clip.currentPosition,
            collection = viewModel.clipKey.collection,
            searchInput = viewModel.searchInput,
            clipKeyType = viewModel.clipKey.type,
            clipIndex = viewModel.clipIndex,
            isSubtitleEnabled = viewModel.clip.captionEnabled,
            isVolumeEnabled = viewModel.canPlayAudio(),
            categoryLimitDialogActionText =
                limit
                    ?.dialogAction
                    ?.text,
            categoryLimitDialogActionUrl =
                limit
                    ?.dialogAction
                    ?.url,
            categoryLimitDialogCopy = limit?.dialogCopy,
            clipLocation = "On Clip",
            eventProperties = viewModel.eventProperties,
        )
    }

    /**
     * Analytics record the start with the player instance before the callback receives PLAYING.
     */
    fun onPlayerStarted(viewModel: SingleClipViewModel, callback: (ClipModel, PlaybackState) -> Unit, clip: ClipModel, exoPlayer: ExoPlayer) {
        viewModel.playbackAnalyticsManager.trackPlaybackStarted(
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
                    viewModel.adAnalyticsManager.trackAdSkipped(
                        lastViewedNonAdClipId = viewModel.clip.lastViewedNonAdClipId,
                        clipTitle = viewModel.clip.title,
                        adId = viewModel.clip.adId,
                        adObject =
                            viewModel.clip.standardAdMetaData?.nativeAd?.nativeAdView
                                ?: viewModel.clip.standardAdMetaData?.bannerAd?.bannerAdView,
                        adDuration =
                            DurationUtils.toMillis(viewModel.clip.duration),
                        hasCtaButton = viewModel.clip.primaryAction != null,
                        adType = viewModel.clip.primaryAction?.actionType?.name,
                        ctaText = viewModel.clip.primaryAction?.text,
                        ctaUrl = viewModel.clip.primaryAction?.url,
                        collection = viewModel.clipKey.collection,
                        trackingPixels = viewModel.clip.trackingPixels,
                        searchInput = viewModel.searchInput,
                        adFormat = viewModel.clip.standardAdMetaData?.adFormat,
                        adResponseId = viewModel.clip.standardAdMetaData?.googleAdResponseId,
                        pageType = viewModel.clip.pageType,
                        affinityClipStreamName = viewModel.clipKey.type,
                        timeElapsed = viewModel.clip.currentPosition,
                        clipCategories = viewModel.clip.categories,
                        clipIndex = viewModel.clipIndex,
                        isVolumeEnabled =
                            viewModel.canPlayAudio(),
                        adIndex = viewModel.clip.adIndex,
                        eventProperties = viewModel.eventProperties,
                        adSource = viewModel.clip.standardAdMetaData?.responseInfo?.adSource,
                        adUnitId = viewModel.clip.standardAdMetaData?.responseInfo?.adUnitId,
                    )
                } else {
                    // Worked case for the loop type: with a 20000 ms duration, a scrub to 19000 ms
                    // or later (0.95 × 20000) that ended within 2000 ms of now is "scrubbed". A
                    // zero duration always gives "natural".
                    val clip = viewModel.clip
                    viewModel.clipAnalyticsManager.trackLoopCompleted(
                        clip = clip,
                        currentPosition = clip.currentPosition,
                        collection = viewModel.clipKey.collection,
                        searchInput = viewModel.searchInput,
                        affinityClipStreamName = viewModel.clipKey.type,
                        clipIndex = viewModel.clipIndex,
                        isSubtitleEnabled = viewModel.clip.captionEnabled,
                        isVolumeEnabled = viewModel.canPlayAudio(),
                        // A loop counts as scrubbed when the user seeked close to the end in the last two seconds
                        loopType =
                            if (System.currentTimeMillis() - viewModel.scrubTracker.lastScrubTimeMs <= 2000L &&
                                viewModel.scrubTracker.durationMs > 0L &&
                                viewModel.scrubTracker.scrubPositionMs >= viewModel.scrubTracker.durationMs * 0.95f
                            ) {
                                "scrubbed"
                            } else {
                                "natural"
                            },
                        eventProperties = viewModel.eventProperties,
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
        viewModel.pauseClip()
        callback(model, PlaybackState.PAUSED)
    }
}
