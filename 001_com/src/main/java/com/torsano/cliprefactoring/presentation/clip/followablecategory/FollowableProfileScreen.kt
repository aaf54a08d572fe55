/*
 * Builds the profile screen for a followable category: a collapsing header with avatar, title,
 * description and follow button sits over a lazy list that holds a stories row and a clips grid
 * with Latest and Popular tabs. ClipFollowableProfileScreenDirection gets the ViewModel, resolves
 * the theme and maps user actions to ViewModel calls. ClipFollowableProfileScreenContent turns the
 * state into a ProfileTheme, picks a layout from the feed load states and works out the expanded
 * header height from text sizes. A saveable scroll offset, shared with a nested scroll connection,
 * drives both the header height and the list's top spacer. Feeds load through hidden loader
 * composables that report back through callbacks, and preview mode shows placeholders in place of
 * the feeds.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.cliprefactoring.presentation.clip.components.FollowableCategoryLimitDialog
import com.torsano.cliprefactoring.presentation.clip.tabs.LaunchFollowableLayoutCollect
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.withAlpha
import com.torsano.ui.common.applyTextCase
import com.torsano.ui.compose.categories.results.NoCategoriesFound
import com.torsano.ui.compose.categories.util.getComposeFontFamily
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGridForSearch
import com.torsano.ui.compose.components.lists.grid.rememberStorytellerGridState
import com.torsano.ui.compose.components.lists.row.rememberStorytellerRowState
import com.torsano.ui.compose.search.applyTitleCaseFromTheme
import com.torsano.ui.di.compose.clips.ClipsComponent
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.pager.clips.categorydetails.UnfollowConfirmationDialog
import com.torsano.ui.search.SearchFilter
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.SortOrder
import com.torsano.ui.util.followablelayout.FollowableLayoutStatus
import com.torsano.ui.util.followablelayout.FollowableState

/**
 * UI composables for the ClipFollowableProfileScreen.
 * Contains all screen layout components and visual elements.
 */
internal object FollowableProfileScreen {
    /**
     * Upper cap on the screen width used as the base for the expanded header height, so on wide
     * screens the header does not grow with the full width.
     */
    val MaxContentWidth = 412.dp
    val ContentPadding = 16.dp
    val AvatarSize = 132.dp
    /**
     * Lower limit for the header height. The maximum scroll offset is the expanded height minus
     * this value, so the header never shrinks below it. The dark fade at the top of the collapsed
     * header is 8 dp taller than this.
     */
    val AvatarPlaceholderMinHeight = 56.dp
    /**
     * Counts the status bar. Callers subtract statusBarHeight because the root Box already applies
     * statusBarsPadding. For example, a 24 dp status bar leaves 76 dp for the top area of the
     * expanded content.
     */
    val CollapsedHeaderHeight = 100.dp
    val HeaderButtonSize = 48.dp
    val MediumSpacing = 16.dp
    val TinySpacing = 4.dp
    val SectionPadding = 16.dp
    val ScreenPadding = 16.dp
    val MinSectionHeight = 60.dp
    /**
     * Used both as the height of the stories row and as the height of each placeholder card in
     * preview mode.
     */
    val PlaceholderHeight = 225.dp
    val PreviewCardWidth = 150.dp
    val ItemSpacing = 8.dp
    /**
     * Also subtracted from PreviewCardWidth when counting how many story tiles fit across the
     * screen, so each tile counts as 149 dp.
     */
    val BorderWidth = 1.dp
    val TabMinHeight = 48.dp
    val TabMinWidth = 48.dp
    val HeaderSpacing = 12.dp
    val IndicatorWidth = 28.dp
    val IndicatorHeight = 2.dp
    val FollowButtonMinWidth = 84.dp
    val FollowButtonPadding = 20.dp

    val ImageBorderColor = Color.White.copy(alpha = 0.4f)

    /**
     * Saves only the raw float of the scroll offset. On restore a new MutableFloatState is built
     * from it, so the collapse position comes back after saved state is restored.
     */
    val ScrollOffsetSaver: Saver<MutableFloatState, Float> = Saver(
        save = { it.floatValue },
        restore = { mutableFloatStateOf(it) }
    )

