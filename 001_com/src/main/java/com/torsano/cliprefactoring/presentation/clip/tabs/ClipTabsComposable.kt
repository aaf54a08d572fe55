/*
 * Turns a fixed set of captured parameters into a (Composer, Int) callback that draws
 * ClipTabsScreen. Each call either skips the group, or reads the current feed state and the open
 * flag of the followable layout, picks an ad configuration, keeps one remembered theme handler and
 * builds callback objects. Those callbacks send screen events back to ClipFeedViewModel, the scope
 * and the activity.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.navigation.NavigateToClipList
import com.torsano.cliprefactoring.presentation.clip.navigation.RefreshResultHandler
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.followablelayout.FollowableState
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value stays fixed for the life of an instance. Only feedState and
 * followableLayout.isOpen are read again on each call, so any other change reaches the screen only
 * through a new instance.
 */
internal class ClipTabsComposable(
    private val followableLayout: FollowableState,
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    private val pagerState: PagerState,
    private val tabKey: String,
    private val clipKey: ClipKey,
    private val searchInput: SearchInput?,
    private val showHeader: Boolean,
    private val showTabs: Boolean,
    private val showFooter: Boolean,
    private val enableSwipe: Boolean,
    private val openedReason: OpenedReason,
    private val presentationModel: ClipScreenState,
    private val clipUtils: EventBus?,
    private val navigator: NavigateToClipList,
    private val navigationEvents: RefreshResultHandler,
    private val onTabSelected: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val isExpanded: Boolean,
    private val themeState: MutableState<SettingsTheme>,
    private val tabIndex: Int,
    private val pageIndex: Int,
    private val stateIndex: Int,
    private val feedState: State<ClipTabsState>,
    private val viewModel: ClipFeedViewModel,
    private val scope: CoroutineScope,
    private val activity: Activity?,
    private val onClipAction: (ClipKey) -> Unit,
    private val onDisplayChange: (String, Boolean) -> Unit,
    private val context: Context,
    private val listViewStyle: StorytellerListViewStyle?,
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // When the masked change bits equal 2 and the composer reports that it may skip, the whole
        // body is bypassed and the previous output is kept. This includes the trace calls and the
        // lookup of the remembered handler.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace start is emitted only while tracing is active. The end call at the bottom
            // uses the same check, so the two events stay balanced.
            if (isTraceInProgress()) {
                traceEventStart(
                    65843208,
                    changed,
                    -1,
                    "com.torsano.cliprefactoring.presentation.clip.tabs.ClipTabsDirection.<anonymous> (ClipTabsDirection.kt:415)"
                )
            }
            // Reading feedState.value during composition makes this body recompose whenever
            // ClipTabsState changes, so the screen always gets the current loading, error and feed
            // fields.
            val state = feedState.value
            val isOpen = followableLayout.isOpen.value
            // The ad configuration of the embedded state takes priority. The constructor's
            // adConfiguration is used when embeddedClipsState is null or gives no value.
            val storytellerAdConfiguration = embeddedClipsState?.adConfiguration ?: adConfiguration

            val followCategoryStatusModel = feedState.value.followCategoryStatusModel

            // Remembered across recompositions, recreated only when themeState changes
            val themeStateChanged = composer.changed(themeState)
            // On the first call rememberedValue returns Composer.Empty, which also forces a new
            // ClipThemeHandler to be built and stored.
            var clipThemeHandler = composer.rememberedValue()
            if (themeStateChanged || clipThemeHandler === Composer.Empty) {
                clipThemeHandler = ClipThemeHandler(themeState)
                composer.updateRememberedValue(clipThemeHandler)
            }

            // Change flags forwarded from the enclosing composable
            val screenChanged = ((tabIndex shl 3) and 0x70) or 0x1000 or ((tabIndex shl 3) and 0x380) or
                ((tabIndex shl 9) and 0x70000) or ((pageIndex shl 6) and 0x380000) or
                ((pageIndex shl 6) and 0x1c00000) or ((tabIndex shl 15) and 0xe000000) or
                ((tabIndex shl 6) and 0x70000000)
            // The three flag values come only from tabIndex, pageIndex and stateIndex, by shifting
            // and masking, plus constant bits. For example, with all indices 0 every shifted term
            // is 0, which gives screenChanged 0x1000, screenChanged1 0x9000 and screenChanged2 0.
            val screenChanged1 = ((tabIndex shr 24) and 0xe) or 0x9000 or ((tabIndex shr 12) and 0x380) or
                ((pageIndex shl 15) and 0x70000) or ((pageIndex shl 15) and 0x380000) or
                ((pageIndex shl 15) and 0x1c00000)
            val screenChanged2 = ((pageIndex shr 9) and 0x1c00) or ((pageIndex shr 15) and 0xe000) or
                ((stateIndex shl 15) and 0x70000)

            // Apart from clipThemeHandler, every handler passed here is a new object on each call.
            // The constructor's onDismiss goes to onOpenTab, while the screen's onDismiss is a
            // ClipCloseHandler, and isExpanded feeds isVisible. The composer and the three flag
            // values follow the named arguments by position, with 0 last.
            ClipTabsScreen(
                pagerState = pagerState,
                tabKey = tabKey,
                clipKey = clipKey,
                state = state,
                isOpen = isOpen,
                searchInput = searchInput,
                embeddedClipsState = embeddedClipsState,
                showHeader = showHeader,
                showTabs = showTabs,
                showFooter = showFooter,
                enableSwipe = enableSwipe,
                adConfiguration = storytellerAdConfiguration,
                openedReason = openedReason,
                followCategoryModel = followCategoryStatusModel,
                presentationModel = presentationModel,
                clipUtils = clipUtils,
                navigator = navigator,
                navigationEvents = navigationEvents,
                onDismissLimitReached = ClipLoadCallback(viewModel),
                onLaunch = ClipTabsLaunchAction(
                    scope,
                    followableLayout,
                    feedState,
                    viewModel,
                    activity
                ),
                onClipVisible = OnCurrentClipChanged(
                    viewModel,
                    onClipAction,
                    followableLayout,
                    onDisplayChange,
                    feedState
                ),
                onViewAll = OpenSearchAction(clipKey, presentationModel, context, listViewStyle, feedState),
                onDismiss = ClipCloseHandler(viewModel, activity),
                onTabSelected = onTabSelected,
                onOpenTab = onDismiss,
                isVisible = isExpanded,
                onRefresh = ClipRefreshHandler(viewModel),
                onClipAction = ClipActionsHandler(viewModel),
                onThemeUpdated = clipThemeHandler as (SettingsTheme) -> Unit,
                setCurrentClip = ClipSelectedHandler(viewModel),
                onPlaybackUpdate = ClipPlaybackUpdate(viewModel),
                onSearch = LaunchViewModelTask(viewModel),
                onFollowCategory = LaunchViewModelDefault(viewModel),
                composer,
                screenChanged,
                screenChanged1,
                screenChanged2,
                0,
            )
            // Closes the trace section opened above. Because it sits inside the non-skipping
            // branch, a skipped call emits neither event.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
