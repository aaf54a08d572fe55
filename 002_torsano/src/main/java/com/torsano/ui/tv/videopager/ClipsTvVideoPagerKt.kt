/*
 * Shows a TV clip feed as a vertical pager that is driven by D-pad keys, and reports viewing to
 * clip analytics. ClipsTvVideoPager picks between a loading indicator and TvClipsPager, which owns
 * the pager state and a PagerDpadEventResolver. Key presses go through clipNavigationModifier to
 * the resolver extensions below, which move pages, move focus or act on the current clip's
 * ClipPageState. TrackAnalyticsEffect and the back handler cast the analytics service to
 * ClipTvAnalyticsServiceImpl, so callers must pass that implementation. They use its current page,
 * clip and pause bookkeeping.
 */
package com.torsano.ui.tv.videopager

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.domain.entities.ClosedReason
import com.torsano.ui.player.PlayerController
import com.torsano.ui.tv.ClipTvActivity
import com.torsano.ui.tv.ClipTvState
import com.torsano.ui.tv.ClipTvFocusHolder
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService
import com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl
import com.torsano.ui.util.tvKeyInput
import kotlinx.coroutines.launch

@Composable
internal fun ClipsTvVideoPager(
    modifier: Modifier = Modifier,
    clipsState: ClipTvState,
    exoPlayerService: PlayerController,
    clipTvFocusHolder: ClipTvFocusHolder,
    clipTvAnalyticsService: ClipTvAnalyticsService,
    extras: Map<String, Any?>? = null,
    onClipUpdated: (ClipModel, Int) -> Unit = { _, _ -> },
) {
    // A ratio of 9/16f makes the width 0.5625 of the height, a portrait frame. Only the pager gets
    // this modifier; the loading indicator does not.
    val modifierChain = modifier.aspectRatio(9 / 16f)
    when {
        // Once isLoading is false, clipFeed must be non-null, or the !! below throws.
        clipsState.isLoading -> ClipLoadingState(Color(0xFF1C62EB))

        else -> TvClipsPager(
            modifier = modifierChain,
            clipFeedModel = clipsState.clipFeed!!,
            initialPage = clipsState.initialPagerPosition,
            exoPlayerService = exoPlayerService,
            clipTvFocusHolder = clipTvFocusHolder,
            clipAnalyticsService = clipTvAnalyticsService,
            extras = extras,
            onClipUpdated = onClipUpdated
        )
    }
}

@Composable
internal fun TvClipsPager(
    modifier: Modifier = Modifier,
    clipFeedModel: ClipFeedModel,
    initialPage: Int = 0,
    exoPlayerService: PlayerController,
    clipTvFocusHolder: ClipTvFocusHolder,
    clipAnalyticsService: ClipTvAnalyticsService,
    extras: Map<String, Any?>? = null,
    onClipUpdated: (ClipModel, Int) -> Unit = { _, _ -> },
) {
    val context = LocalContext.current
    // pageCount is a lambda, so the page count follows the current feed's clip count on each read.
    val pagerState = rememberPagerState(
        pageCount = { clipFeedModel.clips.size },
        initialPage = initialPage,
        initialPageOffsetFraction = 0f
    )

    val coroutineScope = rememberCoroutineScope()

    // Keyed on the feed, so a new resolver is built whenever the feed object changes.
    val eventHandler = remember(clipFeedModel) {
        PagerDpadEventResolver(
            pagerState = pagerState,
            coroutineScope = coroutineScope,
            clipTvFocusHolder = clipTvFocusHolder,
        )
    }

    // Per-clip page state keyed by clip id. It is handed to ClipsPagerContent and read back by the
    // focus handlers.
    val valueHolders = remember { mutableMapOf<String, ClipPageState>() }
    LaunchedEffect(clipFeedModel) {
        // Drops state for clips that are no longer in the new feed, so the map does not keep ids
        // that are gone.
        valueHolders.keys.retainAll(clipFeedModel.clips.map { it.id }.toSet())
    }
    // ensure we always have a valid page
    LaunchedEffect(clipFeedModel) {
        // If the feed shrinks below the current page, the pager jumps to the last page. For
        // example, on page 8 when the feed drops to 6 clips, it scrolls to page 5.
        if (pagerState.currentPage >= clipFeedModel.clips.size) {
            val newIndex = clipFeedModel.clips.size - 1
            pagerState.scrollToPage(newIndex)
        }
    }
    // Runs again on each page change. It reports the clip and its index, and stops if the index
    // has no clip.
    LaunchedEffect(pagerState.currentPage) {
        val clip = clipFeedModel.clips.getOrNull(pagerState.currentPage)
        onClipUpdated(clip ?: return@LaunchedEffect, pagerState.currentPage)
    }

    TrackAnalyticsEffect(
        clipFeedModel = clipFeedModel,
        pagerState = pagerState,
        clipAnalyticsService = clipAnalyticsService,
        extras = extras
    )

    // On back, the current clip is finished first. Then a dismissal is tracked with a 1-based page
    // and the time since initTimeMillis, and finally the activity closes. The context must be a
    // ClipTvActivity, or the cast throws.
    BackHandler {
        (clipAnalyticsService as ClipTvAnalyticsServiceImpl).apply {
            finishCurrentClip()
            getCurrentPageAndClip()?.let { (page, clip) ->
                clipAnalyticsManager.trackClipDismissed(
                    clip,
                    page + 1,
                    ClosedReason.BACK_BUTTON_TAPPED,
                    this.pageEmissionCount,
                    0,
                    (System.currentTimeMillis() - initTimeMillis).toFloat(),
                    collection,
                    null,
                    clipKey.type,
                    getPageCount(),
                    false,
                    false,
                    extras?.mapValues { it.value.toString() }
                )
            }
        }
        context.run { (this as ClipTvActivity).finish() }
    }

    TvSurface(
        modifier = modifier
            .focusRequester(clipTvFocusHolder.pagerFocusRequester)
            .clipNavigationModifier(
                eventHandler = eventHandler,
                updatePagerFocus = {
                    coroutineScope.launch {
                        // The down key and a click both run this in a coroutine, reading the clip
                        // at the current page at the time the key is handled.
                        eventHandler.updatePagerFocus(
                            clipAnalyticsService,
                            clipFeedModel
                                .clips
                                .getOrNull(pagerState.currentPage)
                        ) { valueHolders[it.id] }
                    }
                },
                onAdvance = ScrollDownHandler(clipAnalyticsService),
                onReverse = ScrollUpHandler(clipAnalyticsService),
            ),
        onClick = {
            coroutineScope.launch {
                eventHandler.updatePagerFocus(
                    clipAnalyticsService,
                    clipFeedModel.clips
                        .getOrNull(pagerState.currentPage)
                ) { valueHolders[it.id] }
            }
        },
        ) {
        ClipsPagerContent(
            pagerState = pagerState,
            clipFeedModel = clipFeedModel,
            clipStates = valueHolders,
            player = exoPlayerService,
            analytics = clipAnalyticsService,
            controller = eventHandler
        )(this)
    }
}