    /**
     * Shown in place of the live stories row when LocalInspectionMode is on, so previews don't
     * start feed loading.
     */
    @Composable
    fun ProfileStoriesPreviewPlaceholder(
        fontFamily: FontFamily,
        textColor: Color
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(PlaceholderHeight)
                .padding(horizontal = ScreenPadding),
            horizontalArrangement = Arrangement.spacedBy(ItemSpacing),
            verticalAlignment = Alignment.Top
        ) {
            // Five numbered grey cards with the same size and spacing as the real tiles, each
            // labelled "Story 1" to "Story 5" in half-transparent text.
            repeat(5) { index ->
                Box(
                    modifier = Modifier
                        .width(PreviewCardWidth)
                        .height(PlaceholderHeight)
                        .background(Color.Gray.copy(alpha = 0.2f), RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Story ${index + 1}",
                        color = textColor.copy(alpha = 0.5f),
                        fontFamily = fontFamily
                    )
                }
            }
        }
    }

    /**
     * Shows the category's stories as a horizontal row, found by searching on the category's
     * display title. It is used visibly by StoriesSection and, with isVisible false, by
     * ProfileContentLoaders, which exist only to trigger loading. Load progress goes back through
     * the two callbacks.
     */
    @Composable
    fun FollowableCategoryStoriesRow(
        modifier: Modifier = Modifier,
        state: ClipFollowableProfileScreenState,
        contextMap: Map<String, Any>?,
        isVisible: Boolean,
        onDataLoadStarted: () -> Unit,
        onDataLoadComplete: (Boolean, Int) -> Unit
    ) {
        val density = LocalDensity.current
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val fontScale = density.fontScale
        val itemWidth = PreviewCardWidth - BorderWidth
        // Number of tiles that fit on screen, scaled by the font scale
        val fittingTiles = ((screenWidth - ScreenPadding * 2 + ItemSpacing) / (itemWidth + ItemSpacing))
            .coerceAtLeast(1f)
        // A font scale of zero or below falls back to 1. For example, a 411 dp screen gives (411 −
        // 32 + 8) / (149 + 8) ≈ 2.46 tiles, and a font scale of 1.3 raises that to about 3.2
        // visible tiles.
        val scale = fontScale.takeIf { it > 0f } ?: 1f
        val visibleTiles = fittingTiles * scale

        // Both the stories row and the clips grid get their list row and grid settings replaced
        // through toCompactTheme. The same compact theme is passed for both theme slots of
        // UiTheme.
        val compactTheme = toCompactTheme(state.theme)
        val uiTheme = UiTheme(compactTheme, compactTheme, compactTheme.name)
        val style = if (state.theme.isDark) StorytellerListViewStyle.DARK else StorytellerListViewStyle.LIGHT
        val dataModel = StorytellerStoriesDataModel(
            emptyList(),
            uiTheme,
            style,
            20,
            StorytellerListViewCellType.SQUARE,
            visibleTiles,
            contextMap
        )

        // The delegate is remembered once, so it gets State holders and not the lambdas
        // themselves. Through them it always calls the latest callbacks passed in, even after
        // recomposition.
        val onDataLoadStartedState = rememberUpdatedState(onDataLoadStarted)
        val onDataLoadCompleteState = rememberUpdatedState(onDataLoadComplete)
        val delegate = remember { StoriesRowDelegate(onDataLoadStartedState, onDataLoadCompleteState) }

        val rowModifier = modifier.fillMaxWidth().height(PlaceholderHeight)
        val rowState = rememberStorytellerRowState()
        // The search input uses the category's display title, or an empty string when it is null,
        // with relevance ordering.
        StorytellerEntryPoint(
            rowState,
            dataModel,
            false,
            true,
            delegate,
            rowModifier,
            isVisible,
            true,
            searchInput = SearchInput(
                state.category.displayTitle ?: "",
                SearchFilter(SortOrder.RELEVANCE),
                true
            )
        )
    }

    /**
     * Shows the clips grid for the selected tab. Clips come either from a category feed keyed by
     * the external id or, when there is no id, from a title search. Load events go back to the
     * caller tagged with the tab that the delegate was built for.
     */
    @Composable
    fun FollowableCategoryClipsGrid(
        modifier: Modifier = Modifier,
        state: ClipFollowableProfileScreenState,
        contextMap: Map<String, Any>?,
        isVisible: Boolean,
        onDataLoadStarted: (CategoryTab) -> Unit,
        onDataLoadComplete: (CategoryTab, Boolean, Int) -> Unit
    ) {
        // A blank external id counts as missing, so " " takes the search path just as null does.
        val externalId = state.category.externalId?.takeIf { !it.isBlank() }
        val clipKey = if (externalId != null) {
            // Each tab maps to its own category feed type, so switching tabs gives a different
            // ClipKey and so a different feed.
            val keyType = when (state.selectedTab) {
                CategoryTab.LATEST -> ClipKey.Type.CategoryLatest
                CategoryTab.POPULAR -> ClipKey.Type.CategoryPopular
            }
            ClipKey("", keyType, categoryId = externalId)
        } else {
            null
        }
        val selectedTab = state.selectedTab

        val compactTheme = toCompactTheme(state.theme)
        val uiTheme = UiTheme(compactTheme, compactTheme, compactTheme.name)
        val style = if (state.theme.isDark) StorytellerListViewStyle.DARK else StorytellerListViewStyle.LIGHT
        val dataModel = StorytellerClipsDataModel(
            "",
            uiTheme,
            style,
            20,
            StorytellerListViewCellType.SQUARE,
            context = contextMap
        )

        val onDataLoadStartedState = rememberUpdatedState(onDataLoadStarted)
        val onDataLoadCompleteState = rememberUpdatedState(onDataLoadComplete)
        // Keyed on selectedTab, so a tab switch builds a new delegate. Load callbacks then report
        // the tab that is now showing, not the one from before.
        val delegate = remember(selectedTab) {
            ClipsGridDelegate(selectedTab, onDataLoadStartedState, onDataLoadCompleteState)
        }

        if (clipKey != null) {
            StorytellerEntryPoint(
                rememberStorytellerGridState(),
                dataModel,
                true,
                true,
                delegate,
                modifier.fillMaxWidth(),
                isVisible,
                false,
                false,
                null,
                0f,
                rememberLazyListState(),
                clipKey
            )
        } else {
            // The search path has no feed type, so the tab becomes a sort order instead: Latest
            // sorts by date and Popular by likes.
            val sortOrder = when (state.selectedTab) {
                CategoryTab.LATEST -> SortOrder.DATE
                CategoryTab.POPULAR -> SortOrder.LIKES
            }
            StorytellerClipsGridForSearch(
                modifier,
                dataModel = dataModel,
                delegate = delegate,
                searchInput = SearchInput(
                    state.category.displayTitle ?: "",
                    SearchFilter(sortOrder),
                    true
                ),
                listState = rememberLazyListState(),
                topPadding = 0f,
                isVisible = isVisible
            )
        }
    }

    /**
     * Draws the header over the top of the list. Its height shrinks by the current scroll offset.
     * It fades from the expanded avatar layout into a one-line toolbar title as collapseFraction
     * goes from 0 to 1. Follow and unfollow clicks pass straight through to FollowButton.
     */
    @Composable
    fun CollapsingHeader(
        state: ClipFollowableProfileScreenState,
        profileTheme: ProfileTheme,
        expandedHeight: Dp,
        statusBarHeight: Dp,
        collapseFraction: Float,
        scrollOffsetPx: Float,
        fontFamily: FontFamily,
        onBack: () -> Unit,
        onFollow: () -> Unit,
        onUnfollow: () -> Unit
    ) {
        val density = LocalDensity.current
        // scrollOffsetPx arrives already clamped to the maximum offset, so the height never goes
        // below AvatarPlaceholderMinHeight. For example, 343 dp expanded with a 287 dp offset
        // gives 56 dp.
        val headerHeightPx = with(density) { expandedHeight.toPx() } - scrollOffsetPx
        // Whitespace is trimmed first, so a URL made only of spaces counts as no image.
        val backgroundImageUrl = state.headerImageUrl?.trim()?.takeIf { it.isNotEmpty() }
        // The header stays black while it is still partly expanded, and always when there is a
        // background image. It turns transparent only when it is fully collapsed with no image.
        val headerColor = if (collapseFraction < 1f || backgroundImageUrl != null) {
            Color.Black
        } else {
            Color.Transparent
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(with(density) { headerHeightPx.toDp() })
                .background(headerColor)
        ) {
            if (backgroundImageUrl != null) {
                ProfileHeaderBackground(backgroundImageUrl, Modifier.matchParentSize())
            }
            // Past halfway collapsed, a top gradient from 80% black to clear is drawn so the white
            // back icon and title stay readable over the image or list content.
            if (collapseFraction > 0.5f) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp + AvatarPlaceholderMinHeight)
                        .align(Alignment.TopStart)
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Black.copy(alpha = 0.8f), Color.Transparent)
                            )
                        )
                )
            }

            // The toolbar row slides up from below the expanded content as the header collapses
            val maxToolbarOffset = (CollapsedHeaderHeight - HeaderButtonSize - statusBarHeight).coerceAtLeast(0.dp)
            // The top padding is maxToolbarOffset × (1 − fraction). With a 24 dp status bar the
            // row starts 28 dp down when expanded and reaches the top at fraction 1. The fraction
            // is clamped so the padding never turns negative.
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .padding(top = (1f - collapseFraction.coerceIn(0f, 1f)) * maxToolbarOffset)
                    .height(HeaderButtonSize),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.size(HeaderButtonSize)
                ) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
                // The toolbar title's alpha equals collapseFraction, so it fades in while
                // ExpandedHeaderContent fades out. Weight 1 lets it fill the width after the back
                // button, with ellipsis on overflow.
                Text(
                    text = applyTextCase(profileTheme.title.textCase, state.category.displayTitle ?: ""),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = ContentPadding)
                        .graphicsLayer { alpha = collapseFraction },
                    color = Color(profileTheme.title.color),
                    fontSize = profileTheme.title.textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    lineHeight = profileTheme.title.lineHeight.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Added after the toolbar row, so in the Box it is drawn on top of it. Its top spacer
            // keeps the avatar below the toolbar area.
            ExpandedHeaderContent(
                state,
                profileTheme,
                expandedHeight,
                statusBarHeight,
                collapseFraction,
                fontFamily,
                onFollow,
                onUnfollow
            )
        }
    }

    /**
     * Lays out the expanded profile block: avatar, title, optional description and optional follow
     * button, with a faint divider at the bottom. The vertical sizes here must match the height
     * sum in ClipFollowableProfileScreenContent, or the content will be clipped or leave a gap.
     */
    @Composable
    fun ExpandedHeaderContent(
        state: ClipFollowableProfileScreenState,
        profileTheme: ProfileTheme,
        height: Dp,
        statusBarHeight: Dp,
        collapseFraction: Float,
        fontFamily: FontFamily,
        onFollow: () -> Unit,
        onUnfollow: () -> Unit
    ) {
        // Expanded content fades out faster than the header collapses
        val contentAlpha = (1f - collapseFraction * 1.2f).coerceIn(0f, 1f)
        // contentAlpha is set on both this Column and the inner one, and nested graphics layers
        // multiply. The inner block therefore ends up at contentAlpha squared: 0.4 becomes 0.16.
        // The first term reaches zero at a collapse fraction of about 0.83.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .graphicsLayer { alpha = contentAlpha }
                .padding(horizontal = ContentPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Reserves the part of the collapsed header that lies below the status bar, so the
            // avatar starts below the toolbar row.
            Spacer(modifier = Modifier.height((CollapsedHeaderHeight - statusBarHeight).coerceAtLeast(0.dp)))
            // graphicsLayer translation works in pixels. Halfway collapsed, the block moves up 75
            // px and fully collapsed 150 px, with no change to layout size.
            val contentOffset = lerp(0f, 150f, collapseFraction)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = SectionPadding)
                    .graphicsLayer {
                        translationY = -contentOffset
                        alpha = contentAlpha
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(state.category.thumbnailUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = state.category.displayTitle,
                    modifier = Modifier
                        .size(AvatarSize)
                        .clip(CircleShape)
                        .border(BorderWidth, ImageBorderColor, CircleShape)
                        .background(Color.DarkGray, CircleShape),
                    contentScale = ContentScale.Crop
                )

                Spacer(modifier = Modifier.height(MediumSpacing))

                Text(
                    text = applyTextCase(profileTheme.title.textCase, state.category.displayTitle ?: ""),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(profileTheme.title.color),
                    fontSize = profileTheme.title.textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = profileTheme.title.lineHeight.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The same non-blank test decides whether the height calculation adds room for the
                // description. Changing one without the other misaligns the header.
                val description = state.category.description
                if (description != null && !description.isBlank()) {
                    Spacer(modifier = Modifier.height(TinySpacing))
                    Text(
                        text = applyTextCase(profileTheme.description.textCase, description),
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(profileTheme.description.color),
                        fontSize = profileTheme.description.textSize.sp,
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = profileTheme.description.lineHeight.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }

                Spacer(modifier = Modifier.height(MediumSpacing))

                // The same shouldShowFollowButton call also drives followButtonHeight in
                // ClipFollowableProfileScreenContent, so both places agree on whether the button
                // takes space.
                if (state.followableCategoriesConfig.shouldShowFollowButton(
                        state.isFollowing,
                        state.category.type,
                        FollowableCategoryRef(state.category)
                    )
                ) {
                    FollowButton(profileTheme, state.isFollowing, fontFamily, onFollow, onUnfollow)
                }
            }
            // Takes the space left over in the fixed-height Column, which keeps the divider at the
            // bottom edge when the expanded height is greater than the content.
            Spacer(modifier = Modifier.weight(1f))
            // A one-pixel divider fading from clear through 20% white to clear again, left to
            // right.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(
                        Brush.horizontalGradient(
                            listOf(Color.Transparent, Color.White.copy(alpha = 0.2f), Color.Transparent)
                        )
                    )
            )
        }
    }

    /**
     * A pill button whose text, colours and click action flip with isFollowing. When not following
     * it calls onFollow. When following it calls onUnfollow, which
     * ClipFollowableProfileScreenDirection wires to opening the unfollow confirmation dialog.
     */
    @Composable
    fun FollowButton(
        profileTheme: ProfileTheme,
        isFollowing: Boolean,
        fontFamily: FontFamily,
        onFollow: () -> Unit,
        onUnfollow: () -> Unit
    ) {
        val buttonTheme = profileTheme.followButton
        val colors = if (isFollowing) buttonTheme.following else buttonTheme.notFollowing
        val density = LocalDensity.current
        // The taller of text size and line height, in dp, plus 8 dp, with at least 28 dp. For
        // example, 14 sp with a 20 sp line height at font scale 1 gives 28 dp, and a 24 sp line
        // height gives 32 dp. The header height calculation uses the same formula.
        val textHeight = maxOf(
            with(density) { buttonTheme.title.textSize.sp.toDp() },
            with(density) { buttonTheme.title.lineHeight.sp.toDp() }
        )
        val buttonHeight = (8.dp + textHeight).coerceAtLeast(28.dp)

        // While following, the button reads as unfollow, and otherwise as follow. The text then
        // gets the configured text case.
        val label = if (isFollowing) {
            stringResource(R.string.storyteller_accessibility_unfollow)
        } else {
            stringResource(R.string.storyteller_accessibility_follow)
        }
        val text = applyTextCase(buttonTheme.title.textCase, label)

        // clickable comes before padding, so the whole pill, padding included, responds to taps.
        Box(
            modifier = Modifier
                .height(buttonHeight)
                .widthIn(min = FollowButtonMinWidth)
                .clickable { if (isFollowing) onUnfollow() else onFollow() }
                .background(Color(colors.backgroundColor), RoundedCornerShape(buttonTheme.cornerRadius.dp))
                .padding(horizontal = FollowButtonPadding, vertical = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = Color(colors.textColor),
                fontSize = buttonTheme.title.textSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = buttonTheme.title.lineHeight.sp,
                softWrap = false,
                maxLines = 1
            )
        }
    }

    /**
     * Composes hidden copies of the stories row and the clips grid for each feed that is enabled
     * but not loaded yet. This starts the loading that moves the screen out of LOADING, while the
     * layout still shows no sections. Once a feed reports loaded, its loader leaves the
     * composition and the visible section takes over.
     */
    @Composable
    fun ProfileContentLoaders(
        state: ClipFollowableProfileScreenState,
        contentAvailability: ProfileContentAvailability,
        contextMap: Map<String, Any>?,
        onStoriesLoadStarted: () -> Unit,
        onStoriesLoadComplete: (Boolean, Int) -> Unit,
        onClipsLoadStarted: (CategoryTab) -> Unit,
        onClipsLoadComplete: (CategoryTab, Boolean, Int) -> Unit
    ) {
        // Preview rendering must not start network loading, so nothing is composed there.
        if (LocalInspectionMode.current) {
            return
        }
        if (contentAvailability.showStories && !state.storiesFeedState.isLoaded) {
            FollowableCategoryStoriesRow(
                state = state,
                contextMap = contextMap,
                isVisible = false,
                onDataLoadStarted = onStoriesLoadStarted,
                onDataLoadComplete = onStoriesLoadComplete
            )
        }
        // Only the selected tab's feed state is checked, so switching to a tab that has not loaded
        // brings the clips loader back.
        if (contentAvailability.showClips && !state.clipsFeedState(state.selectedTab).isLoaded) {
            FollowableCategoryClipsGrid(
                state = state,
                contextMap = contextMap,
                isVisible = false,
                onDataLoadStarted = onClipsLoadStarted,
                onDataLoadComplete = onClipsLoadComplete
            )
        }
    }

    /**
     * A section title above the visible stories row. In preview mode the row is replaced by the
     * static placeholder cards.
     */
    @Composable
    fun StoriesSection(
        state: ClipFollowableProfileScreenState,
        contextMap: Map<String, Any>?,
        fontFamily: FontFamily,
        onDataLoadStarted: () -> Unit,
        onDataLoadComplete: (Boolean, Int) -> Unit
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = MinSectionHeight)
                    .padding(horizontal = ScreenPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The header string gets the theme's title case and the list title size and line
                // height. The colour follows primaryTextColor, so it stays readable on both light
                // and dark backgrounds.
                Text(
                    text = applyTitleCaseFromTheme(
                        stringResource(R.string.storyteller_search_stories_header),
                        state.theme
                    ),
                    color = Color(primaryTextColor(state.theme)),
                    fontSize = state.theme.lists.title.textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    lineHeight = state.theme.lists.title.lineHeight.sp
                )
            }
            if (LocalInspectionMode.current) {
                ProfileStoriesPreviewPlaceholder(fontFamily, Color(primaryTextColor(state.theme)))
            } else {
                FollowableCategoryStoriesRow(
                    Modifier.fillMaxWidth(),
                    state,
                    contextMap,
                    true,
                    onDataLoadStarted,
                    onDataLoadComplete
                )
            }
        }
    }

    /**
     * The visible clips grid, filling the list item width with screen padding. In preview mode it
     * is replaced by a fixed 300 dp placeholder box.
     */
    @Composable
    fun ClipsGridSection(
        state: ClipFollowableProfileScreenState,
        contextMap: Map<String, Any>?,
        fontFamily: FontFamily,
        onDataLoadStarted: (CategoryTab) -> Unit,
        onDataLoadComplete: (CategoryTab, Boolean, Int) -> Unit
    ) {
        if (LocalInspectionMode.current) {
            ProfilePreviewPlaceholder(300.dp, fontFamily, Color(primaryTextColor(state.theme)))
        } else {
            FollowableCategoryClipsGrid(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = ScreenPadding),
                state,
                contextMap,
                true,
                onDataLoadStarted,
                onDataLoadComplete
            )
        }
    }

    /**
     * A row with tabs for each CategoryTab in declaration order, with an optional section title
     * first. With the title, the title takes the spare width and the tabs sit at the end. Without
     * it, when only clips are shown, the tabs are centred.
     */
    @Composable
    fun ClipsSectionHeader(
        profileTheme: ProfileTheme,
        theme: UiTheme.Theme,
        selectedTab: CategoryTab,
        fontFamily: FontFamily,
        showTitle: Boolean,
        onTabSelected: (CategoryTab) -> Unit
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = MinSectionHeight)
                .padding(horizontal = ScreenPadding),
            horizontalArrangement = Arrangement.spacedBy(
                HeaderSpacing,
                if (showTitle) Alignment.Start else Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showTitle) {
                Text(
                    text = applyTitleCaseFromTheme(
                        stringResource(R.string.storyteller_search_clips_header),
                        theme
                    ),
                    modifier = Modifier.weight(1f),
                    color = Color(primaryTextColor(theme)),
                    fontSize = theme.lists.title.textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    lineHeight = theme.lists.title.lineHeight.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            CategoryTab.entries.forEach { tab ->
                val isSelected = tab == selectedTab
                val label = when (tab) {
                    CategoryTab.LATEST -> "Latest"
                    CategoryTab.POPULAR -> "Popular"
                }
                Column(
                    modifier = Modifier
                        .heightIn(min = TabMinHeight)
                        .widthIn(min = TabMinWidth)
                        .clickable { onTabSelected(tab) }
                        .padding(vertical = 4.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val tabsTheme = profileTheme.tabs
                    Text(
                        text = applyTextCase(tabsTheme.title.textCase, label),
                        color = Color(if (isSelected) tabsTheme.activeColor else tabsTheme.inactiveColor),
                        fontSize = tabsTheme.title.textSize.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = tabsTheme.title.lineHeight.sp
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Box(
                        modifier = Modifier
                            .width(IndicatorWidth)
                            .height(IndicatorHeight)
                            .background(
                                if (isSelected) Color(profileTheme.accentColor) else Color.Transparent,
                                RoundedCornerShape(1.dp)
                            )
                    )
                }
            }
        }
    }

    /**
     * Connects the screen to its ViewModel. It builds the clips component for this category and
     * theme, gets a ViewModel keyed on the category name and adds the resolved theme and header
     * image to each state read. It then maps every content callback to a ViewModel call or to one
     * of the outer callbacks.
     */
    @Composable
    fun ClipFollowableProfileScreenDirection(
        category: StorytellerCategory,
        headerImageUrl: String?,
        modifier: Modifier,
        followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
        theme: UiTheme.Theme?,
        followableLayoutState: FollowableState,
        contextMap: Map<String, Any>?,
        onClose: LaunchFollowableLayoutCollect,
        onFollowed: () -> Unit,
        onUnfollowed: () -> Unit,
        onLimitDialogAction: (String) -> Unit,
        onDismissLimitDialog: () -> Unit
    ) {
        val component = rememberComponent { parent -> ClipsComponent(parent, category, theme) }
        // Keying on category.name gives each category its own ViewModel instance in the owner's
        // store, so opening another category does not reuse this one's state.
        val viewModel: ClipFollowableProfileViewModel = viewModel(
            key = category.name,
            factory = ClipFollowableProfileViewModelFactory(component)
        )
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val systemInDarkTheme = isSystemInDarkTheme()
        val resolvedTheme = viewModel.resolveTheme(systemInDarkTheme)
        // The theme and header image URL are added on each recomposition, not kept in the
        // ViewModel's flow, so they always match the current system mode and argument.
        val state = uiState.copy(theme = resolvedTheme, headerImageUrl = headerImageUrl)

        // Runs again only when a different holder instance arrives. Changes made inside the same
        // instance do not push new limits.
        LaunchedEffect(followableCategoriesLimitsHolder) {
            viewModel.setFollowableCategoriesLimits(followableCategoriesLimitsHolder)
        }

        // The effect is composed only while the layout is open. It therefore fires when the screen
        // opens and whenever the system dark mode changes after that, not while the screen is
        // closed.
        if (followableLayoutState.status.value == FollowableLayoutStatus.Opened) {
            LaunchedEffect(systemInDarkTheme) {
                viewModel.onThemeChanged(systemInDarkTheme)
            }
        }

        // The arguments map by position to onBack, onFollowClick, onUnfollowConfirm,
        // onUnfollowClick, onDismissLimitDialog, onLimitDialogAction, onTabSelected and the four
        // load callbacks. The unfollow click only toggles the confirmation dialog, and the real
        // unfollow happens on confirm.
        ClipFollowableProfileScreenContent(
            modifier,
            state,
            contextMap,
            onClose,
            { viewModel.follow(onFollowed) },
            { viewModel.unfollow(onUnfollowed) },
            { viewModel.toggleUnfollowDialog() },
            {
                // The ViewModel clears its dialog flag before the outer dismiss callback runs.
                viewModel.dismissLimitDialog()
                onDismissLimitDialog()
            },
            onLimitDialogAction,
            viewModel::selectTab,
            viewModel::onStoriesDataLoadStarted,
            viewModel::onStoriesDataLoadComplete,
            viewModel::onClipsDataLoadStarted,
            viewModel::onClipsDataLoadComplete
        )
    }

    /**
     * Lays out the whole screen. It derives a ProfileTheme from the settings, picks the layout
     * from the feed load states, measures the expanded header and tracks the scroll offset that
     * collapses it. The list, header, overlays and dialogs are stacked in one Box in that order,
     * so later ones draw on top.
     */
    @Composable
    fun ClipFollowableProfileScreenContent(
        modifier: Modifier,
        state: ClipFollowableProfileScreenState,
        contextMap: Map<String, Any>?,
        onBack: () -> Unit,
        onFollowClick: () -> Unit,
        onUnfollowConfirm: () -> Unit,
        onUnfollowClick: () -> Unit,
        onDismissLimitDialog: () -> Unit,
        onLimitDialogAction: (String) -> Unit,
        onTabSelected: (CategoryTab) -> Unit,
        onStoriesLoadStarted: () -> Unit,
        onStoriesLoadComplete: (Boolean, Int) -> Unit,
        onClipsLoadStarted: (CategoryTab) -> Unit,
        onClipsLoadComplete: (CategoryTab, Boolean, Int) -> Unit
    ) {
        // Built again only when the resolved theme or the settings theme changes. Dark mode reads
        // the dark profile screen settings and light mode the light ones. Every missing setting
        // falls back to a default taken from the base theme colours.
        val profileTheme = remember(state.theme, state.settingsTheme) {
            val theme = state.theme
            val settingsTheme = state.settingsTheme
            val profileScreen = if (theme.isDark) {
                settingsTheme?.dark?.profileScreen
            } else {
                settingsTheme?.light?.profileScreen
            }
            val primary = theme.colors.white.primary
            val primaryText = if (theme.isDark) theme.colors.white.primary else theme.colors.black.primary

            val availabilitySettings = profileScreen?.contentAvailability
            val clips = availabilitySettings?.clips
            val stories = availabilitySettings?.stories
            // Configured availability is used only when both flags are present and at least one is
            // true. Otherwise, for example when both are false or either is missing, it falls back
            // to (true, false), in the same clips-then-stories order, which shows clips only.
            val contentAvailability = if (clips != null && stories != null && (clips || stories)) {
                ProfileContentAvailability(clips, stories)
            } else {
                ProfileContentAvailability(true, false)
            }

            val titleTheme = toProfileTextTheme(profileScreen?.title, 22, 28, primary)
            val descriptionTheme = toProfileTextTheme(profileScreen?.description, 16, 21, withAlpha(primary, 0.85))

            val followButton = profileScreen?.followButton
            val followingBackground = withAlpha(primary, 0.2)
            val accent = theme.colors.primary
            // A negative configured radius counts as unset and gives 8.
            val cornerRadius = followButton?.cornerRadius?.takeIf { it >= 0 } ?: 8
            val buttonTitle = followButton?.title
            val buttonTitleTheme = ProfileTitleTheme(
                sizeOrDefault(buttonTitle?.textSize, 14),
                sizeOrDefault(buttonTitle?.lineHeight, 20),
                toTextCaseTheme(buttonTitle?.textCase)
            )
            val following = followButton?.following
            val followingColors = FollowButtonColors(
                parseColorOrDefault(following?.textColor, primary),
                parseColorOrDefault(following?.backgroundColor, followingBackground)
            )
            val notFollowing = followButton?.notFollowing
            val followButtonTheme = FollowButtonTheme(
                cornerRadius,
                buttonTitleTheme,
                followingColors,
                FollowButtonColors(
                    parseColorOrDefault(notFollowing?.textColor, primary),
                    parseColorOrDefault(notFollowing?.backgroundColor, accent)
                )
            )

            val tabs = profileScreen?.tabs
            // Inactive tabs default to the primary text colour at 70% alpha.
            val inactiveTabColor = withAlpha(primaryText, 0.7)
            val tabTitle = tabs?.title
            val tabTitleTheme = ProfileTitleTheme(
                sizeOrDefault(tabTitle?.textSize, 16),
                sizeOrDefault(tabTitle?.lineHeight, 21),
                toTextCaseTheme(tabTitle?.textCase)
            )
            ProfileTheme(
                contentAvailability,
                titleTheme,
                descriptionTheme,
                followButtonTheme,
                ProfileTabsTheme(
                    tabTitleTheme,
                    parseColorOrDefault(tabs?.activeColor, primaryText),
                    parseColorOrDefault(tabs?.inactiveColor, inactiveTabColor)
                ),
                theme.colors.primary
            )
        }

        // The list background is the black primary in dark mode and the white primary in light
        // mode, the opposite of primaryTextColor.
        val backgroundColor = Color(
            if (state.theme.isDark) state.theme.colors.black.primary else state.theme.colors.white.primary
        )
        val textColor = Color(primaryTextColor(state.theme))

        val contentAvailability = profileTheme.contentAvailability
        val storiesFeedState = state.storiesFeedState
        val clipsFeedState = state.clipsFeedState(state.selectedTab)
        // Any enabled feed that has not loaded holds the whole screen in LOADING, so sections
        // never show half-loaded. Only the selected tab's clips state counts.
        val contentLayout = if (
            contentAvailability.showStories && !storiesFeedState.isLoaded ||
            contentAvailability.showClips && !clipsFeedState.isLoaded
        ) {
            ProfileContentMode.LOADING
        } else {
            val hasStories = contentAvailability.showStories && storiesFeedState.hasContent
            val hasClips = contentAvailability.showClips && clipsFeedState.hasContent
            // With both loaded, the layout depends on which enabled feeds have content. For
            // example, stories enabled with content and clips enabled but empty give STORIES_ONLY,
            // and nothing with content gives EMPTY.
            when {
                hasStories && hasClips -> ProfileContentMode.FULL
                hasClips -> ProfileContentMode.CLIPS_ONLY
                hasStories -> ProfileContentMode.STORIES_ONLY
                else -> ProfileContentMode.EMPTY
            }
        }

        val fontFamily = getComposeFontFamily(state.theme.font, LocalContext.current)
        val density = LocalDensity.current
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        // The root insets can be missing, for example before the view is attached, and then the
        // status bar height is taken as 0.
        val statusBarTop = ViewCompat.getRootWindowInsets(LocalView.current)
            ?.getInsets(WindowInsetsCompat.Type.statusBars())
            ?.top ?: 0
        val statusBarHeight = with(density) { statusBarTop.toDp() }

        // Height of the expanded header, built from the heights of its parts
        val topAreaHeight = (CollapsedHeaderHeight - statusBarHeight).coerceAtLeast(0.dp)
        val titleHeight = maxOf(
            with(density) { profileTheme.title.textSize.sp.toDp() },
            with(density) { profileTheme.title.lineHeight.sp.toDp() }
        )
        val description = state.category.description
        val descriptionLineHeight: Dp? = if (description != null && !description.isBlank()) {
            maxOf(
                with(density) { profileTheme.description.textSize.sp.toDp() },
                with(density) { profileTheme.description.lineHeight.sp.toDp() }
            )
        } else {
            null
        }
        // Mirrors the FollowButton height formula, with 8 dp plus the taller text metric and at
        // least 28 dp, and only when the button will show.
        val followButtonHeight: Dp? = if (
            state.followableCategoriesConfig.shouldShowFollowButton(
                state.isFollowing,
                state.category.type,
                FollowableCategoryRef(state.category)
            )
        ) {
            val buttonTextHeight = maxOf(
                with(density) { profileTheme.followButton.title.textSize.sp.toDp() },
                with(density) { profileTheme.followButton.title.lineHeight.sp.toDp() }
            )
            (8.dp + buttonTextHeight).coerceAtLeast(28.dp)
        } else {
            null
        }
        // Room for two description lines, matching maxLines = 2, plus the gap above. A 21 dp line
        // gives 46 dp, and no description adds nothing.
        val descriptionBlockHeight = if (descriptionLineHeight != null) {
            descriptionLineHeight * 2 + TinySpacing
        } else {
            0.dp
        }
        val contentHeight = topAreaHeight + AvatarSize + MediumSpacing + titleHeight +
            descriptionBlockHeight + MediumSpacing
        val fullContentHeight = contentHeight + (followButtonHeight ?: 0.dp)
        val expandedContentHeight = 1.dp + fullContentHeight
        // The expanded height is the largest of the capped width minus the status bar, the
        // measured content plus a 1 dp divider, and the minimum. For example, 360 dp wide with a
        // 24 dp status bar gives 336. Content of 76 + 132 + 16 + 28 + 46 + 16 + 28 + 1 = 343, so
        // 343 dp is used.
        val expandedHeight = maxOf(
            minOf(screenWidth, MaxContentWidth) - statusBarHeight,
            expandedContentHeight,
            AvatarPlaceholderMinHeight
        )
        val expandedHeightPx = with(density) { expandedHeight.toPx() }
        // How far the header can collapse, in pixels. With a 343 dp expanded height that is 343 −
        // 56 = 287 dp. It is zero when the header is already at its minimum.
        val maxScrollOffset = (expandedHeightPx - with(density) { AvatarPlaceholderMinHeight.toPx() })
            .coerceAtLeast(0f)

        // Key for the saved scroll state, unique per category
        val category = state.category
        val type = category.type?.takeIf { !it.isBlank() }
        val externalId = category.externalId?.takeIf { !it.isBlank() }
        val name = category.name.takeIf { !it.isBlank() }
        // Joins the non-blank type, external id and name with colons, for example "topic:News"
        // when there is no external id. If all three are blank it uses "category", so the saveable
        // keys below are always non-empty.
        val scrollKey = listOfNotNull(type, externalId, name).joinToString(":").ifBlank { "category" }

        // Both saveables are keyed on scrollKey, so a different category starts with a fresh
        // offset of 0 and a fresh list position. The same category gets its saved values back.
        val scrollOffset = rememberSaveable(scrollKey, saver = ScrollOffsetSaver) { mutableFloatStateOf(0f) }
        val listState = rememberSaveable(scrollKey, saver = LazyListState.Saver) { LazyListState() }
        // The stored offset is clamped before use, so a value saved under a larger maximum cannot
        // push the header below its minimum.
        val clampedOffset = scrollOffset.floatValue.coerceIn(0f, maxScrollOffset.coerceAtLeast(0f))
        // The list's top spacer shrinks as the header collapses, so list content starts right
        // below the header's current bottom edge.
        val contentTopPadding = with(density) { (expandedHeightPx - clampedOffset).toDp() }
        // Offset over maximum. For example, 143.5 dp of 287 dp gives 0.5. With no room to collapse
        // the fraction stays 0 and avoids dividing by zero.
        val collapseFraction = if (maxScrollOffset <= 0f) {
            0f
        } else {
            (clampedOffset / maxScrollOffset).coerceIn(0f, 1f)
        }

        // When a new layout lowers the maximum, for example a shorter description, the stored
        // offset is pulled down to it. The saved value then no longer goes past the new limit.
        LaunchedEffect(maxScrollOffset) {
            if (scrollOffset.floatValue > maxScrollOffset) {
                scrollOffset.floatValue = maxScrollOffset
            }
        }
        // The connection gets the same MutableFloatState that this composable reads. It is built
        // again when the maximum or the category changes, so it never holds an old limit.
        val nestedScrollConnection = remember(maxScrollOffset, scrollKey) {
            CollapsingHeaderNestedScrollConnection(maxScrollOffset, scrollOffset)
        }

        // The nested scroll connection sits on the parent Box, so it sees the LazyColumn's scroll
        // deltas before and after the list uses them.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black)
                .statusBarsPadding()
                .nestedScroll(nestedScrollConnection)
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                state = listState
            ) {
                // The first list item is a spacer as tall as the visible header, so the list's own
                // scrolling and the header offset move together.
                item { Spacer(modifier = Modifier.height(contentTopPadding)) }
                // Always present, even during LOADING when no section item exists. This is where
                // the hidden feeds that end the loading state are composed.
                item {
                    ProfileContentLoaders(
                        state,
                        contentAvailability,
                        contextMap,
                        onStoriesLoadStarted,
                        onStoriesLoadComplete,
                        onClipsLoadStarted,
                        onClipsLoadComplete
                    )
                }
                // LOADING and EMPTY add no section items. Their indicators are drawn as overlays
                // further down, outside the list.
                when (contentLayout) {
                    ProfileContentMode.FULL -> {
                        item {
                            StoriesSection(state, contextMap, fontFamily, onStoriesLoadStarted, onStoriesLoadComplete)
                        }
                        item {
                            ClipsSectionHeader(profileTheme, state.theme, state.selectedTab, fontFamily, true, onTabSelected)
                        }
                        item {
                            ClipsGridSection(state, contextMap, fontFamily, onClipsLoadStarted, onClipsLoadComplete)
                        }
                    }
                    ProfileContentMode.STORIES_ONLY -> {
                        item {
                            StoriesSection(state, contextMap, fontFamily, onStoriesLoadStarted, onStoriesLoadComplete)
                        }
                    }
                    ProfileContentMode.CLIPS_ONLY -> {
                        item {
                            ClipsSectionHeader(profileTheme, state.theme, state.selectedTab, fontFamily, false, onTabSelected)
                        }
                        item {
                            ClipsGridSection(state, contextMap, fontFamily, onClipsLoadStarted, onClipsLoadComplete)
                        }
                    }
                    ProfileContentMode.LOADING, ProfileContentMode.EMPTY -> Unit
                }
            }

            // Composed after the list, so it draws on top of it. It gets the clamped offset in
            // pixels for its height and the fraction for its fades.
            CollapsingHeader(
                state,
                profileTheme,
                expandedHeight,
                statusBarHeight,
                collapseFraction,
                clampedOffset,
                fontFamily,
                onBack,
                onFollowClick,
                onUnfollowClick
            )

            // The loading and empty overlays are padded down by the same top spacing as the list,
            // so they cover the content area and leave the header visible.
            when (contentLayout) {
                ProfileContentMode.LOADING -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = contentTopPadding)
                    ) {
                        ClipLoadingState(Color(state.theme.colors.primary), backgroundColor)
                    }
                }
                ProfileContentMode.FULL,
                ProfileContentMode.CLIPS_ONLY,
                ProfileContentMode.STORIES_ONLY -> Unit
                ProfileContentMode.EMPTY -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = contentTopPadding)
                    ) {
                        NoCategoriesFound(textColor)
                    }
                }
            }

            if (state.showUnfollowDialog) {
                // The confirm action does the real unfollow. The second argument toggles the
                // dialog flag again, so dismissing closes it without unfollowing.
                UnfollowConfirmationDialog(onUnfollowConfirm, onUnfollowClick)
            }
            if (state.showLimitDialog) {
                // The limit shown comes from the follow configuration for this category's type.
                val limit = state.followableCategoriesConfig.limitFor(state.category.type)
                FollowableCategoryLimitDialog(limit!!, onDismissLimitDialog, onLimitDialogAction)
            }
        }
    }

    /**
     * A grey rounded box with a fixed label, standing in for the clips grid in preview mode at the
     * height the caller passes.
     */
    @Composable
    fun ProfilePreviewPlaceholder(
        height: Dp,
        fontFamily: FontFamily,
        textColor: Color
    ) {
        val label = "Clips Grid Placeholder"
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .padding(horizontal = ScreenPadding)
                .background(Color.Gray.copy(alpha = 0.2f), RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = label,
                color = textColor.copy(alpha = 0.5f),
                fontFamily = fontFamily
            )
        }
    }

    /**
     * A cropped header background image under a gradient from clear to 70% black, which darkens
     * the lower part behind the avatar and text. Previews show a bundled drawable instead of
     * loading the URL.
     */
    @Composable
    fun ProfileHeaderBackground(
        imageUrl: String,
        modifier: Modifier
    ) {
        val context = LocalContext.current
        // Remembered per URL, so recomposition during scrolling does not rebuild the image
        // request.
        val request = remember(imageUrl) {
            ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build()
        }
        Box(modifier = modifier.background(Color.Black)) {
            if (LocalInspectionMode.current) {
                Image(
                    painter = painterResource(R.drawable.storyteller_im_compose_preview),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
            }
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Color.Black.copy(alpha = 0.7f))
                        )
                    )
            )
        }
    }

    /**
     * Only the list row and grid settings change, through positional copy arguments. All other
     * theme values pass through unchanged. Both feed composables use this, so their cells share
     * the same compact spacing.
     */
    fun toCompactTheme(theme: UiTheme.Theme): UiTheme.Theme = theme.copy(
        lists = theme.lists.copy(
            row = theme.lists.row.copy(8, 16, 16),
            grid = theme.lists.grid.copy(8)
        )
    )

    /**
     * Returns the white primary colour in dark mode and the black primary colour in light mode. It
     * is used for section titles, placeholders and the empty state.
     */
    fun primaryTextColor(theme: UiTheme.Theme): Int =
        if (theme.isDark) theme.colors.white.primary else theme.colors.black.primary
}
