/*
 * Renders one page of the clip pager by picking the page's clip, deciding whether it is the
 * current, playing clip, and passing it to renderClip with theme, ad, follow and banner data.
 * Auto-play is requested through AutoPlayEffect whenever the clip, its current-page status or the
 * should-play flag changes. When a pre-roll ad completes, the page checks that the ad is on screen
 * and is followed by its related clip. It then records the ad in the shared auto-advanced set,
 * sets the shared current page and scrolls forward, so each ad advances at most once.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.single.renderClip
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesHolder
import com.torsano.cliprefactoring.presentation.model.createHolder
import com.torsano.data.settings.theme.ModalAnchor
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.compose.embedded.shouldPlayState
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ClipPageContent(
    private val pagerState: PagerState,
    private val isActive: Boolean,
    private val playbackState: StorytellerEmbeddedClipsState,
    private val clipFeed: ClipFeedModel,
    private val onClipTap: (ClipModel) -> Unit,
    private val adStates: Map<String, BottomBannerAdState>,
    private val uiState: ClipListState,
    private val followStatus: FollowCategoryStatusModel,
    private val adConfig: Storyteller.StorytellerClipsAdConfiguration,
    private val bannerUiModel: ClipScreenState,
    private val onFollowCategory: (String, String) -> Unit,
    private val onFollowClick: (ClipModel) -> Unit,
    private val onClipAction: (ClipModel) -> Unit,
    private val onProfileClick: (ClipModel) -> Unit,
    private val onLikeClick: (String, String) -> Unit,
    private val onCommentClick: (ClipModel) -> Unit,
    private val searchInput: SearchInput,
    private val onRetry: () -> Unit,
    private val onMoreClick: (ClipModel) -> Unit,
    private val onReportClick: (ClipModel) -> Unit,
    private val onSwipeAction: (String, String) -> Unit,
    private val onAdAction: (String, String) -> Unit,
    private val onClipCompleted: (String) -> Unit,
    private val scope: CoroutineScope,
    private val autoAdvancedIds: MutableState<Set<String>>,
    private val currentPageState: MutableState<Int?>
) {

    /**
     * Extension on PagerScope, so it can only be called from the pager's page content.
     */
    @Composable
    fun PagerScope.renderPage(page: Int) {
        // A page is current only when the pager sits on it and the list is active: page 2 with
        // currentPage 2 but isActive false is not current.
        val isCurrentPage = pagerState.currentPage == page && isActive
        // Lifecycle-aware collection, so the value stops updating while the lifecycle is below the
        // started state.
        val shouldPlayState = playbackState.shouldPlayState().collectAsStateWithLifecycle()
        val clip = clipFeed.clips[page]
        val clipId = clip.id

        // The effect restarts on any change of clip, current status or should-play value, so the
        // clip may be tapped again, for example when playback becomes allowed on the current page.
        LaunchedEffect(clipId, isCurrentPage, shouldPlayState.value) {
            AutoPlayEffect(
                autoPlay = isCurrentPage,
                onClipTap = onClipTap,
                clip = clip,
                shouldPlayState = shouldPlayState
            ).run()
        }

        // Both conditions are required, and this value, not isCurrentPage alone, becomes
        // renderClip's isActive.
        val isPlaying = isCurrentPage && shouldPlayState.value

        // Anchors modals to the video when any link of the theme chain is null.
        val modalAnchor = uiState.settingsTheme?.behavior?.player?.clips?.modalContentBottomAnchor
            ?: ModalAnchor.VIDEO

        val followHolder = FollowableCategoriesHolder.createHolder(followStatus, clipFeed)

        // The banner needs both the feed's flag and the ad configuration to allow it.
        val showBottomBanner = clipFeed.showBottomBannerAd && adConfig.bottomBannerEnabled

        val theme: UiTheme.Theme = uiState.theme

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Keying by clip id gives each clip its own composition state, so a page that shows a
            // different clip does not reuse the old one's state.
            key(clipId) {
                renderClip(
                    clip = clip, // Current clip to render
                    clipKey = uiState.clipKey,
                    theme = theme, // Ui theme for the clip
                    clipGlobalTheme = uiState.clipFeed.theme, // Global theme
                    bottomModalAnchor = modalAnchor, // Where modals should be anchored
                    state = playbackState, // Playback state for embedded player
                    followableCategoriesHolder = followHolder, // Follow category status
                    isActive = isPlaying, // Whether this clip should play
                    isVisible = uiState.isVisible,
                    adState = adStates[clipId], // Ad state if this is an ad clip
                    onFollowCategory = { categoryId ->
                        onFollowCategory(categoryId, clip.id)
                    },
                    onFollowClick = onFollowClick, // Follow clip action
                    onTapAction = { onClipAction(clip) },
                    onProfileClick = onProfileClick, // Profile navigation
                    onLikeAction = onLikeClick, // Like action for clip
                    onCommentClick = onCommentClick,
                    searchInput = searchInput, // Search input
                    globalTotal = clipFeed.total, // Total clips in feed
                    showBottomAds = showBottomBanner, // Show bottom banner
                    bannerUiState = bannerUiModel.properties, // Banner UI state
                    onRetry = onRetry,
                    onMoreClick = onMoreClick, // More options action
                    onReportClick = onReportClick, // Report action
                    onSwipeAction = onSwipeAction, // Swipe between clips
                    onAdAction = onAdAction, // Ad action handler
                    // Auto-advances from a completed pre-roll ad to its related clip; returns whether it advanced
                    onAdCompleted = { completedClip ->
                        val currentIndex = pagerState.currentPage
                        if (completedClip.id !in autoAdvancedIds.value) {
                            // The pager's live index decides what may advance, not the page this
                            // lambda was built for, and getOrNull gives null past the end.
                            val currentClip = clipFeed.clips.getOrNull(currentIndex)
                            // A completion from an off-screen page or from a non-ad clip returns
                            // false.
                            if (currentClip != null && currentClip.id == completedClip.id && currentClip.isAd) {
                                val nextIndex = currentIndex + 1
                                val nextClip = clipFeed.clips.getOrNull(nextIndex)
                                // An ad at index 3 whose adRelatedId matches the non-ad clip at
                                // index 4 advances to 4. An ad followed by another ad or by an
                                // unrelated clip does not advance.
                                if (nextClip != null && !nextClip.isAd && currentClip.adRelatedId == nextClip.id) {
                                    onClipCompleted(completedClip.id)
                                    // Recording the id makes a repeated completion of the same ad
                                    // return false instead of advancing twice.
                                    autoAdvancedIds.value = autoAdvancedIds.value + completedClip.id
                                    // Set at once, so observers see the target page before the
                                    // launched scroll finishes.
                                    currentPageState.value = nextIndex
                                    // The scroll suspends, so it runs in the caller's scope while
                                    // the callback returns true right away.
                                    scope.launch {
                                        ScrollToPageEffect(pagerState, nextIndex).run()
                                    }
                                    return@renderClip true
                                }
                            }
                        }
                        false
                    }
                )
            }
        }
    }
}
