/*
 * Composes the clips player with an optional two-tab feed switcher over a horizontal pager, plus a
 * follow-category panel that opens by swiping. ClipTabsDirection builds the view model from a
 * remembered component and collects its UI state. It wires lifecycle, overlay, link-modal and
 * event-bus effects, then hands the pager screen and the follow panel to FollowableLayout.
 * SuccessState picks the settings theme for the current page, drives the pager and draws the
 * gradient header, which shows either the progress bar, the SwitcherTabRow or the Title. Each tab
 * label reports its measured width so SwitcherIndicator can centre an animated underline under it,
 * while createTabStyle and resolveSelectionStyle set the text styling.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.torsano.MediaLoadingEvent
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.cliprefactoring.presentation.clip.components.ClipRefreshButton
import com.torsano.cliprefactoring.presentation.clip.followablecategory.ClipFollowableCategoryDirection
import com.torsano.cliprefactoring.presentation.clip.followablecategory.ClipFollowableProfileScreenDirection
import com.torsano.cliprefactoring.presentation.clip.navigation.NavigateToClipList
import com.torsano.cliprefactoring.presentation.clip.navigation.RefreshResultHandler
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.data.settings.theme.TabLayoutStyle
import com.torsano.data.settings.theme.mergeSettingsThemes
import com.torsano.data.settings.theme.resolveClipsTheme
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.gradientBackground
import com.torsano.ui.common.clip.TabletPhoneLayout
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.components.link.LinkModal
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.compose.embedded.StorytellerFollowableCategoryCustomScreen
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.di.ClipSearchComponent
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.list.StorytellerDelegate
import com.torsano.ui.pager.BottomSheetScreen
import com.torsano.ui.pager.ClosedState
import com.torsano.ui.pager.progress.StoryAdCountdownBar
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick
import com.torsano.ui.util.followablelayout.FollowableLayout
import com.torsano.ui.util.followablelayout.SwipeReactionType
import com.torsano.ui.util.followablelayout.SwipeAnimationState
import com.torsano.ui.util.followablelayout.offsetModifier
import com.torsano.ui.util.followablelayout.rememberFollowableLayoutState
import kotlinx.coroutines.launch

/**
 * Builds the text style of a feed switcher tab from the selection style, the selection state
 * and the optional feed switcher theme, whose values take precedence.
 */
internal fun createTabStyle(
    selectionStyle: TabLayoutStyle,
    selected: Boolean,
    feedSwitcherTheme: UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherTheme?,
): FeedSwitcherTabTextStyle {
    // An unselected tab is drawn at 70% opacity and a selected one fully opaque, whatever the
    // theme says.
    val alpha = if (selected) 1.0f else 0.7f
    // Picks the per-state sub-theme. It is null when no feed switcher theme is given, and then
    // every value below falls back to its default.
    val stateTheme = if (selected) feedSwitcherTheme?.selected else feedSwitcherTheme?.unselected
    // The default weight comes from the style's ordinal. Ordinal 0 gives semi-bold in both states,
    // so selection is marked only by alpha. Ordinal 1 gives heavy when selected and medium
    // otherwise.
    val defaultWeight = when (selectionStyle.ordinal) {
        0 -> StorytellerFontWeight.SEMI_BOLD
        1 -> if (selected) StorytellerFontWeight.HEAVY else StorytellerFontWeight.MEDIUM
        else -> throw NoWhenBranchMatchedException()
    }
    // A weight from the theme replaces the default. The same value feeds both the numeric
    // FontWeight and the weight type that SwitcherTabLabel passes to getFontFamily.
    val weight = stateTheme?.fontWeight ?: defaultWeight
    // Text size defaults to 15 and line height to 20. For example, with ordinal 1, selected and no
    // theme, the result is HEAVY, 15, 20 and alpha 1.0.
    return FeedSwitcherTabTextStyle(
        weight,
        FontWeight(weight.weight),
        stateTheme?.textSize ?: 15,
        stateTheme?.lineHeight ?: 20,
        alpha,
    )
}

/**
 * Reads the feed switcher selection style from [settingsTheme].
 * Returns null when the theme or the value is missing, and TabLayoutStyle.UNDERLINE
 * when the value matches no style.
 */
internal fun resolveSelectionStyle(settingsTheme: SettingsTheme?): TabLayoutStyle? {
    // Any missing link in the chain returns null, so the caller can try the next theme source.
    val value = settingsTheme?.behavior?.following?.feedSwitcher?.selectionStyle ?: return null
    // A value that is present but matches no entry becomes UNDERLINE, not null. This ends the
    // fallback chain in SwitcherTabRow instead of moving on to the feed theme.
    return TabLayoutStyle.entries.firstOrNull { it.value == value } ?: TabLayoutStyle.UNDERLINE
}

/**
 * Renders the screen returned by delegate.customScreenForCategory. It passes a modifier that
 * follows the swipe offset and a callback that closes the panel.
 */
@Composable
internal fun CustomFollowableScreen(
    delegate: StorytellerDelegate,
    swipeState: SwipeAnimationState,
    category: StorytellerCategory,
) {
    // close() is suspending, so it runs on a scope tied to this composition. A close still running
    // is cancelled if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    delegate.customScreenForCategory()(
        StorytellerFollowableCategoryCustomScreen(
            Modifier.offsetModifier(swipeState),
            category,
            { coroutineScope.launch { swipeState.close() } },
        )
    )
}

/**
 * Draws the 2.dp underline for the UNDERLINE style. It computes a target x offset for the current
 * page and animates the bar there.
 */
