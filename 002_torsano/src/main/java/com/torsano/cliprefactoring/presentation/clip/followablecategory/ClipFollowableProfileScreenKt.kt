/*
 * Renders the profile screen for a followable category. It first resolves a profile theme from the
 * settings theme, with fallbacks taken from the app theme, then picks a content mode from the
 * stories and clips feed states. It also computes how tall the expanded header must be. The amount
 * the header has collapsed is kept in saveable state keyed per category. That state is shared
 * between the nested-scroll connection and the header, so scrolling the list shrinks the header,
 * while the list, the overlays and the dialogs are layered in one Box.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.torsano.cliprefactoring.presentation.clip.components.FollowableCategoryLimitDialog
import com.torsano.cliprefactoring.presentation.clip.components.ProfileLoadingIndicator
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.theme.builders.withAlpha
import com.torsano.ui.compose.categories.results.NoCategoriesFound
import com.torsano.ui.compose.categories.util.getComposeFontFamily
import com.torsano.ui.pager.clips.categorydetails.UnfollowDialog

/**
 * All screen data comes from `state`, and every callback defaults to a no-op. The only state this
 * composable owns is the collapse offset and the list scroll position, both keyed by category.
 */
@Composable
fun ClipFollowableProfileScreenContent(
    modifier: Modifier = Modifier,
    state: ClipFollowableCategoryState,
    labels: Map<String, String>? = null,
    onBack: () -> Unit = {},
    onShare: () -> Unit = {},
    onFollow: () -> Unit = {},
    onUnfollow: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onAction: (Action) -> Unit = {},
    onTabChange: (CategoryOrder) -> Unit = {},
    onRetry: () -> Unit = {},
    onLimit: (Boolean, Int) -> Unit = { _, _ -> },
    onSelect: (CategoryOrder) -> Unit = {},
    content: (CategoryOrder, Boolean, Int) -> Unit = { _, _, _ -> }
) {

    // Recomputed only when theme or settingsTheme changes. It reads the dark or light
    // profileScreen settings according to theme.isDark(), and any missing setting falls back to a
    // value derived from the theme colors.
    val resolvedProfileScreenTheme = remember(state.theme, state.settingsTheme) {
        val theme = state.theme
        val settingsTheme = state.settingsTheme
        val profileScreen = if (theme.isDark()) {
            settingsTheme?.dark?.profileScreen
        } else {
            settingsTheme?.light?.profileScreen
        }
        // Header text is always based on the white primary color, while tab text switches between
        // white and black primary with dark mode.
        val baseTextColor = theme.colors.white.primary
        val tabTextColor = if (theme.isDark()) {
            theme.colors.white.primary
        } else {
            theme.colors.black.primary
        }

        // Falls back to clips only when the settings are incomplete or disable both feeds
        val contentAvailabilitySettings = profileScreen?.contentAvailability
        val clips = contentAvailabilitySettings?.clips
        val stories = contentAvailabilitySettings?.stories
        // For example, clips=false and stories=true gives stories only, while clips=false and
        // stories=false, or either flag being null, gives clips only.
        val availability = if (clips != null && stories != null && (clips || stories)) {
            ProfileContentAvailability(clips, stories)
        } else {
            ProfileContentAvailability(true, false)
        }

        val headerTextTheme = resolveTextTheme(profileScreen?.displayTitle, 22, 28, baseTextColor)
        // The description defaults to the same base text color at 85% alpha.
        val descriptionTextTheme = resolveTextTheme(profileScreen?.description, 16, 21, baseTextColor.withAlpha(0.85))

        val followButton = profileScreen?.followButton
        val followedBackgroundColor = baseTextColor.withAlpha(0.2)
        val themePrimaryColor = theme.colors.primary
        // A missing or negative corner radius falls back to 8.
        val cornerRadius = followButton?.cornerRadius?.takeIf { it >= 0 } ?: 8
        val followTitle = followButton?.title
        val followedState = followButton?.followedState
        val notFollowedState = followButton?.notFollowedState
        // By default the followed state has base text on a 20%-alpha background, and the
        // not-followed state has base text on the theme primary color.
        val followTheme = FollowButtonTheme(
            cornerRadius = cornerRadius,
            title = TitleTheme(
                textSize = resolveSize(followTitle?.textSize, 14),
                lineHeight = resolveSize(followTitle?.lineHeight, 20),
                textCase = toTextCase(followTitle?.textCase)
            ),
            followedState = FollowButtonStateTheme(
                resolveColor(followedState?.textColor, baseTextColor),
                resolveColor(followedState?.backgroundColor, followedBackgroundColor)
            ),
            notFollowedState = FollowButtonStateTheme(
                resolveColor(notFollowedState?.textColor, baseTextColor),
                resolveColor(notFollowedState?.backgroundColor, themePrimaryColor)
            )
        )

        val tabs = profileScreen?.tabs
        // Unselected tabs default to the tab text color at 70% alpha.
        val notSelectedTabColor = tabTextColor.withAlpha(0.7)
        val tabTitle = tabs?.title
        val tabsTheme = TabsTheme(
            title = TitleTheme(
                textSize = resolveSize(tabTitle?.textSize, 16),
                lineHeight = resolveSize(tabTitle?.lineHeight, 21),
                textCase = toTextCase(tabTitle?.textCase)
            ),
            selectedTab = resolveColor(tabs?.selectedTab, tabTextColor),
            notSelectedTab = resolveColor(tabs?.notSelectedTab, notSelectedTabColor)
        )
        ProfileScreenTheme(
            contentAvailability = availability,
            displayTitle = headerTextTheme,
            description = descriptionTextTheme,
            followButton = followTheme,
            tabs = tabsTheme,
            lowerBackground = theme.colors.primary
        )
    }

    // The top background is the opposite of the header text color: black primary in dark mode,
    // white primary otherwise. The outer Box behind it is plain black.
    val topBackgroudColor = Color(
        if (state.theme.isDark()) state.theme.colors.black.primary else state.theme.colors.white.primary
    )
    val noCategoriesColor = Color(noCategoriesFoundColor(state.theme))

    val contentAvailability = resolvedProfileScreenTheme.contentAvailability
    val storiesState = state.storiesFeedState
    val clipsState = state.clipsFeedState
    // The mode stays LOADING while any enabled feed has not completed, so a disabled feed never
    // holds the screen in loading.
    val contentMode = if (contentAvailability.stories && !storiesState.hasCompleted ||
        contentAvailability.clips && !clipsState.hasCompleted
    ) {
        ProfileContentMode.LOADING
    } else {
        val storiesAvailable = contentAvailability.stories && storiesState.hasContent
        val clipsAvailable = contentAvailability.clips && clipsState.hasContent

        // Example: both feeds are complete, clips has content and stories is enabled but empty,
        // which gives CLIPS_ONLY.
        when {
            storiesAvailable && clipsAvailable -> ProfileContentMode.FULL
            clipsAvailable -> ProfileContentMode.CLIPS_ONLY
            storiesAvailable -> ProfileContentMode.STORIES_ONLY
            else -> ProfileContentMode.EMPTY
        }
    }

    val fontFamily = getComposeFontFamily(state.theme.font, LocalContext.current)
    val density = LocalDensity.current
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Status bar height in pixels from the root window insets, or 0 when no insets are available.
    val statusBarTop = ViewCompat.getRootWindowInsets(LocalView.current)
        ?.getInsets(WindowInsetsCompat.Type.statusBars())
        ?.top ?: 0
    val topInset = with(density) { statusBarTop.toDp() }

    // Height needed by the expanded header: top offset, logo area, title, optional description and follow button
    val topOffset = (headerTopOffset - topInset).coerceAtLeast(0.dp)
    // Each text row reserves the larger of its text size and its line height, converted from sp.
    val titleHeight = with(density) {
        maxOf(
            resolvedProfileScreenTheme.displayTitle.textSize.sp.toDp(),
            resolvedProfileScreenTheme.displayTitle.lineHeight.sp.toDp()
        )
    }
    val description = state.category.description
    val descriptionLineHeight = if (description != null && description.isNotBlank()) {
        with(density) {
            maxOf(
                resolvedProfileScreenTheme.description.textSize.sp.toDp(),
                resolvedProfileScreenTheme.description.lineHeight.sp.toDp()
            )
        }
    } else {
        null
    }
    // Space for the follow button is reserved only when the policy allows this category to be
    // followed. It is the title height plus 8dp, at least 28dp.
    val followButtonHeight = if (state.followableCategoryPolicy.canFollow(
            state.followBehavior,
            state.category.type,
            FollowableCategoryMatcher(state.category)
        )
    ) {
        val followTitleHeight = with(density) {
            maxOf(
                resolvedProfileScreenTheme.followButton.title.textSize.sp.toDp(),
                resolvedProfileScreenTheme.followButton.title.lineHeight.sp.toDp()
            )
        }
        (8.dp + followTitleHeight).coerceAtLeast(28.dp)
    } else {
        null
    }
    // The description reserves two lines plus descriptionSpacing, and nothing when it is null or
    // blank.
    val descriptionHeight = if (descriptionLineHeight != null) {
        descriptionLineHeight * 2 + descriptionSpacing
    } else {
        0.dp
    }
    // Example: a 24dp inset, a 28dp title, no description and no button give 56 + 132 + 6 + 28 + 0
    // + 6 + 0 = 228dp, and 229dp once expanded.
    val headerContentHeight = topOffset + headerLogoAreaHeight + headerSpacing + titleHeight +
        descriptionHeight + headerSpacing + (followButtonHeight ?: 0.dp)
    val expandedContentHeight = 1.dp + headerContentHeight
    // Example: on a 400dp-wide screen with a 24dp inset, min(400, 176) - 24 = 152dp loses to the
    // 229dp content, so the header is 229dp. It is never less than 56dp.
    val headerHeight = maxOf(
        minOf(screenWidth, maxHeaderHeight) - topInset,
        expandedContentHeight,
        minHeaderHeight
    )
    val headerHeightPx = with(density) { headerHeight.toPx() }
    // How far the header can collapse, in px. A 229dp header can collapse by 173dp worth of pixels
    // down to the 56dp minimum.
    val maxCollapseOffset = (headerHeightPx - with(density) { minHeaderHeight.toPx() }).coerceAtLeast(0f)

    val category = state.category
    val categoryType = category.type?.takeUnless { it.isBlank() }
    val categoryExternalId = category.externalId?.takeUnless { it.isBlank() }
    val categoryName = category.name.takeUnless { it.isBlank() }
    // Joins the non-blank type, externalId and name with ':'. For example, type "a" with no
    // externalId and name "b" gives "a:b", and all fields blank gives "category".
    val categoryKey = listOfNotNull(categoryType, categoryExternalId, categoryName)
        .joinToString(separator = ":")
        .ifBlank { "category" }

    // Keying by categoryKey restores the offset across configuration changes, but a different
    // category gets fresh state starting at 0.
    val collapseOffsetState = rememberSaveable(
        categoryKey,
        saver = FloatStateSaver
    ) { mutableFloatStateOf(0f) }

    val listState = rememberSaveable(
        categoryKey,
        saver = LazyListState.Saver
    ) { LazyListState() }

    // Clamped on read because maxCollapseOffset can shrink before the LaunchedEffect below writes
    // a clamped value back.
    val collapseOffset = collapseOffsetState.floatValue.coerceIn(0f, maxCollapseOffset.coerceAtLeast(0f))
    val visibleHeaderHeight = with(density) { (headerHeightPx - collapseOffset).toDp() }
    // Runs from 0 when fully expanded to 1 when fully collapsed. When nothing can collapse it is
    // 0, which also avoids dividing by zero.
    val collapseFraction = if (maxCollapseOffset <= 0f) {
        0f
    } else {
        (collapseOffset / maxCollapseOffset).coerceIn(0f, 1f)
    }

    // Writes the clamp back into the stored state whenever the maximum changes, so later scrolling
    // starts from a valid offset.
    LaunchedEffect(maxCollapseOffset) {
        collapseOffsetState.floatValue = collapseOffsetState.floatValue.coerceIn(0f, maxCollapseOffset)
    }

    // Rebuilt when the maximum or the category changes, and given the same state object the header
    // reads, so both work from one offset.
    val nestedScrollConnection = remember(maxCollapseOffset, categoryKey) {
        CollapsingHeaderNestedScrollConnection(maxCollapseOffset, collapseOffsetState)
    }

    // Children are drawn in order: the list, then the header over it, then the loading or empty
    // overlays, then the dialogs on top.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = Color.Black)
            .statusBarsPadding()
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(topBackgroudColor),
            state = listState
        ) {
            // Receives visibleHeaderHeight so the list items can account for the header as it
            // shrinks.
            clipFollowableProfileItems(
                contentMode,
                visibleHeaderHeight,
                state,
                contentAvailability,
                labels,
                onRetry,
                onLimit,
                onSelect,
                content,
                fontFamily,
                resolvedProfileScreenTheme,
                onTabChange
            )
        }

        ClipFollowableProfileHeader(
            state,
            resolvedProfileScreenTheme,
            headerHeight,
            topInset,
            collapseFraction,
            collapseOffset,
            fontFamily,
            onBack,
            onShare,
            onUnfollow
        )

        // The loading and empty overlays are padded by the visible header height so they start
        // just below it. The content modes add nothing here because the list shows the feeds.
        when (contentMode) {
            ProfileContentMode.LOADING -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = visibleHeaderHeight)
                ) {
                    ProfileLoadingIndicator(Color(state.theme.colors.primary), topBackgroudColor)
                }
            }

            ProfileContentMode.FULL,
            ProfileContentMode.CLIPS_ONLY,
            ProfileContentMode.STORIES_ONLY -> {
            }

            ProfileContentMode.EMPTY -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = visibleHeaderHeight)
                ) {
                    NoCategoriesFound(noCategoriesColor)
                }
            }
        }

        if (state.unfollowDialogIsShowing) {
            UnfollowDialog(onFollow, onUnfollow)
        }
        if (state.limitDialogIsShowing) {
            // The `!!` requires the policy to return a limit for this category type whenever the
            // limit dialog is shown; otherwise it throws.
            val limit = state.followableCategoryPolicy.getLimit(state.category.type)!!
            FollowableCategoryLimitDialog(
                followableCategoryLimit = limit,
                onDismiss = onDismiss,
                onFollowableCategoryLimit = onAction
            )
        }
    }
}

/**
 * Header dimensions in dp, used by the height calculation above.
 */
val minHeaderHeight = 56.dp
val headerLogoAreaHeight = 132.dp
val headerSpacing = 6.dp
val descriptionSpacing = 4.dp
val headerTopOffset = 80.dp
val maxHeaderHeight = 176.dp

/**
 * Persists only the float value, so the collapse offset can be restored through rememberSaveable
 * after configuration changes.
 */
val FloatStateSaver: Saver<MutableFloatState, Float> = Saver(
    save = { state -> state.floatValue },
    restore = { value -> mutableFloatStateOf(value) }
)
