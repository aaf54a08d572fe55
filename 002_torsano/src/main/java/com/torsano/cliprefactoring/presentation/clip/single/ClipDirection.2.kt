/*
 * Displays a clip's native ad and reports its playback. A flag for whether the ad is active comes
 * from the isVisible argument and the lifecycle state, and it drives a small state machine of
 * impression, playing, paused and completed. That machine reports through onAdAction and
 * onPlayerState. The ad's existing Android view is hosted in a FrameLayout through AndroidView,
 * and the host's first update sets a ready flag that gates all playback. Effects keyed on the ad
 * detach its view and report a stop when the ad leaves composition.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.awaitCancellation

/**
 * Shows the native ad of a clip and tracks its playback across visibility and lifecycle changes.
 * Nothing is shown when the clip carries no standard ad metadata.
 */
@Composable
fun ClipNativeAdScreen(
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
        val adView = nativeAd?.nativeAdView
        if (adView != null) {
            ClipNativeAdHost(
                view = adView,
                isAttached = isAdViewReady.value,
                onAttached = { isAdViewReady.value = true },
            )
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ClipNativeAdContainer(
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
fun shouldShowNativeAd(hasAd: Boolean, showAd: Boolean): Boolean = hasAd && showAd

fun shouldPlayNativeAd(isActive: Boolean, isReady: Boolean): Boolean = isActive && isReady

/**
 * Hosts an existing Android view inside a [FrameLayout], moving it out of any previous parent.
 */
@Composable
fun ClipNativeAdHost(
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
fun refreshLayout(view: View) {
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