@Composable
internal fun SwitcherIndicator(
    color: Color,
    startFollowWidth: Dp,
    endFollowWidth: Dp,
    positions: List<TabPosition>,
    state: PagerState,
) {
    // The bar keeps this fixed 28.dp width whatever the label width, so every offset below
    // subtracts half of it to centre the bar.
    val indicatorWidth = 28.dp
    // Without a measured label width the indicator is centred on the tab; otherwise it is centred
    // on the label, which sits 16.dp from the end of the first tab and from the start of the second.
    val targetOffset = when (state.currentPage) {
        // Example with tab 0 at left 0, width 180.dp and label 60.dp: 180 + 0 - 30 - 14 - 16 =
        // 120.dp. The label spans 104 to 164, so its centre is 134, and the bar spans 120 to 148,
        // also centred on 134. Unmeasured, the offset is 90 - 14 = 76.dp.
        0 -> if (startFollowWidth == 0.dp) {
            positions[0].width / 2 + positions[0].left - indicatorWidth / 2
        } else {
            positions[0].width + positions[0].left - startFollowWidth / 2 - indicatorWidth / 2 - 16.dp
        }
        // Example with tab 1 at left 180.dp and label 80.dp: 16 + 40 + 180 - 14 = 222.dp. The
        // label starts at 196, so its centre is 236, matching the bar's 222 to 250.
        1 -> if (endFollowWidth == 0.dp) {
            positions[1].width / 2 + positions[1].left - indicatorWidth / 2
        } else {
            16.dp + (endFollowWidth / 2 + positions[1].left - indicatorWidth / 2)
        }
        else -> 0.dp
    }
    // Changes to the page or to a measured label width slide the bar over 250 ms rather than
    // jumping.
    val animatedOffset by animateDpAsState(
        targetOffset,
        tween(durationMillis = 250, easing = FastOutSlowInEasing),
    )
    // wrapContentSize pins the bar to the bottom-left of the full-width box, and offset then moves
    // it horizontally. The offset lambda reads the animated value during placement. The bottom
    // padding lifts the bar 6.dp above the row's edge.
    Box(
        Modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset { IntOffset(animatedOffset.roundToPx(), 0) }
            .width(indicatorWidth)
            .padding(bottom = 6.dp)
            .height(2.dp)
            .background(color, RoundedCornerShape(4.dp))
    )
}

/**
 * Shortens [text] in the middle when it does not fit [maxWidth], assuming each character
 * takes 0.6 of a 16.sp glyph. Texts of up to 8 characters are never shortened.
 */
internal fun ellipsizeMiddle(text: String, density: Density, maxWidth: Dp): String {
    // Texts of eight characters or fewer are returned unchanged before any width is estimated.
    if (text.length > 8) {
        // Estimated width of one character in pixels. At density 2 and font scale 1, 16.sp is 32
        // px, so this is 19.2 px.
        val charWidthPx = with(density) { 16.sp.toPx() } * 0.6f
        // The character budget is the whole number of estimated characters that fit, minus one,
        // with a floor of 8. For example, 120.dp at density 2 is 240 px, and 240 / 19.2 = 12.5, so
        // the budget is 12 - 1 = 11.
        val maxChars = ((with(density) { maxWidth.toPx() } / charWidthPx).toInt() - 1).coerceAtLeast(8)
        if (text.length > maxChars) {
            // The result is always exactly maxChars long: maxChars - 6 leading characters, one
            // ellipsis and the last 5. With a budget of 11, a 20-character text becomes 5 + 1 + 5
            // characters. At the floor of 8 it keeps only 2 leading characters.
            return text.take(maxChars - 6) + '\u2026' + text.takeLast(5)
        }
    }
    return text
}

/**
 * Draws a single-line tab label that is itself the click target, with no ripple. It reports its
 * laid-out width in dp after every layout pass.
 */
@Composable
internal fun SwitcherTabLabel(
    label: String,
    theme: UiTheme.Theme,
    tabStyle: FeedSwitcherTabTextStyle,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    onWidthMeasured: (Dp) -> Unit,
) {
    // Density is read here so the pixel width from onTextLayout can be turned back into dp for
    // SwitcherIndicator's arithmetic.
    val density = LocalDensity.current
    // The width callback fires on every text layout, so a new label or text size updates the
    // stored tab width and moves the indicator.
    Text(
        label,
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
        ) { onClick() },
        color = Color.White.copy(alpha = tabStyle.textAlpha),
        fontSize = tabStyle.textSize.sp,
        fontWeight = tabStyle.fontWeight,
        fontFamily = theme.font.getFontFamily(tabStyle.storytellerFontWeight),
        letterSpacing = 0.sp,
        lineHeight = tabStyle.lineHeight.sp,
        maxLines = 1,
        onTextLayout = { result -> onWidthMeasured(with(density) { result.size.width.toDp() }) },
    )
}

/**
 * Entry composable for the clips tabs. It owns the view model, the saved open state of the follow
 * panel and the pager state, and routes every child callback back to the view model or to the
 * host.
 */