@Composable
private fun TrackAnalyticsEffect(
    clipFeedModel: ClipFeedModel,
    pagerState: PagerState,
    clipAnalyticsService: ClipTvAnalyticsService,
    extras: Map<String, Any?>?,
) {
    // Analytics are started once per feed, with the caller's extras.
    LaunchedEffect(clipFeedModel) {
        clipAnalyticsService.init(
            clipFeed = clipFeedModel,
            pager = pagerState,
            extras = extras
        )
    }
    // On resume, the current clip's holder is marked running and its start time is stamped. On
    // pause or dispose, that span is added to totalMillis. For example, a resume at 1000 ms
    // and a pause at 4000 ms adds 3000.
    LifecycleResumeEffect(clipFeedModel) {
        (clipAnalyticsService as ClipTvAnalyticsServiceImpl).apply {
            // clipFeed is lateinit and may not be set yet
            val feed = try {
                // Reading the lateinit feed before it is assigned throws. That case is turned into
                // null, and the step is skipped.
                clipFeed
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            if (feed != null) {
                val clip = feed.clips.getOrNull(pager.currentPage)
                if (clip != null) {

                    getSessionStatsFor(clip.id).let {
                        // This guard keeps a repeated resume from moving the start of a span that
                        // is already open.
                        if (!it.running) {
                            it.running = true
                            it.startMillis = System.currentTimeMillis()
                        }
                    }
                }
            }
        }
        onPauseOrDispose {
            (clipAnalyticsService as ClipTvAnalyticsServiceImpl).apply {
                val feed = try {
                    clipFeed
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (feed != null) {
                    val clip = feed.clips.getOrNull(pager.currentPage)
                    if (clip != null) {

                        getSessionStatsFor(clip.id)
                            .let {
                                // Only an open span is closed, so a pause without a matching
                                // resume adds nothing.
                                if (it.running) {
                                    val currentTimeMillis =
                                        System.currentTimeMillis()
                                    it.running = false
                                    it.totalMillis += currentTimeMillis - it.startMillis
                                }
                            }
                    }
                }
            }
        }
    }
}


/**
 * Maps D-pad keys to pager actions: down goes to the next clip, up to the previous clip, right
 * moves focus to the like control, and play/pause runs the focus update. Each handler returns a
 * Boolean.
 */
private fun Modifier.clipNavigationModifier(
    eventHandler: PagerDpadEventResolver,
    updatePagerFocus: () -> Unit,
    onAdvance: () -> Unit,
    onReverse: () -> Unit,
): Modifier {
    return this.tvKeyInput(
        onDown = {
            eventHandler.advanceToNextClip(onAdvance)
        },
        onUp = {
            eventHandler.retreatToPreviousClip(onReverse)
        },
        onRight = {
            eventHandler.focusPagerEdge()
        },
        onMediaPlayOrPause = {
            invokeAndConsume(updatePagerFocus)
        }
    )
}

/**
 * Scrolls forward only when a next page exists, and requests pager focus first. The result is
 * whether forward scrolling is possible, and onAdvance fires only when it is true.
 */
private fun PagerDpadEventResolver.advanceToNextClip(onAdvance: () -> Unit): Boolean {
    if (canScrollForward()) {
        clipTvFocusHolder.pagerFocusRequester.requestFocus()
        coroutineScope.launch { NextPageScroller(this@advanceToNextClip).scrollNext() }
    }
    return canScrollForward().also { if (it) onAdvance() }
}

private fun PagerDpadEventResolver.retreatToPreviousClip(onReverse: () -> Unit): Boolean {
    // While a scroll is running, the key is not taken and onReverse is not called.
    return if (pagerState.isScrollInProgress) {
        false
    } else {
        // On page 0, the value is null, so the result is false. On any other page, it requests
        // focus, starts a backward scroll and returns true, which calls onReverse.
        pagerState.currentPage.takeIf { it != 0 }
            ?.also {
                clipTvFocusHolder.pagerFocusRequester.requestFocus()
                coroutineScope.launch { PreviousPageScroller(this@retreatToPreviousClip).scrollPrevious() }
            } != null
    }.also { if (it) onReverse() }
}

private fun PagerDpadEventResolver.focusPagerEdge(): Boolean {
    // Up is always consumed. While a scroll is running, focus stays put instead of moving to the
    // like control.
    if (pagerState.isScrollInProgress) {
        return true
    }
    clipTvFocusHolder.likeFocusRequester.requestFocus()
    return true
}

/**
 * Runs the action and reports the key as consumed.
 */
private fun invokeAndConsume(event: () -> Unit): Boolean {
    event()
    return true
}

internal fun PagerDpadEventResolver.updatePagerFocus(
    clipAnalyticsService: ClipTvAnalyticsService,
    clip: ClipModel?,
    videoItemStateFor: (ClipModel) -> ClipPageState?,
) {
    // Does nothing while a scroll is running, when there is no clip, or when the clip has no
    // stored page state.
    if (pagerState.isScrollInProgress) {
        return
    }
    if (clip == null) {
        return
    }
    (videoItemStateFor(clip)
        ?: return).also { videoItemState ->
        when (videoItemState.focusState.value) {
            is MuteEvent -> {

            }

            is PauseEvent -> {

            }

            is UnmuteEvent -> {
                // An unmuted clip gets refreshed, and a playing clip gets play called on its
                // holder.
                videoItemState.holder?.refresh?.invoke()
            }

            is ClipPlayingState -> {
                videoItemState.holder?.play?.invoke()
            }

            is PageChangeEvent -> {
                // Live clips are left alone on a page change.
                if (clip.isLive) {

                } else {
                    // The value here is already a PageChangeEvent, so the else branch runs, and a
                    // non-live clip is paused with true.
                    when (videoItemState.focusState.value) {
                        is ClipPlayingState -> {

                        }

                        else -> videoItemState.holder?.pause?.invoke(true)
                    }
                }
            }

            is PlayEvent -> {

            }
        }

        // After a page change, a resume is tracked, and for a playing clip a pause is tracked. In
        // both cases the page is reported 1-based, and nothing is tracked if there is no current
        // page and clip.
        if (videoItemState.focusState.value == PageChangeEvent.instance) {
            (clipAnalyticsService as ClipTvAnalyticsServiceImpl)
                .getCurrentPageAndClip()?.let { (page, clip) ->
                    clipAnalyticsService
                        .clipAnalyticsManager.trackClipResumed(
                            clip, page + 1,
                            clipAnalyticsService.collection,
                            null,
                            clipAnalyticsService.clipKey.type,
                            clipAnalyticsService.getPageCount(),
                            false,
                            false,
                            clipAnalyticsService.extras?.mapValues { it.value.toString() }
                        )
                }
        }
        else if (videoItemState.focusState.value is ClipPlayingState) {
            (clipAnalyticsService as ClipTvAnalyticsServiceImpl)
                .getCurrentPageAndClip()?.let { (page, clip) ->
                    clipAnalyticsService
                        .clipAnalyticsManager.trackClipPaused(
                            clip, page + 1,
                            clipAnalyticsService.collection,
                            null,
                            clipAnalyticsService.clipKey.type,
                            clipAnalyticsService.getPageCount(),
                            false,
                            false,
                            clipAnalyticsService.extras?.mapValues { it.value.toString() }
                        )
                }
        }
    }
}
