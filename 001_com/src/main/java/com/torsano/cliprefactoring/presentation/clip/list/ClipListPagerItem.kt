/*
 * Renders one page of a Compose pager of clips. The class captures the feed, the UI state, ad and
 * analytics dependencies and many callbacks when it is built. Its invoke runs once per page index.
 * For that page it decides whether the clip may play and reports the clip as viewed through
 * ClipViewedHandler2 when it can. It then hands everything to clipDirection, keyed by clip id.
 * Most callbacks pass through unchanged; the category-click and auto-advance handlers are built on
 * each composition around the clip, the pager state and the shared expanded and visibility
 * MutableStates.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.single.clipDirection
import com.torsano.cliprefactoring.presentation.clip.tabs.ClipTabsController
import com.torsano.cliprefactoring.presentation.model.ClipAnalyticsTracker
import com.torsano.cliprefactoring.presentation.model.ClipStateFactory
import com.torsano.data.settings.theme.ClipPlaybackMode
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.compose.embedded.shouldPlayState
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.CoroutineScope

/**
 * Every input is an immutable val read during invoke, so a page sees new feed, state or callbacks
 * only through a new instance.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class ClipListPagerItem(
    private val pagerState: PagerState,
    private val isPageActive: Boolean,
    private val embeddedClipsState: StorytellerEmbeddedClipsState,
    private val clipFeed: ClipFeedModel,
    private val clipViewHandler: ClipViewedHandler2,
    private val bannerAdStates: Map<String, BottomBannerAdState>,
    private val uiState: ClipListUiState,
    private val followCategoryStatus: FollowCategoryStatusModel,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    private val analyticsTracker: ClipAnalyticsTracker,
    private val clipCallbacks: ClipCallbacks,
    private val tabsController: ClipTabsController,
    private val onClipSelected: (ClipModel) -> Unit,
    private val onPageAction: (ClipModel, Int) -> Unit,
    private val onPageChanged: (Int) -> Unit,
    private val searchInput: SearchInput,
    private val onRetry: () -> Unit,
    private val onFirstLoad: (Int) -> Unit,
    private val onRefresh: (Int) -> Unit,
    private val onTabAction: (Int, Int) -> Unit,
    private val onVisibilityChanged: (ClipModel, Boolean) -> Unit,
    private val onAdAction: (ClipModel, Int) -> Unit,
    private val clipActions: AutoAdvanceCallback,
    private val coroutineScope: CoroutineScope,
    private val expandedState: MutableState<Boolean>,
    private val visibilityState: MutableState<Boolean>,
) {
    /**
     * Called from the pager's page content; page must be a valid index into clipFeed.clips.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int
    ) {
        // True only for the pager's current page while the whole item is active, so neighbouring
        // pages the pager keeps composed get false and stay paused.
        val canInteract = pagerState.currentPage == page && isPageActive
        // Collection pauses while the lifecycle is below STARTED, and the last emitted value is
        // kept until it resumes.
        val shouldPlay by embeddedClipsState.shouldPlayState()
            .collectAsStateWithLifecycle()
        // Throws if page is past the loaded clips, so the pager's page count must not exceed
        // clipFeed.clips.size.
        val clip = clipFeed.clips[page]

        // Reports the clip as current once its page is active and playback is allowed
        LaunchedEffect(clip.id, canInteract, shouldPlay) {
            // The effect restarts when the clip id, canInteract or shouldPlay changes, so the clip
            // is reported again each time both flags become true, for example when the user swipes
            // back to this page.
            if (canInteract && shouldPlay) {
                clipViewHandler(clip)
            }
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Null when no banner ad state is stored for this clip id, and clipDirection then gets
            // null.
            val bannerAdState = bannerAdStates[clip.id]
            // Keying by clip id drops the subtree's remembered state when a different clip lands
            // on this page index, for example after a refresh changes the feed.
            key(clip.id) {
                // shouldPlay uses the same gate as the effect above, so playback and view
                // reporting agree. uiState.clipFeed!! throws if the UI state has no feed yet. The
                // playback mode falls back to VIDEO when any step of the settings chain is null.
                // The bottom banner shows only when both the feed and the ad configuration enable
                // it.
                clipDirection(
                    clip = clip,
                    clipKey = uiState.clipKey,
                    shouldPlay = canInteract && shouldPlay,
                    storyTellerConfig = uiState.theme,
                    theme = uiState.clipsTheme,
                    settingsTheme = uiState.clipFeed!!.theme,
                    clipPlaybackMode = uiState.settingsTheme?.behavior?.player?.clips?.playbackMode
                        ?: ClipPlaybackMode.VIDEO,
                    clipUtils = embeddedClipsState,
                    isPlayerOverlayVisible = ClipStateFactory.create(
                        followCategoryStatus = followCategoryStatus,
                        clipFeed = clipFeed
                    ),
                    bottomSheetBannerAdState = bannerAdState,
                    clipStateHandler = analyticsTracker.clipStates,
                    onClickClipCategory = ClipCategoryClickHandler(onAdAction, clip),
                    clipCallbacks = clipCallbacks,
                    clipTabsController = tabsController,
                    onClipSelected = onClipSelected,
                    onClipAction = onPageAction,
                    onCurrentClipChanged = onPageChanged,
                    searchInput = searchInput,
                    totalClipCount = clipFeed.total,
                    showBottomBannerAd = clipFeed.showBottomBannerAd && adConfiguration.bottomBannerEnabled,
                    onRetry = onRetry,
                    onFirstLoad = onFirstLoad,
                    onRefresh = onRefresh,
                    onTabLoadError = onTabAction,
                    onVisibilityChanged = onVisibilityChanged,
                    autoAdvanceCallback = PreRollAutoAdvanceHandler(
                        clipFeed = clipFeed,
                        pagerState = pagerState,
                        clipActions = clipActions,
                        coroutineScope = coroutineScope,
                        adExpanded = expandedState,
                        visibility = visibilityState
                    )
                )
            }
        }
    }
}