@Composable
internal fun ClipTabsDirection(
    startClipId: String,
    useExternalId: Boolean,
    clipKey: ClipKey,
    input: SearchInput?,
    showHeader: Boolean,
    theme: UiTheme.Theme?,
    style: StorytellerListViewStyle?,
    openedReason: OpenedReason,
    isTopLevel: Boolean,
    isEnabled: Boolean,
    clipAnalyticsHolder: ClipScreenState,
    clipStateHolder: EventBus,
    onCategoryNavigate: NavigateToClipList,
    onBackPressed: RefreshResultHandler,
    onUpdateCurrentClipId: (String) -> Unit,
    embeddedClipsState: StorytellerEmbeddedClipsState?,
    isFullscreen: Boolean,
    onMediaLoadingEvent: (MediaLoadingEvent) -> Unit,
    onPageEvent: ((ClipModel?, Int) -> Unit)?,
    onShare: ((Boolean) -> Unit)?,
    onDismiss: (() -> Unit)?,
    isCompact: Boolean,
    clipsAdConfiguration: Storyteller.StorytellerClipsAdConfiguration,
) {
    val context = LocalContext.current
    // The host context must be an Activity, because the cast throws otherwise. The activity is
    // used for closing the screen and for the follow panel callbacks.
    val activity = context as Activity
    val clipsTheme = embeddedClipsState?.clipsTheme
    val isSystemDark = isSystemInDarkTheme()
    // An explicit theme wins. Otherwise the embedded clips theme supplies its dark or light
    // variant according to the system setting, and the result is null when neither exists.
    val resolvedTheme = theme ?: clipsTheme?.let { if (isSystemDark) it.dark else it.light }
    val component: ClipSearchComponent = rememberComponent { parent ->
        ClipSearchComponent(parent, startClipId, clipKey, input, resolvedTheme, isEnabled, clipAnalyticsHolder.properties)
    }
    // The view model is scoped to the current ViewModelStoreOwner. The factory is only used the
    // first time, so the same instance survives recomposition and configuration changes.
    val viewModel: ClipFeedViewModel = viewModel(factory = ClipTabsViewModelFactory(component))
    // Collection pauses while the lifecycle is below STARTED, so uiState holds its last value
    // while the screen is in the background.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Re-runs on every change of the resolved theme, such as a system dark mode switch, to push
    // the new theme into the view model.
    LaunchedEffect(resolvedTheme) { ThemeStateUpdater(resolvedTheme, viewModel)() }
    // This saved flag is the initial open state passed to rememberFollowableLayoutState, which lets an
    // open panel reopen after recreation. It is kept in sync with swipeState further down.
    val followableOpenState = rememberSaveable { mutableStateOf(false) }
    val swipeState = rememberFollowableLayoutState(SwipeReactionType.OpenScreen, followableOpenState.value)
    val coroutineScope = rememberCoroutineScope()
    // Bounds reported by the pager screen, handed to FollowableLayout. The value is null until the
    // first report.
    val followableBounds = remember { mutableStateOf<Rect?>(null) }
    val feed = uiState.clipFeedModel
    // The following tab is only offered on the top-level feed.
    val pageCount = if (feed != null && feed.enableFollowing && clipKey.categoryId == null && !isEnabled) 2 else 1
    // The page count is read lazily by the lambda, so the pager grows from one page to two once
    // the feed loads with following enabled. Page 0 is the following tab.
    val pagerState = rememberPagerState(0) { pageCount }
    // Swiping open the follow panel is allowed only on page 0 and only as FollowSwipeEnabledCheck
    // says (the theme's right-edge swipe, a non-ad clip with a category and an entry mode).
    val tabsState = rememberUpdatedState(uiState)
    val isFollowableEnabled = remember {
        derivedStateOf { pagerState.currentPage == 0 && FollowSwipeEnabledCheck(pagerState, tabsState)() }
    }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.onResume() }
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) { viewModel.onPause() }
    // Loads once when this composable enters composition. onRetry calls load() again.
    LaunchedEffect(Unit) { viewModel.load() }
    // While a link is open, the overlay is composed only in its idle state, so a pending overlay
    // does not draw over the link modal.
    if (uiState.linkModalUrl == null || uiState.bottomSheetState is ClosedState) {
        BottomSheetScreen(
            uiState.bottomSheetState,
            { viewModel.webViewPreloader.stateFor(it) },
            DismissBottomSheetFunction(viewModel),
            RetryBottomSheetReference(viewModel),
        )
    }
    val linkUrl = uiState.linkModalUrl
    if (linkUrl != null) {
        LinkModal(linkUrl, uiState.theme, DismissLinkModalReference(viewModel))
    }
    // Close requests from the event bus close the panel for as long as this composable stays in
    // composition.
    LaunchedEffect(Unit) {
        TabFlowCollector(clipStateHolder, swipeState).collect()
    }
    val isFollowableOpen: Boolean = swipeState.expanded.value
    // Also runs once at start with the initial value. Each change is saved for recreation and
    // reported to onShare with the new open state.
    LaunchedEffect(isFollowableOpen) {
        followableOpenState.value = isFollowableOpen
        onShare?.invoke(isFollowableOpen)
    }
    val isProgressVisible = uiState.nonSkippableAdsProgress.shouldShowProgress
    // Keyed on visibility, so the embedded host is told only when visibility flips, plus once at
    // start.
    LaunchedEffect(isProgressVisible) {
        embeddedClipsState?.isNonSkippableAdShowing = uiState.nonSkippableAdsProgress.shouldShowProgress
    }
    // FollowableLayout gets the pager screen as main content, the follow panel as secondary
    // content, a callback for when the panel opens, and the latest reported bounds.
    FollowableLayout(
        Modifier.fillMaxSize(),
        swipeState,
        isFollowableEnabled.value,
        {
            // The pager screen never holds the view model. Every action comes back through these
            // lambdas, and onClose finishes the host activity.
            ClipTabsScreen(
                pagerState = pagerState,
                startClipId = startClipId,
                useExternalId = useExternalId,
                clipKey = clipKey,
                state = uiState,
                showHeader = showHeader,
                input = input,
                embeddedClipsState = embeddedClipsState,
                isTopLevel = isTopLevel,
                isEnabled = isEnabled,
                isFullscreen = isFullscreen,
                isCompact = isCompact,
                clipsAdConfiguration = clipsAdConfiguration,
                openedReason = openedReason,
                followCategoryStatus = uiState.followCategoryStatusModel,
                clipAnalyticsHolder = clipAnalyticsHolder,
                clipStateHolder = clipStateHolder,
                onCategoryNavigate = onCategoryNavigate,
                onBackPressed = onBackPressed,
                onClose = { activity.finish() },
                onFollowClick = OpenSearchAction(clipKey, clipAnalyticsHolder, context, style ?: StorytellerListViewStyle.AUTO, rememberUpdatedState(uiState)),
                onShareClick = { viewModel.onShareClick() },
                onRetry = { viewModel.load() },
                onOpenFollowable = ClipTabsLaunchAction(coroutineScope, swipeState, tabsState, viewModel, activity),
                onUpdateCurrentClipId = onUpdateCurrentClipId,
                onDismiss = onDismiss,
                isSwipeDisabled = isFollowableOpen,
                onPageChanged = { viewModel.onPageChanged(it) },
                onFollowableBoundsChanged = { followableBounds.value = it },
                onMediaLoadingEvent = onMediaLoadingEvent,
                onClipEvent = {
                    viewModel.onClipEvent(it)
                    // A clip in TriggerAction mode makes the swipe run its category's action.
                    swipeState.swipeReactionType = if (it?.followableEntryMode == FollowableEntryMode.TriggerAction) {
                        SwipeReactionType.TriggerAction
                    } else {
                        SwipeReactionType.OpenScreen
                    }
                },
                onPageEvent = { clip, total -> onPageEvent?.invoke(clip, total) },
                onProgressTap = { viewModel.viewModelScope.launch { LoadingFlagToggler(viewModel)() } },
                onProgressBack = { viewModel.viewModelScope.launch { LoadingFlagToggler(viewModel)() } },
                onClipAction = { viewModel.onActionClicked(activity, it) },
                onClipFullyVisible = { viewModel.onClipFullyVisible(it) },
                onPlaybackStateChanged = { clip, playback -> viewModel.onPlaybackStateChanged(clip, playback) },
                onFeedEmptyChanged = { viewModel.onFeedEmptyChanged(it) },
            )
        },
        {
            // The panel closes itself on back, launching on this composable's scope because
            // close() suspends. No clip is picked here, so it follows the current clip.
            ClipTabsContentLambda(
                coroutineScope,
                swipeState,
                viewModel,
                clipAnalyticsHolder,
                activity,
                remember { mutableStateOf<ClipModel?>(null) },
                rememberUpdatedState(uiState),
            ).Content()
        },
        {
            // A clip in TriggerAction mode runs its followable category's action instead of opening a panel.
            uiState.currentClip?.takeIf { it.followableEntryMode == FollowableEntryMode.TriggerAction }
                ?.followableCategory?.action?.let {
                    viewModel.trackFollowableCategoryAction(it)
                    viewModel.onActionClicked(activity, it)
                }
        },
        followableBounds.value,
    )
}

