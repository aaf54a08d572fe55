/*
 * Renders one page of a two-page clips pager by passing a large set of constructor inputs on to
 * ClipListDirection, adjusted for each page. Page 0 gets the caller's search, category and preloaded
 * feed data. Page 1 is a following feed with search and categories switched off. Both pages read
 * the same feed state and write back into mutable state holders owned by the caller, such as the
 * shared scroll fraction, so the caller sees changes made inside either page.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.torsano.Storyteller
import androidx.compose.ui.geometry.Rect
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.list.ClipListDirection
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.pager.ClosedState
import com.torsano.ui.search.SearchInput

/**
 * Holds every input for both pages. The Mutable*State parameters are shared with whoever builds
 * this object: the callbacks passed down write into them, and later recompositions read them back.
 * On page 0 the tab index comes from currentTabIndex and theme changes go to selectedTheme. On
 * page 1 they come from pageIndex and go to themeState.
 */
internal class ClipTabsPageContent(
    private val clipKey: ClipKey,
    private val pagerState: PagerState,
    private val openedReason: OpenedReason,
    private val feedState: ClipTabsState,
    private val embedded: Boolean,
    private val hideFirstTab: Boolean,
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    private val startClipId: String,
    private val useExternalId: Boolean,
    private val searchInput: SearchInput?,
    private val eventHandler: EventBus,
    private val showCategories: Boolean,
    private val showFollowing: Boolean,
    private val isEnabled: Boolean,
    private val followCategoryStatus: FollowCategoryStatusModel,
    private val pageMetadata: ClipScreenState,
    private val pageContent: (ClipKey, String, String) -> Unit,
    private val onClipClick: (ClipKey) -> Unit,
    private val onFollowClick: (ClipModel) -> Unit,
    private val onShareClick: (Action) -> Unit,
    private val onLikeClick: (Boolean) -> Unit,
    private val currentTabIndex: MutableIntState,
    private val onRefresh: () -> Unit,
    private val onSearchChanged: (Boolean) -> Unit,
    private val selectedTheme: MutableState<SettingsTheme?>,
    private val onItemSelected: (Rect) -> Unit,
    private val onDismiss: (ClipModel) -> Unit,
    private val onEvent: (ClipModel, PlaybackState) -> Unit,
    private val isAdEnabled: Boolean,
    private val onBack: () -> Unit,
    private val pageIndex: MutableIntState,
    private val themeState: MutableState<SettingsTheme?>,
    private val openedReasonState: MutableState<OpenedReason>,
    private val scrollFraction: MutableFloatState,
    private val keyboardVisibleState: MutableState<Boolean>
) {

    // Page 0 shows the main feed, page 1 the following feed; other pages stay empty.
    @Composable
    fun renderPage(pagerScope: PagerScope, index: Int) {
        // Any index other than 0 or 1 renders nothing, so pagers with more than two pages show
        // blank pages beyond the second.
        when (index) {
            0 -> {
                // The type checks rely on as? binding tighter than !=, so each test is a plain
                // type check. A category key (latest or popular) keeps its own type. Otherwise a
                // single-page pager uses Default. For example, pageCount == 1 with a non-category
                // type gives Default, while pageCount == 2 gives ForYou.
                val categoryType = if ((clipKey.type as? ClipKey.Type.CategoryLatest != null) || (clipKey.type as? ClipKey.Type.CategoryPopular != null)) {
                    clipKey.type
                } else if (pagerState.pageCount == 1) {
                    ClipKey.Type.Default
                } else {
                    ClipKey.Type.ForYou
                }

                // The hint animation plays only when all of these hold: the view is embedded, page
                // 0 is current, the first tab is not hidden, the bottom sheet is ClosedState and
                // no link modal URL is set. A deeplink open passes null initial feed data, so the
                // list does not start from feedState.clipFeedModel. The keyboard is always reported as
                // hidden here. When the hint animation finishes, onRefresh is called.
                ClipListDirection(
                    startClipId,
                    clipKey.copy(type = categoryType),
                    searchInput,
                    pagerState.currentPage == 0,
                    embedded && pagerState.currentPage == 0 && !hideFirstTab && feedState.bottomSheetState is ClosedState && feedState.linkModalUrl == null,
                    if (openedReason.isDeeplink) null else feedState.clipFeedModel,
                    null,
                    feedState.theme,
                    embeddedClipsState,
                    embeddedClipsState?.adConfiguration ?: adConfiguration,
                    eventHandler,
                    showCategories,
                    useExternalId,
                    isEnabled,
                    openedReasonState.value,
                    followCategoryStatus,
                    pageMetadata,
                    pageContent,
                    { fraction -> scrollFraction.floatValue = fraction },
                    onClipClick,
                    onFollowClick,
                    onShareClick,
                    onLikeClick,
                    currentTabIndex.intValue,
                    { newTab -> currentTabIndex.intValue = newTab },
                    onRefresh,
                    false,
                    onSearchChanged,
                    { newTheme -> selectedTheme.value = newTheme },
                    onItemSelected,
                    onDismiss,
                    onEvent,
                    feedState.nonSkippableAdsProgress.shouldShowProgress,
                    isAdEnabled,
                    onBack
                )
            }

            // The following page reuses the same feed state, callbacks and shared scroll fraction
            // as page 0. Its hint condition checks for page 1 as the current page.
            1 -> {
                // Compared with page 0, this call passes an empty start clip id and no search input, and
                // turns off categories and isEnabled. It passes no initial feed data but takes its
                // initial theme from the preloaded feed model, if one exists. It has no
                // hint-finished callback, and it reads keyboard visibility from
                // keyboardVisibleState.
                ClipListDirection(
                    "",
                    clipKey.copy(type = ClipKey.Type.Following),
                    null,
                    pagerState.currentPage == 1,
                    embedded && pagerState.currentPage == 1 && !hideFirstTab && feedState.bottomSheetState is ClosedState && feedState.linkModalUrl == null,
                    null,
                    feedState.clipFeedModel?.theme,
                    feedState.theme,
                    embeddedClipsState,
                    embeddedClipsState?.adConfiguration ?: adConfiguration,
                    eventHandler,
                    false,
                    useExternalId,
                    false,
                    openedReasonState.value,
                    followCategoryStatus,
                    pageMetadata,
                    pageContent,
                    { fraction -> scrollFraction.floatValue = fraction },
                    onClipClick,
                    onFollowClick,
                    onShareClick,
                    onLikeClick,
                    pageIndex.intValue,
                    { newTab -> pageIndex.intValue = newTab },
                    {},
                    keyboardVisibleState.value,
                    onSearchChanged,
                    { newTheme -> themeState.value = newTheme },
                    onItemSelected,
                    onDismiss,
                    onEvent,
                    feedState.nonSkippableAdsProgress.shouldShowProgress,
                    isAdEnabled,
                    onBack
                )
            }

            else -> {}
        }
    }
}