/**
 * Two-tab switcher. Each tab scrolls the pager and fires its event-bus callback, registers with
 * the focus registry, and stores its label width for the underline.
 */
@Composable
internal fun BoxScope.SwitcherTabRow(
    state: ClipTabsState,
    color: Color,
    pagerState: PagerState,
    feedSwitcherTheme: UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherTheme?,
    onFollowingTabClick: () -> Unit,
    onAllClipsTabClick: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // A width of 0.dp means the label is not measured yet, and SwitcherIndicator then centres on
    // the whole tab instead.
    val startTabWidth = remember { mutableStateOf(0.dp) }
    val endTabWidth = remember { mutableStateOf(0.dp) }
    val settingsTheme = state.settingsTheme
    val feedTheme = state.clipFeedModel?.theme
    // Fallback order: the settings theme first, then the feed theme, then UNDERLINE. A value
    // present but unknown stops at the first source that has one.
    val selectionStyle = resolveSelectionStyle(settingsTheme)
        ?: resolveSelectionStyle(feedTheme)
        ?: TabLayoutStyle.UNDERLINE
    val focusRegistry = LocalFocusNavigator.current
    val followingTabFocused = remember { mutableStateOf(false) }
    // Remembered once, so the same instance is later unregistered. It receives the focused flag's
    // value at creation time.
    val followingTab = remember {
        PressableClick(
            {
                // The page scroll animates on this row's scope while the selection callback fires
                // at once, without waiting for the scroll to finish.
                coroutineScope.launch { pagerState.animateScrollToPage(0) }
                onFollowingTabClick()
            },
            followingTabFocused.value,
        )
    }
    val allClipsTabFocused = remember { mutableStateOf(false) }
    val allClipsTab = remember {
        PressableClick(
            {
                coroutineScope.launch { pagerState.animateScrollToPage(1) }
                onAllClipsTabClick()
            },
            allClipsTabFocused.value,
        )
    }
    // Both tabs are registered when the row enters composition and the same two instances are
    // removed on dispose.
    DisposableEffect(Unit) {
        focusRegistry?.addItem(followingTab)
        focusRegistry?.addItem(allClipsTab)
        onDispose {
            focusRegistry?.removeItem(followingTab)
            focusRegistry?.removeItem(allClipsTab)
        }
    }
    // The selected index follows the pager's current page, including pages reached by swiping.
    // With End arrangement on the first tab, Start on the second and 16.dp padding, the labels sit
    // toward the middle of the row, matching the 16.dp terms in SwitcherIndicator.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier.fillMaxWidth().align(Alignment.Center),
        containerColor = Color.Transparent,
        contentColor = Color.White,
        indicator = { tabPositions ->
            if (selectionStyle == TabLayoutStyle.UNDERLINE) {
                // The underline is drawn only for UNDERLINE. Any other style shows selection only
                // through the weight and alpha from createTabStyle.
                SwitcherIndicator(color, startTabWidth.value, endTabWidth.value, tabPositions, pagerState)
            }
        },
        divider = {},
        tabs = {
            val followingSelected = pagerState.currentPage == 0
            SwitcherTab(
                ellipsizeMiddle(settingsTheme?.behavior?.following?.feedTitles?.forYou ?: "For You", LocalDensity.current, 375.dp / 2),
                followingSelected,
                selectionStyle,
                state.theme,
                createTabStyle(selectionStyle, followingSelected, feedSwitcherTheme),
                Arrangement.End,
                // Clicks on a tab only work while it is visible; a pressed (D-pad focused) tab gets a
                // white border.
                Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                    .onVisibilityChanged { visible -> followingTabFocused.value = visible; followingTab.enabled = visible }
                    .border(2.dp, if (followingTab.pressed.value) Color.White else Color.Transparent),
                {
                    // Clears the other tab's focused flag before running this tab's click, so both
                    // tabs are not marked focused at once.
                    allClipsTabFocused.value = false
                    followingTab.onClick()
                },
                { startTabWidth.value = it },
            )
            val allClipsSelected = pagerState.currentPage == 1
            SwitcherTab(
                ellipsizeMiddle(settingsTheme?.behavior?.following?.feedTitles?.following ?: "Following", LocalDensity.current, 375.dp / 2),
                allClipsSelected,
                selectionStyle,
                state.theme,
                createTabStyle(selectionStyle, allClipsSelected, feedSwitcherTheme),
                Arrangement.Start,
                Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                    .onVisibilityChanged { visible -> allClipsTabFocused.value = visible; allClipsTab.enabled = visible }
                    .border(2.dp, if (allClipsTab.pressed.value) Color.White else Color.Transparent),
                {
                    // The mirror of the first tab: the following tab's focus flag is cleared
                    // before the all-clips click runs.
                    followingTabFocused.value = false
                    allClipsTab.onClick()
                },
                { endTabWidth.value = it },
            )
        },
    )
}

/**
 * Header title for a single-page feed: an image when one is configured, otherwise the feed title
 * as centred text.
 */
@Composable
internal fun BoxScope.Title(categoryId: String?, feed: ClipFeedModel, settingsTheme: SettingsTheme?) {
    // The title image is used only on the top-level feed with a non-empty URL. Category feeds
    // always show text.
    if (feed.feedTitleImageUrl.length > 0 && categoryId == null) {
        AsyncImage(
            model = feed.feedTitleImageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
        )
    } else {
        var title = feed.feedTitle
        if (categoryId != null &&
            settingsTheme?.behavior?.player?.clips?.categoryNavigation?.hideHashtagInPlayerTitle == true
        ) {
            // Only a leading '#' is removed, and only for category feeds whose settings enable
            // hideHashtagInPlayerTitle, so "#news" becomes "news".
            title = title.removePrefix("#")
        }
        // A long title stays on one line and is cut with a trailing ellipsis.
        Text(
            title,
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
            color = Color.White,
            fontSize = 22.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.W600,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = 28.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Draws the loading indicator, the error view with its refresh button (reporting the error) or, once the feed is
 * loaded, SuccessState (reporting the load), in TabletPhoneLayout; over it the back button and the search button,
 * both hidden while a non-skippable ad counts down.
 */
@Composable
internal fun ClipTabsScreen(
    pagerState: PagerState,
    startClipId: String,
    useExternalId: Boolean,
    clipKey: ClipKey,
    state: ClipTabsState,
    showHeader: Boolean,
    input: SearchInput?,
    embeddedClipsState: StorytellerEmbeddedClipsState?,
    isTopLevel: Boolean,
    isEnabled: Boolean,
    isFullscreen: Boolean,
    isCompact: Boolean,
    clipsAdConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    openedReason: OpenedReason,
    followCategoryStatus: FollowCategoryStatusModel,
    clipAnalyticsHolder: ClipScreenState,
    clipStateHolder: EventBus,
    onCategoryNavigate: NavigateToClipList,
    onBackPressed: RefreshResultHandler,
    onClose: () -> Unit,
    onFollowClick: () -> Unit,
    onShareClick: () -> Unit,
    onRetry: () -> Unit,
    onOpenFollowable: () -> Unit,
    onUpdateCurrentClipId: (String) -> Unit,
    onDismiss: (() -> Unit)?,
    isSwipeDisabled: Boolean,
    onPageChanged: (Int) -> Unit,
    onFollowableBoundsChanged: (Rect) -> Unit,
    onMediaLoadingEvent: (MediaLoadingEvent) -> Unit,
    onClipEvent: (ClipModel?) -> Unit,
    onPageEvent: (ClipModel?, Int) -> Unit,
    onProgressTap: () -> Unit,
    onProgressBack: () -> Unit,
    onClipAction: (Action) -> Unit,
    onClipFullyVisible: (ClipModel) -> Unit,
    onPlaybackStateChanged: (ClipModel, PlaybackState) -> Unit,
    onFeedEmptyChanged: (Boolean) -> Unit,
) {
    // TabletPhoneLayout supplies the surrounding layout, and all pager and header behaviour lives in
    // SuccessState. Loading wins over an error and an error over a loaded feed; each report runs once each time
    // its branch enters composition.
    TabletPhoneLayout {
        // Embedded, the screen keeps clear of the host's bottom inset.
        Box(Modifier.fillMaxSize().thenIf(embeddedClipsState != null, BottomInsetPadding(embeddedClipsState))) {
            when {
                state.isLoading -> ClipLoadingState(Color(state.theme.colors.primary))
                state.isError -> {
                    LaunchedEffect(Unit) { ErrorEmitEffect(state, onMediaLoadingEvent)() }
                    ClipRefreshButton(true, onRetry)
                }
                state.clipFeedModel != null -> {
                    LaunchedEffect(Unit) { InvokeCallbackLambda(onMediaLoadingEvent).invoke() }
                    SuccessState(
                        pagerState,
                        state,
                        startClipId,
                        useExternalId,
                        clipKey,
                        input,
                        showHeader,
                        embeddedClipsState,
                        isTopLevel,
                        isEnabled,
                        isFullscreen,
                        isCompact,
                        clipsAdConfiguration,
                        openedReason,
                        followCategoryStatus,
                        clipAnalyticsHolder,
                        clipStateHolder,
                        onPageChanged,
                        onCategoryNavigate,
                        onFollowClick,
                        onShareClick,
                        onOpenFollowable,
                        onBackPressed,
                        onDismiss,
                        onFollowableBoundsChanged,
                        onMediaLoadingEvent,
                        onClipEvent,
                        onPageEvent,
                        isSwipeDisabled,
                        onProgressTap,
                        onProgressBack,
                        onUpdateCurrentClipId,
                        onRetry,
                        onClipAction,
                        onClipFullyVisible,
                        onPlaybackStateChanged,
                        onFeedEmptyChanged,
                    )
                }
            }
            // The back and search clicks are registered for focus navigation while the screen is composed.
            val focusRegistry = LocalFocusNavigator.current
            val backClick = remember { PressableClick(BackPressHandler(embeddedClipsState, clipKey, clipAnalyticsHolder, onBackPressed), false) }
            val searchClick = remember { PressableClick(onFollowClick, false) }
            DisposableEffect(Unit) {
                focusRegistry?.addItem(backClick)
                focusRegistry?.addItem(searchClick)
                onDispose {
                    focusRegistry?.removeItem(backClick)
                    focusRegistry?.removeItem(searchClick)
                }
            }
            val showProgress = state.nonSkippableAdsProgress.shouldShowProgress
            // An embedded screen that isn't top-level and has no category has no back button.
            if (!(embeddedClipsState != null && !embeddedClipsState.topLevelBack && clipKey.categoryId == null) && !showProgress) {
                ClipBackButton(
                    state.theme,
                    embeddedClipsState?.topInsetState?.intValue?.dp ?: 0.dp,
                    state.theme.player.clips.spacing.backButtonStartInset.dp,
                    backClick.pressed.value,
                    { backClick.onClick() },
                    { backClick.enabled = it },
                )
            }
            if (!showProgress) {
                TopRightActions(Modifier.align(Alignment.TopEnd), { searchClick.enabled = it }, embeddedClipsState, input, state, searchClick)
            }
        }
    }
}

/**
 * Follow-category screen used when no custom screen is provided: a profile screen when
 * [isProfileClip] is set, the regular category screen otherwise.
 */
@Composable
internal fun DefaultFollowableCategory(
    swipeState: SwipeAnimationState,
    category: StorytellerCategory,
    isProfileClip: Boolean,
    clip: ClipModel?,
    followStatus: FollowableCategoriesLimitsHolder,
    theme: UiTheme.Theme,
    followedCategories: Map<String, Any?>?,
    onFollowClick: (ClipModel?) -> Unit,
    onUnfollowClick: (ClipModel?) -> Unit,
    onCategoryClick: (Action) -> Unit,
    onDismiss: () -> Unit,
) {
    // Built-in follow panel used when no custom screen is provided. It adapts the clip-taking
    // follow callbacks to no-argument ones by capturing clip, which may be null.
    val coroutineScope = rememberCoroutineScope()
    val onClose: () -> Unit = { coroutineScope.launch { swipeState.close() } }
    val onFollow: () -> Unit = { onFollowClick(clip) }
    val onUnfollow: () -> Unit = { onUnfollowClick(clip) }
    // Both screens share the same offset modifier and callbacks. The profile screen also gets the
    // clip's background image URL, which is null when there is no clip.
    if (isProfileClip) {
        ClipFollowableProfileScreenDirection(
            category,
            clip?.followableCategoryProfileBackgroundImageUrl,
            Modifier.offsetModifier(swipeState),
            followStatus,
            theme,
            swipeState,
            followedCategories,
            onClose,
            onFollow,
            onUnfollow,
            onCategoryClick,
            onDismiss,
        )
    } else {
        ClipFollowableCategoryDirection(
            category,
            Modifier.offsetModifier(swipeState),
            followStatus,
            theme,
            swipeState,
            followedCategories,
            onClose,
            onFollow,
            onUnfollow,
            onCategoryClick,
            onDismiss,
        )
    }
}

/**
 * Runs the pager of clip pages and the header over it. It also holds per-page state shared with
 * ClipTabsPage: header fade, saved page indices, themes and the opened reason.
 */
@Composable
internal fun SuccessState(
    pagerState: PagerState,
    state: ClipTabsState,
    startClipId: String,
    useExternalId: Boolean,
    clipKey: ClipKey,
    input: SearchInput?,
    showHeader: Boolean,
    embeddedClipsState: StorytellerEmbeddedClipsState?,
    isTopLevel: Boolean,
    isEnabled: Boolean,
    isFullscreen: Boolean,
    isCompact: Boolean,
    clipsAdConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    openedReason: OpenedReason,
    followCategoryStatus: FollowCategoryStatusModel,
    clipAnalyticsHolder: ClipScreenState,
    clipStateHolder: EventBus,
    onPageChanged: (Int) -> Unit,
    onCategoryNavigate: NavigateToClipList,
    onFollowClick: () -> Unit,
    onShareClick: () -> Unit,
    onOpenFollowable: () -> Unit,
    onBackPressed: RefreshResultHandler,
    onDismiss: (() -> Unit)?,
    onFollowableBoundsChanged: (Rect) -> Unit,
    onMediaLoadingEvent: (MediaLoadingEvent) -> Unit,
    onClipEvent: (ClipModel?) -> Unit,
    onPageEvent: (ClipModel?, Int) -> Unit,
    isSwipeDisabled: Boolean,
    onProgressTap: () -> Unit,
    onProgressBack: () -> Unit,
    onUpdateCurrentClipId: (String) -> Unit,
    onRetry: () -> Unit,
    onClipAction: (Action) -> Unit,
    onClipFullyVisible: (ClipModel) -> Unit,
    onPlaybackStateChanged: (ClipModel, PlaybackState) -> Unit,
    onFeedEmptyChanged: (Boolean) -> Unit,
) {
    val feedTheme = state.clipFeedModel?.theme
    val settingsTheme = state.settingsTheme
    // Kept in MutableState so ClipTabsPage can replace it. It is reset to a fresh merge whenever
    // the feed theme or the settings theme changes.
    val mergedSettingsTheme = remember(feedTheme, settingsTheme) {
        mutableStateOf(mergeSettingsThemes(state.clipFeedModel?.theme, state.settingsTheme))
    }
    // The theme for the second page, also writable from ClipTabsPage, which starts again from the
    // plain settings theme whenever that changes.
    val categorySettingsTheme = remember(state.settingsTheme) {
        mutableStateOf(state.settingsTheme)
    }
    val isSecondPage = pagerState.currentPage == 1
    val mergedValue = mergedSettingsTheme.value
    val categoryValue = categorySettingsTheme.value
    val fallbackSettingsTheme = state.settingsTheme
    // Page 1 (all clips) uses the category theme and every other page uses the merged theme. Both
    // fall back to the plain settings theme when null.
    val activeSettingsTheme = if (isSecondPage) {
        categoryValue ?: fallbackSettingsTheme
    } else {
        mergedValue ?: fallbackSettingsTheme
    }
    val clips = state.theme.player.clips
    val isDark = state.theme.isDark
    // Recomputed only when the chosen theme, the player clips theme or darkness changes. The
    // result supplies the top gradient and the feed switcher theme.
    val clipsTheme = remember(activeSettingsTheme, clips, isDark) {
        resolveClipsTheme(activeSettingsTheme, state.theme.player.clips, state.theme.isDark)
    }
    // A fade of 0 leaves the header fully opaque, because its alpha is 1 - fade. ClipTabsPage
    // writes this value.
    val headerFade = remember { mutableFloatStateOf(0.0f) }
    val coroutineScope = rememberCoroutineScope()
    val isFirstPage = remember { mutableStateOf(true) }
    val currentOpenedReason = remember { mutableStateOf(openedReason) }
    // Kept with rememberSaveable, so the clip index reached in each tab survives recreation.
    val followingPageIndex = rememberSaveable { mutableIntStateOf(0) }
    val allClipsPageIndex = rememberSaveable { mutableIntStateOf(0) }
    val hasSwitchedPage = remember { mutableStateOf(false) }
    // The first run only records the starting page. Later page changes set hasSwitchedPage, and
    // every run, the first included, reports the page to onPageChanged.
    LaunchedEffect(pagerState.currentPage) {
        if (isFirstPage.value) {
            isFirstPage.value = false
        } else {
            hasSwitchedPage.value = true
        }
        onPageChanged(pagerState.currentPage)
    }
    // Back is intercepted only while the progress view is visible, and then it goes to
    // onProgressBack instead of leaving the screen.
    BackHandler(state.nonSkippableAdsProgress.shouldShowProgress) { onProgressBack() }
    // The user cannot swipe between tabs while the progress view is shown or the follow panel is
    // open.
    val isUserScrollDisabled = state.nonSkippableAdsProgress.shouldShowProgress || isSwipeDisabled
    // While progress is visible, a tap anywhere on the pager is forwarded to onProgressTap.
    val progressModifier = if (state.nonSkippableAdsProgress.shouldShowProgress) {
        Modifier.pointerInput(Unit) { detectTapGestures { onProgressTap() } }
    } else {
        Modifier
    }
    // With beyondViewportPageCount 0, the off-screen tab's page is not composed ahead of time.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize().then(progressModifier),
        beyondViewportPageCount = 0,
        userScrollEnabled = !isUserScrollDisabled,
    ) { page ->
        // Page 0 is the main feed and page 1 the following feed, each drawn by ClipListDirection.
        // A new current clip goes to the view model, then its id and the feed total to the host.
        ClipTabsPageContent(
            clipKey = clipKey,
            pagerState = pagerState,
            openedReason = openedReason,
            feedState = state,
            embedded = isFullscreen,
            hideFirstTab = isCompact,
            embeddedClipsState = embeddedClipsState,
            adConfiguration = clipsAdConfiguration,
            startClipId = startClipId,
            useExternalId = useExternalId,
            searchInput = input,
            eventHandler = clipStateHolder,
            showCategories = showHeader,
            showFollowing = isTopLevel,
            isEnabled = isEnabled,
            followCategoryStatus = followCategoryStatus,
            pageMetadata = clipAnalyticsHolder,
            pageContent = { key, clipId, categoryId -> onCategoryNavigate(key.collection, clipId, categoryId) },
            onClipClick = { onOpenFollowable() },
            onFollowClick = { clip ->
                onClipEvent(clip)
                onUpdateCurrentClipId(clip.id)
                onPageEvent(clip, state.clipFeedModel?.total ?: 0)
            },
            onShareClick = onClipAction,
            onLikeClick = onBackPressed,
            currentTabIndex = followingPageIndex,
            onRefresh = { onDismiss?.invoke() },
            onSearchChanged = onFeedEmptyChanged,
            selectedTheme = mergedSettingsTheme,
            onItemSelected = onFollowableBoundsChanged,
            onDismiss = onClipFullyVisible,
            onEvent = onPlaybackStateChanged,
            isAdEnabled = isUserScrollDisabled,
            onBack = onRetry,
            pageIndex = allClipsPageIndex,
            themeState = categorySettingsTheme,
            openedReasonState = currentOpenedReason,
            scrollFraction = headerFade,
            keyboardVisibleState = hasSwitchedPage,
        ).renderPage(this, page)
    }
    // The header draws the theme's top gradient behind the progress bar or title so white content
    // stays readable.
    Box(
        Modifier
            .fillMaxWidth()
            .gradientBackground(clipsTheme.topGradient)
    ) {
        // The embedded host can push the header down by its top inset. Standalone it is 0.
        val topInset = embeddedClipsState?.topInsetState?.intValue?.dp ?: 0.dp
        // Side padding is 60.dp with the two-tab switcher and 48.dp with a single title.
        val horizontalPadding = if (pagerState.pageCount == 2) 60.dp else 48.dp
        // This condition is the exact opposite of the next one, so exactly one of the progress bar
        // and the header is shown. During a pager scroll the header wins.
        if (state.nonSkippableAdsProgress.shouldShowProgress && !pagerState.isScrollInProgress) {
            StoryAdCountdownBar(
                state.nonSkippableAdsProgress,
                Modifier
                    .statusBarsPadding()
                    .padding(top = topInset)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
            )
        }
        if (!state.nonSkippableAdsProgress.shouldShowProgress || pagerState.isScrollInProgress) {
            Box(
                Modifier
                    .statusBarsPadding()
                    .padding(start = horizontalPadding, top = topInset, end = horizontalPadding)
                    .height(48.dp)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .alpha(1.0f - headerFade.floatValue)
            ) {
                // Two pages means the switcher. A single page shows the title instead.
                if (pagerState.pageCount == 2) {
                    SwitcherTabRow(
                        state,
                        Color(state.theme.colors.primary),
                        pagerState,
                        clipsTheme.feedSwitcher,
                        { if (pagerState.currentPage == 0) coroutineScope.launch { EmitClipSignal(clipStateHolder).emitSignal() } },
                        { if (pagerState.currentPage == 1) coroutineScope.launch { EmitClipSignal(clipStateHolder).emitSignal() } },
                    )
                } else {
                    val currentClip = state.currentClip
                    // The title is hidden on ads and before a clip is known. state.clipFeedModel must be
                    // non-null here, since the !! throws otherwise.
                    if (currentClip != null && !currentClip.isAd) {
                        Title(clipKey.categoryId, state.clipFeedModel!!, state.settingsTheme)
                    }
                }
            }
        }
    }
}

/**
 * The theme's back icon (ClipBackButton's content) at the top start that shows keyboard focus as a 2.dp white
 * border and reports focus changes to the caller.
 */
@Composable
internal fun BoxScope.ClipBackButton(
    theme: UiTheme.Theme,
    topInset: Dp,
    startPadding: Dp,
    isFocused: Boolean,
    onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
) {
    // Order matters: the status bar padding and insets are applied before the 48.dp size, so they
    // shift the button instead of shrinking it.
    val modifier = Modifier
        .statusBarsPadding()
        .padding(start = startPadding, top = topInset)
        .size(48.dp)
        .onVisibilityChanged(onFocusChanged)
    IconButton(
        onClick,
        modifier
            .border(2.dp, if (isFocused) Color.White else Color.Transparent)
            .align(Alignment.TopStart),
    ) {
        ClipBackButton(theme)(currentComposer, 0)
    }
}

/**
 * Top-end search button, shown only for regular clips when search is enabled and the input allows
 * it.
 */
@Composable
internal fun TopRightActions(
    modifier: Modifier,
    onFocusChanged: (Boolean) -> Unit,
    embeddedClipsState: StorytellerEmbeddedClipsState?,
    input: SearchInput?,
    state: ClipTabsState,
    clickable: PressableClick,
) {
    Row(modifier) {
        val topInset = embeddedClipsState?.topInsetState?.intValue?.dp ?: 0.dp
        // The action is allowed with no input or with category details input, and only when search
        // is enabled in state.
        val showAction = (input == null || input.isCategoryDetails) && state.isSearchEnabled
        val currentClip = state.currentClip
        // Ads, native ads and a missing clip all hide the button.
        val isRegularClip = currentClip != null && !currentClip.isAd && !currentClip.isNativeAd
        if (showAction && isRegularClip) {
            // The click goes through the shared PressableClick rather than a local handler.
            val onClick: () -> Unit = { clickable.onClick() }
            val buttonModifier = Modifier
                .statusBarsPadding()
                .padding(top = topInset)
                .size(48.dp)
                .onVisibilityChanged { onFocusChanged(it) }
            IconButton(
                onClick,
                buttonModifier.border(2.dp, if (clickable.pressed.value) Color.White else Color.Transparent),
            ) {
                ClipTabsComposables.searchIconLambda(currentComposer, 0)
            }
        }
    }
}

/**
 * Wraps a label in a material Tab whose own click and ripple are turned off, so only the label
 * text responds to clicks.
 */
@Composable
internal fun SwitcherTab(
    label: String,
    selected: Boolean,
    selectionStyle: TabLayoutStyle,
    theme: UiTheme.Theme,
    tabStyle: FeedSwitcherTabTextStyle,
    horizontalArrangement: Arrangement.Horizontal,
    modifier: Modifier,
    onClick: () -> Unit,
    onWidthMeasured: (Dp) -> Unit,
) {
    // Remembered per tab and shared with the label's clickable. It survives recomposition, so an
    // interaction in progress is not lost.
    val interactionSource = remember { MutableInteractionSource() }
    // Tab's onClick is empty, so tapping blank space in the tab does nothing. Selection changes
    // come only from the label or from swiping the pager.
    Tab(
        selected = selected,
        onClick = {},
        text = {
            Row(modifier, horizontalArrangement = horizontalArrangement) {
                // Under TEXT_WEIGHT a style change fades the old label into the new one over
                // 180 ms; other styles swap the style at once.
                if (selectionStyle == TabLayoutStyle.TEXT_WEIGHT) {
                    Crossfade(targetState = tabStyle, animationSpec = tween(durationMillis = 180)) { style ->
                        SwitcherTabLabel(label, theme, style, interactionSource, onClick, onWidthMeasured)
                    }
                } else {
                    SwitcherTabLabel(label, theme, tabStyle, interactionSource, onClick, onWidthMeasured)
                }
            }
        },
        interactionSource = EmptyInteractionSource(),
    )
}
