/*
 * Renders the profile screen for a followable category. It first resolves a profile theme from the
 * settings theme, with fallbacks taken from the app theme, then picks a content mode from the
 * stories and clips feed states. It also computes how tall the expanded header must be. The amount
 * the header has collapsed is kept in saveable state keyed per category. That state is shared
 * between the nested-scroll connection and the header, so scrolling the list shrinks the header,
 * while the list, the overlays and the dialogs are layered in one Box.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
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
import androidx.compose.ui.text.TextStyle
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
import androidx.lifecycle.viewModelScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.followcategory.SpecificCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.components.FollowableCategoryLimitDialog
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.withAlpha
import com.torsano.ui.common.applyTextCase
import com.torsano.ui.compose.categories.results.NoCategoriesFound
import com.torsano.ui.compose.categories.util.getComposeFontFamily
import com.torsano.ui.compose.search.applyTitleCaseFromTheme
import com.torsano.ui.di.CategoryFeedComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.compose.clips.ClipsCategoryFeedApi
import com.torsano.ui.pager.clips.categorydetails.UnfollowDialog
import dagger.internal.Preconditions
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun createCategoryFeedComponent(
    parent: StorytellerComponent,
    category: StorytellerCategory,
    theme: UiTheme.Theme?,
): ClipsCategoryFeedApi {
    // The global component is shared by the new category feed component.
    Preconditions.checkNotNull(category)
    return CategoryFeedComponent(parent, category, theme)
}

// Follows the category when the limit allows it, otherwise shows the follow limit dialog.
internal fun onFollowClicked(viewModel: ClipFollowableCategoryViewModel, onDone: () -> Unit) {
    val followStatuses: FollowableCategoriesLimitsHolder = viewModel.mutableState.value.followableCategoriesLimitsHolder
    // `getCategoryStatus` may return null when there is no status for this category type, which
    // leads to the limit check instead.
    val status: SpecificCategoryStatusModel? = followStatuses.getCategoryStatus(viewModel.category.type)
    if (status != null && status.canFollowMoreCategories) {
        // The follow runs asynchronously, so the delegate below is notified before
        // `FollowCategoryLambda` finishes.
        viewModel.viewModelScope.launch { FollowCategoryLambda(viewModel)() }
        if (!viewModel.isFollowHandledByStorytellerUseCase()) {
            Storyteller.storytellerDelegate?.categoryFollowActionTaken(viewModel.category, true)
        }
    } else if (followStatuses.getCategoryLimit(viewModel.category.type) != null) {
        viewModel.mutableState.update { it.copy(limitDialogIsShowing = true) }
    }
    // `onDone` runs on every path, whether or not a follow started.
    onDone()
}

internal fun onUnfollowConfirmed(viewModel: ClipFollowableCategoryViewModel, onDone: () -> Unit) {
    // The visibility flag is flipped rather than cleared, so this closes the unfollow dialog only
    // when it was open.
    viewModel.mutableState.update { it.copy(followableConfirmationDialogIsShowed = !it.followableConfirmationDialogIsShowed) }
    viewModel.viewModelScope.launch { UnfollowCategoryLambda(viewModel)() }
    if (!viewModel.isFollowHandledByStorytellerUseCase()) {
        Storyteller.storytellerDelegate?.categoryFollowActionTaken(viewModel.category, false)
    }
    onDone()
}

internal fun toggleUnfollowDialog(viewModel: ClipFollowableCategoryViewModel) {
    viewModel.mutableState.update { it.copy(followableConfirmationDialogIsShowed = !it.followableConfirmationDialogIsShowed) }
}

internal fun dismissFollowLimitDialog(viewModel: ClipFollowableCategoryViewModel, onDone: () -> Unit) {
    viewModel.mutableState.update { it.copy(limitDialogIsShowing = false) }
    onDone()
}

internal fun selectTab(viewModel: ClipFollowableCategoryViewModel, tab: CategoryTab) {
    // The state is replaced only when the tab differs, so selecting the current tab leaves the
    // same instance in place.
    viewModel.mutableState.update { state ->
        if (state.selectedTab != tab) state.copy(selectedTab = tab) else state
    }
}

internal fun resetListState(viewModel: ClipFollowableCategoryViewModel) {
    // A reset is skipped while a load is in progress, so that load's state is not discarded.
    viewModel.mutableState.update { state ->
        if (state.storiesFeedState.hasCompleted) state.copy(storiesFeedState = ProfileContentFeedState()) else state
    }
}

// A failed load keeps content that is already shown.
internal fun updateListState(viewModel: ClipFollowableCategoryViewModel, isSuccess: Boolean, itemCount: Int) {
    viewModel.mutableState.update { state ->
        val listState = if (!isSuccess && state.storiesFeedState.hasContent) {
            state.storiesFeedState
        } else {
            // The flag is true only for a success with at least one item: success with 5 items
            // gives true, while success with 0 items or a failure without content gives false.
            ProfileContentFeedState(isSuccess && itemCount > 0)
        }
        state.copy(storiesFeedState = listState)
    }
}

internal fun resetTabListState(viewModel: ClipFollowableCategoryViewModel, tab: CategoryTab) {
    viewModel.mutableState.update { state ->
        if (state.getClipFeedState(tab).hasCompleted) {
            // Adding the pair to the map replaces any earlier entry for this tab and leaves the
            // other tabs as they are.
            state.copy(clipFeedStates = state.clipFeedStates + (tab to ProfileContentFeedState()))
        } else {
            state
        }
    }
}

internal fun updateTabListState(viewModel: ClipFollowableCategoryViewModel, tab: CategoryTab, isSuccess: Boolean, itemCount: Int) {
    viewModel.mutableState.update { state ->
        val feedState = state.getClipFeedState(tab).let { current ->
            if (isSuccess || !current.hasContent) ProfileContentFeedState(isSuccess && itemCount > 0) else current
        }
        state.copy(clipFeedStates = state.clipFeedStates + (tab to feedState))
    }
}

/**
 * A fresh holder for the scroll offset, which starts at 0.
 */
internal fun initialScrollOffsetState(): MutableFloatState = mutableFloatStateOf(0f)

internal fun initialListState(): LazyListState = LazyListState()

internal fun LazyListScope.profileContent(
    layout: ProfileContentMode,
    topSpacing: Dp,
    state: ClipFollowableProfileScreenState,
    header: ContentAvailabilityTheme,
    clipFeedStates: Map<String, String>?,
    onListReset: () -> Unit,
    onListLoaded: (Boolean, Int) -> Unit,
    onTabListReset: (CategoryTab) -> Unit,
    onTabListLoaded: (CategoryTab, Boolean, Int) -> Unit,
    fontFamily: FontFamily?,
    colors: ProfileScreenTheme,
    onTabSelected: (CategoryTab) -> Unit,
) {
    // The top spacer is always the first item, whatever the layout.
    item { Spacer(Modifier.height(topSpacing)) }
    // The branch depends on the enum ordinal, so reordering `ProfileContentMode` entries changes which
    // sections appear; ordinal 4 adds only the spacer.
    when (layout.ordinal) {
        0 -> item {
            ProfileContentLoaders(state, header, clipFeedStates, onListReset, onListLoaded, onTabListReset, onTabListLoaded)
        }

        1 -> {
            // In this layout the plain list comes before the tabs, and the tab list follows the
            // tabs.
            item { StoriesSection(state, clipFeedStates, fontFamily, onListReset, onListLoaded) }
            item { ClipsSectionHeader(colors, state.theme, state.selectedTab, fontFamily, true, onTabSelected) }
            item { ClipsGridSection(state, clipFeedStates, fontFamily, onTabListReset, onTabListLoaded) }
        }

        2 -> {
            item { ClipsSectionHeader(colors, state.theme, state.selectedTab, fontFamily, false, onTabSelected) }
            item { ClipsGridSection(state, clipFeedStates, fontFamily, onTabListReset, onTabListLoaded) }
        }

        3 -> item { StoriesSection(state, clipFeedStates, fontFamily, onListReset, onListLoaded) }

        4 -> Unit

        else -> throw NoWhenBranchMatchedException()
    }
}

internal fun GraphicsLayerScope.applyAlpha(alpha: Float) {
    // Sets only the layer's alpha and leaves other layer properties unchanged.
    this.alpha = alpha
}

internal fun GraphicsLayerScope.applyTranslationAndAlpha(translationY: Float, alpha: Float) {
    this.translationY = translationY
    this.alpha = alpha
}

internal fun onTabClicked(onTabSelected: (CategoryTab) -> Unit, tab: CategoryTab) {
    onTabSelected(tab)
}

internal fun onFollowButtonClicked(isFollowing: Boolean, onUnfollowClick: () -> Unit, onFollowClick: () -> Unit) {
    // The current follow state picks the callback: following leads to unfollow, not following
    // leads to follow.
    if (isFollowing) {
        onUnfollowClick()
    } else {
        onFollowClick()
    }
}

private val TopBarHeight = 56.dp

// Horizontal padding of the section rows and grids
private val ContentPadding = 16.dp
// Gap between the clips title and the tabs
private val HeaderSpacing = 12.dp
// Minimum width of a tab
private val BackButtonSize = 48.dp
// Width and height of the selected tab's indicator bar
private val HeaderInset = 28.dp
private val BorderWidth = 2.dp
// Horizontal padding inside the follow button
private val FollowButtonPadding = 20.dp

@Composable
internal fun ClipsSectionHeader(
    theme: ProfileScreenTheme,
    uiTheme: UiTheme.Theme,
    selectedTab: CategoryTab,
    fontFamily: FontFamily?,
    showTitle: Boolean,
    onTabSelected: (CategoryTab) -> Unit,
) {
    // When the title is shown, its weight takes all free width and pushes the tabs to the end;
    // without it, spacedBy centers the tabs as a group.
    Row(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .heightIn(min = ButtonHeight)
            .padding(horizontal = ContentPadding),
        horizontalArrangement = Arrangement.spacedBy(HeaderSpacing, if (showTitle) Alignment.Start else Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showTitle) {
            Text(
                text = stringResource(R.string.storyteller_search_clips_header).applyTitleCaseFromTheme(uiTheme),
                modifier = androidx.compose.ui.Modifier.weight(1f),
                color = Color(uiTheme.primaryThemeColor()),
                fontSize = uiTheme.lists.title.textSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = uiTheme.lists.title.lineHeight.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Every enum entry is drawn in declaration order, so the selection only changes text color
        // and the indicator.
        CategoryTab.entries.forEach { tab ->
            val isSelected = tab == selectedTab
            // The when is used as an expression, so a new CategoryTab value will not compile
            // until it gets a label here.
            val label = when (tab) {
                CategoryTab.LATEST -> "Latest"
                CategoryTab.POPULAR -> "Popular"
            }
            // clickable comes before padding, so the 4dp vertical padding is part of the tap area.
            Column(
                modifier = androidx.compose.ui.Modifier
                    .heightIn(min = CloseButtonSize)
                    .widthIn(min = BackButtonSize)
                    .clickable { onTabSelected(tab) }
                    .padding(vertical = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = theme.tabs.title.textCase.applyTextCase(label),
                    color = Color(if (isSelected) theme.tabs.selectedTextColor else theme.tabs.unselectedTextColor),
                    fontSize = theme.tabs.title.textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = theme.tabs.title.lineHeight.sp,
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(4.dp))
                // The indicator bar is always laid out and only turned transparent when
                // unselected, so switching tabs never changes a tab's height.
                Box(
                    modifier = androidx.compose.ui.Modifier
                        .width(HeaderInset)
                        .height(BorderWidth)
                        .background(
                            color = if (isSelected) Color(theme.activeTabIndicatorColor) else Color.Transparent,
                            shape = RoundedCornerShape(1.dp),
                        ),
                )
            }
        }
    }
}

@Composable
private fun FollowButton(
    theme: ProfileScreenTheme,
    isFollowed: Boolean,
    fontFamily: FontFamily?,
    onFollow: () -> Unit,
    onUnfollow: () -> Unit,
) {
    val buttonTheme = theme.followButton
    val stateTheme = if (isFollowed) buttonTheme.followed else buttonTheme.unfollowed
    val density = LocalDensity.current
    // The larger of text size and line height bounds one line of text; at font scale 1, a 14sp
    // size with an 18sp line height gives 18dp.
    val textHeight = maxOf(
        with(density) { buttonTheme.title.textSize.sp.toDp() },
        with(density) { buttonTheme.title.lineHeight.sp.toDp() },
    )
    // The 8dp matches the 4dp top and bottom padding below; in the example, 18dp plus 8dp is 26dp,
    // which is raised to the 28dp floor, while a 24sp line height would give 32dp.
    val minHeight = (8.dp + textHeight).coerceAtLeast(28.dp)
    // The label names the action a tap will take, so a followed profile shows the unfollow text.
    val followLabel = if (isFollowed) {
        stringResource(R.string.storyteller_accessibility_unfollow)
    } else {
        stringResource(R.string.storyteller_accessibility_follow)
    }
    val label = buttonTheme.title.textCase.applyTextCase(followLabel)

    // clickable precedes padding, so the whole pill takes taps; each tap calls exactly one of
    // onUnfollow or onFollow, chosen by isFollowed at composition.
    Box(
        modifier = androidx.compose.ui.Modifier
            .height(minHeight)
            .widthIn(min = FollowButtonMinWidth)
            .clickable { if (isFollowed) onUnfollow() else onFollow() }
            .background(
                color = Color(stateTheme.backgroundColor),
                shape = RoundedCornerShape(buttonTheme.cornerRadius.dp),
            )
            .padding(horizontal = FollowButtonPadding, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // With wrapping off and one line, a long label widens the button past its minimum width
        // instead of making it taller.
        Text(
            text = label,
            color = Color(stateTheme.textColor),
            fontSize = buttonTheme.title.textSize.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            lineHeight = buttonTheme.title.lineHeight.sp,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/**
 * Only the float value is saved, and restore wraps it in a new MutableFloatState.
 */
internal fun floatStateSaver(): Saver<MutableFloatState, Float> =
    Saver(save = { state -> state.floatValue }, restore = { mutableFloatStateOf(it) })

// Layout of the expanded profile header: cover image, title, description, follow button
// and the fading gradient line at its bottom.
private const val FOLLOW_BORDER_WIDTH_DP = 1
/**
 * Alpha of the white midpoint of the bottom divider gradient, which fades to transparent at both
 * ends.
 */
private const val HEADER_GRADIENT_OPACITY = 0.2f
/**
 * Because alpha is 1 - fraction × 1.2, the header is fully transparent at a collapseFraction of
 * about 0.83 (1 / 1.2), before the collapse ends.
 */
private const val HEADER_ALPHA_MULTIPLIER = 1.2f
/**
 * A longer description is cut to two lines and ends in an ellipsis.
 */
private const val DESCRIPTION_MAX_LINES = 2

/**
 * A long title is cut to one line and ends in an ellipsis.
 */
private const val TITLE_MAX_LINES = 1

// Size of the round profile image in the expanded header
internal val LargeIconSize: Dp = 132.dp

// Height reserved at the top of the expanded header for the collapsed header
internal val CollapsedHeaderHeight: Dp = 56.dp

// Vertical gap around the title and before the follow button (headerSpacing in the height sum)
internal val HeaderSectionSpacing: Dp = 6.dp

// Vertical gap between the title and the description (descriptionSpacing in the height sum)
internal val DescriptionTopSpacing: Dp = 4.dp

/**
 * Outer padding of the whole header column; the inner content also gets
 * ExpandedHeaderContentPadding, so the two insets add up.
 */
internal val ExpandedHeaderHorizontalPadding: Dp = 8.dp

internal val ExpandedHeaderContentPadding: Dp = 12.dp

/**
 * Colour of the ring around the profile image, drawn with the same 1 dp width as the follow button
 * border.
 */
internal val ProfileImageBorderColor: Color = Color.White

/**
 * Fills a fixed headerHeight and fades and slides its content as collapseFraction grows. For
 * example, a fraction of 0.5 gives alpha 1 - 0.6 = 0.4 and a slide of 75 dp. The alpha is clamped
 * to 0..1, but lerp is not, so a fraction above 1 slides the content beyond 150 dp.
 */
@Composable
internal fun ExpandedHeaderContent(
    state: ClipFollowableProfileScreenState,
    theme: ProfileScreenTheme,
    headerHeight: Dp,
    collapsedOffset: Dp,
    collapseFraction: Float,
    fontFamily: FontFamily?,
    onFollowClick: () -> Unit,
    onUnfollowClick: () -> Unit,
) {
    // The header fades out faster than it collapses
    val alpha = (1f - collapseFraction * HEADER_ALPHA_MULTIPLIER)
        .coerceIn(0f, 1f)

    // The padding comes after graphicsLayer, so the fade applies to the whole padded column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(headerHeight)
            .graphicsLayer {
                // Qualified with this because the local alpha hides the layer's alpha property.
                this.alpha = alpha
            }
            .padding(horizontal = ExpandedHeaderHorizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Add spacer to account for collapsed height
        Spacer(
            modifier = Modifier
                .height((CollapsedHeaderHeight - collapsedOffset).coerceAtLeast(0.dp))
        )

        // Offset of the header content, growing up to 150 as the header collapses
        val headerOffset = lerp(0f, 150f, collapseFraction)

        // This layer applies alpha again inside the outer faded layer, so the two multiply: at
        // fraction 0.5 the content shows at 0.4 × 0.4 = 0.16.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ExpandedHeaderContentPadding)
                .graphicsLayer {
                    // The layer scope is a Density, so the dp slide is converted with the screen's
                    // density. Translation happens at draw time only, so the spacers and divider
                    // keep their positions.
                    translationY = headerOffset.dp.toPx()
                    this.alpha = alpha
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Profile image
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(state.category.thumbnailUrl)
                .crossfade(true)
                .build()

            // The image is cropped into a LargeIconSize circle and fades in once loaded. The dark
            // grey circle shows wherever no image is drawn, and displayTitle doubles as the
            // accessibility description.
            AsyncImage(
                model = imageRequest,
                contentDescription = state.category.displayTitle,
                modifier = Modifier
                    .size(LargeIconSize)
                    .clip(CircleShape)
                    .border(
                        width = FOLLOW_BORDER_WIDTH_DP.dp,
                        color = ProfileImageBorderColor,
                        shape = CircleShape
                    )
                    .background(
                        color = Color.DarkGray,
                        shape = CircleShape
                    ),
                contentScale = ContentScale.Crop
            )

            // Fixed gap between the image and the title.
            Spacer(modifier = Modifier.height(HeaderSectionSpacing))

            // Title
            Text(
                text = theme.displayTitle.textCase.applyTextCase(
                    state.category.displayTitle.orEmpty()
                ),
                modifier = Modifier.fillMaxWidth(),
                color = Color(theme.displayTitle.textColor),
                fontSize = theme.displayTitle.textSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center,
                lineHeight = theme.displayTitle.lineHeight.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = TITLE_MAX_LINES
            )

            // Description
            if (!state.category.description.isNullOrBlank()) {
                // The gap sits inside the check, so a null or blank description leaves no extra
                // space above the button.
                Spacer(modifier = Modifier.height(DescriptionTopSpacing))
                Text(
                    text = theme.description.textCase.applyTextCase(state.category.description),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(theme.description.textColor),
                    fontSize = theme.description.textSize.sp,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = theme.description.lineHeight.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = DESCRIPTION_MAX_LINES
                )
            }

            // This gap is always added, even when the follow button below is hidden.
            Spacer(modifier = Modifier.height(HeaderSectionSpacing))

            // Follow button
            if (state.followableCategoriesLimitsHolder.canFollowCategory(
                    state.isFollowed,
                    state.category.type,
                    FollowableEnabledReference(state.category)
                )
            ) {
                // Drawn only when shouldShowFollowButton allows it for the current follow state,
                // the category type and the category reference; otherwise nothing is drawn here.
                FollowButton(
                    theme = theme,
                    isFollowed = state.isFollowed,
                    fontFamily = fontFamily,
                    onFollow = onFollowClick,
                    onUnfollow = onUnfollowClick
                )
            }
        }

        // Takes whatever height is left in the fixed-height column, pushing the divider to the
        // bottom edge. The slide above does not change this, because translation does not affect
        // layout.
        Spacer(
            modifier = Modifier
                .weight(1f)
        )

        // A 1 dp line running from transparent to faint white and back, faded together with the
        // rest of the header by the outer alpha.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.White.copy(alpha = HEADER_GRADIENT_OPACITY),
                            Color.Transparent
                        )
                    )
                )
        )
    }
}

// This file holds part of the followable category profile screen: the collapsing header
// and the profile header background.

/**
 * Stateless: each recomposition with a new expansionFraction recomputes the colour, scrim, title
 * offset and alpha; statusBarHeight is in pixels, unlike the Dp parameters.
 */
@Composable
internal fun CollapsingHeader(
    state: ClipFollowableProfileScreenState,
    theme: ProfileScreenTheme,
    initialHeaderHeight: Dp,
    contentBottomPadding: Dp,
    expansionFraction: Float,
    statusBarHeight: Float,
    fontFamily: FontFamily?,
    onBackClick: () -> Unit,
    onFollowClick: () -> Unit,
    onMoreClick: () -> Unit
) {
    val density = LocalDensity.current
    
    // Header height without the status bar
    val expandedHeightPx = with(density) { initialHeaderHeight.toPx() } - statusBarHeight
    
    // Trimming and takeIf make a blank or whitespace-only URL count as absent, so no image request
    // is ever made for it.
    val profileBgUrl = state.profileBackgroundImageUrl?.trim()?.takeIf { it.isNotEmpty() }
    // The background is transparent only when expansionFraction is at least 1 and there is no
    // image; for example, fraction 0.9 with no image still gives black.
    val containerColor = when {
        expansionFraction < 1f -> Color.Black
        profileBgUrl != null -> Color.Black
        else -> Color.Transparent
    }

    // Box children draw in declaration order, so ExpandedHeaderContent, declared last, paints over
    // the title row, scrim and image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(with(density) { expandedHeightPx.toDp() })
            .background(containerColor),
        contentAlignment = Alignment.TopStart
    ) {
        if (profileBgUrl != null) {
            ProfileHeaderBackground(
                imageUrl = profileBgUrl,
                modifier = Modifier.matchParentSize()
            )
        }
        // The scrim appears only above half expansion and spans 8.dp plus BaseHeaderHeight, i.e.
        // 64.dp, from the top edge.
        if (expansionFraction > 0.5f) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp + BaseHeaderHeight)
                    .align(Alignment.TopStart)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.8f),
                                Color.Transparent
                            )
                        )
                    )
            )
        }
        // Clamped at zero so a padding larger than the header never produces a negative top
        // padding, which Modifier.padding rejects.
        val expandedTitleTop =
            (headerTopOffset - AvatarSize - contentBottomPadding)
                .coerceAtLeast(0.dp)
        // The offset shrinks linearly with the clamped fraction: with an expandedTitleTop of
        // 100.dp, fraction 0.25 gives 75.dp, and fraction 1 or above gives 0.dp.
        val titleTopPadding = expandedTitleTop * (1f - expansionFraction.coerceIn(0f, 1f))

        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(start = 0.dp, top = titleTopPadding, end = 0.dp, bottom = 0.dp)
                .height(AvatarSize),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Sizing the button to AvatarSize matches the row's fixed height, so the icon and the
            // title stay vertically centred together.
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.size(AvatarSize)
            ) {
                BackButtonIcon(state)()
            }

            // weight(1f) gives the title all width left after the button, and a single line with
            // ellipsis keeps long titles from wrapping; its alpha is set per frame in the graphics
            // layer, avoiding relayout.
            Text(
                text = theme.displayTitle.textCase.applyTextCase(state.category.displayTitle.orEmpty()),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = ContentPadding)
                    .graphicsLayer { applyAlpha(expansionFraction) },
                color = Color(theme.displayTitle.textColor),
                fontSize = theme.displayTitle.textSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = theme.displayTitle.lineHeight.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Receives initialHeaderHeight as its baseHeaderHeight, not the 56.dp BaseHeaderHeight
        // constant.
        ExpandedHeaderContent(
            state = state,
            theme = theme,
            headerHeight = initialHeaderHeight,
            collapsedOffset = contentBottomPadding,
            collapseFraction = expansionFraction,
            fontFamily = fontFamily,
            onFollowClick = onFollowClick,
            onUnfollowClick = onMoreClick
        )
    }
}

/**
 * Fills whatever bounds the modifier gives it; the black base shows while the image loads or if it
 * fails.
 */
@Composable
internal fun ProfileHeaderBackground(
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on imageUrl so the request, with its crossfade, is rebuilt only when the URL changes,
    // not on every recomposition.
    val request = remember(imageUrl) {
        ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .build()
    }
    Box(
        modifier = modifier.background(Color.Black)
    ) {
        // Previews take this branch and use a local drawable, so the layout renders without
        // network access.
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
        // Runs from transparent at the top to 70% black at the bottom, drawn over the image in
        // either branch.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.7f),
                        )
                    )
                )
        )
    }
}

internal val BaseHeaderHeight: Dp = 56.dp

/**
 * Render the content loaders
 */
@Composable
internal fun ProfileContentLoaders(
    state: ClipFollowableProfileScreenState,
    availability: ContentAvailabilityTheme,
    configs: Map<String, String>?,
    onSeeAll: () -> Unit,
    onStoryClick: (Boolean, Int) -> Unit,
    onClipClick: (CategoryTab) -> Unit,
    onClipAction: (CategoryTab, Boolean, Int) -> Unit,
) {
    // The loaders are not rendered in preview mode.
    if (LocalInspectionMode.current) {
        return
    }
    // The stories row is composed only when the theme allows stories and the stories feed has not
    // completed yet, and it is passed visible = false. Both flags must hold: storiesAvailable true
    // with hasCompleted true composes nothing.
    if (availability.storiesAvailable && !state.storiesFeedState.hasCompleted) {
        FollowableCategoryStoriesRow(
            uiState = state,
            metricRenderContext = configs,
            isDarkTheme = false,
            onItemsLoaded = onSeeAll,
            onStoryClick = onStoryClick,
        )
    }
    // The clip feed state is looked up for the selected tab, so changing selectedTab checks the
    // completion flag of that tab's own feed rather than one shared flag.
    if (availability.clipsAvailable && !state.getClipFeedState(state.selectedTab).hasCompleted) {
        FollowableCategoryClipsGrid(
            uiState = state,
            metricRenderContext = configs,
            isDarkTheme = false,
            onItemsLoaded = onClipClick,
            onClipClick = onClipAction,
        )
    }
}

/**
 * Stacks a bold, theme-coloured title above the stories row, filling the width and aligning
 * content to the top start.
 */
@Composable
internal fun StoriesSection(
    state: ClipFollowableProfileScreenState,
    configs: Map<String, String>?,
    fontFamily: FontFamily?,
    onSeeAll: () -> Unit,
    onStoryClick: (Boolean, Int) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Section label; `applyTitleCaseFromTheme` adapts its casing to the theme.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = ButtonHeight)
                .padding(horizontal = ContentPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val rawTitle = stringResource(R.string.storyteller_search_stories_header)
            // Font size and line height both come from theme.lists.title and are read as sp, and
            // the colour comes from themePrimaryColor, so the title follows the theme's list-title
            // style.
            Text(
                text = rawTitle.applyTitleCaseFromTheme(state.theme),
                color = Color(state.theme.primaryThemeColor()),
                fontSize = state.theme.lists.title.textSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = state.theme.lists.title.lineHeight.sp
            )
        }
        // In previews a fixed placeholder replaces the row, so no configs or feed data are needed
        // there. At runtime the real row is composed with visible = true, unlike the hidden copy
        // in ProfileContentLoaders.
        if (LocalInspectionMode.current) {
            ProfileStoriesPreviewPlaceholder(
                fontFamily = fontFamily,
                primaryColor = Color(state.theme.primaryThemeColor())
            )
        } else {
            FollowableCategoryStoriesRow(
                modifier = Modifier.fillMaxWidth(),
                uiState = state,
                metricRenderContext = configs,
                isDarkTheme = true,
                onItemsLoaded = onSeeAll,
                onStoryClick = onStoryClick
            )
        }
    }
}

/**
 * Preview-only row of five story tiles.
 */
@Composable
internal fun ProfileStoriesPreviewPlaceholder(
    fontFamily: FontFamily?,
    primaryColor: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(ItemHeight)
            .padding(horizontal = ContentPadding),
        horizontalArrangement = Arrangement.spacedBy(ItemSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // The count is always five, whatever the state holds. Labels are 1-based, so index 0 shows
        // "Story 1" and index 4 shows "Story 5". Each tile is gray at 20% alpha with 8dp rounded
        // corners.
        repeat(5) { index ->
            Box(
                modifier = Modifier
                    .width(ItemWidth)
                    .height(ItemHeight)
                    .background(
                        color = Color.Gray.copy(alpha = 0.2f),
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The label uses the primary colour at half alpha, which sets it apart from real
                // content.
                Text(
                    text = "Story ${index + 1}",
                    color = primaryColor.copy(alpha = 0.5f),
                    fontFamily = fontFamily
                )
            }
        }
    }
}

/**
 * Works like StoriesSection for clips but has no title. Previews get a fixed 300dp placeholder
 * with a literal label, and at runtime the grid fills the available space.
 */
@Composable
internal fun ClipsGridSection(
    state: ClipFollowableProfileScreenState,
    configs: Map<String, String>?,
    fontFamily: FontFamily?,
    onClipClick: (CategoryTab) -> Unit,
    onClipAction: (CategoryTab, Boolean, Int) -> Unit
) {
    if (LocalInspectionMode.current) {
        ProfilePreviewPlaceholder(
            "Clips Grid Placeholder",
            300.dp,
            fontFamily,
            Color(state.theme.primaryThemeColor())
        )
    } else {
        // Horizontal ContentPadding goes on the modifier handed to the grid, so the grid's content
        // is inset to match the stories title row.
        FollowableCategoryClipsGrid(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = ContentPadding),
            uiState = state,
            metricRenderContext = configs,
            isDarkTheme = true,
            onItemsLoaded = onClipClick,
            onClipClick = onClipAction)
    }
}

/**
 * All screen data comes from `state`, and every callback defaults to a no-op. The only state this
 * composable owns is the collapse offset and the list scroll position, both keyed by category.
 */
@Composable
internal fun ClipFollowableProfileScreenContent(
    modifier: Modifier = Modifier,
    state: ClipFollowableProfileScreenState,
    labels: Map<String, String>? = null,
    onBack: () -> Unit = {},
    onShare: () -> Unit = {},
    onFollow: () -> Unit = {},
    onUnfollow: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onAction: (Action) -> Unit = {},
    onTabChange: (CategoryTab) -> Unit = {},
    onRetry: () -> Unit = {},
    onLimit: (Boolean, Int) -> Unit = { _, _ -> },
    onSelect: (CategoryTab) -> Unit = {},
    content: (CategoryTab, Boolean, Int) -> Unit = { _, _, _ -> }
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
            ContentAvailabilityTheme(clips, stories)
        } else {
            ContentAvailabilityTheme(true, false)
        }

        val headerTextTheme = ThemeMapper.toTextTheme(profileScreen?.displayTitle, 22, 28, baseTextColor)
        // The description defaults to the same base text color at 85% alpha.
        val descriptionTextTheme = ThemeMapper.toTextTheme(profileScreen?.description, 16, 21, baseTextColor.withAlpha(0.85))

        val followButton = profileScreen?.followButton
        val followedBackgroundColor = baseTextColor.withAlpha(0.2)
        val themePrimaryColor = theme.colors.primary
        // A missing or negative corner radius falls back to 8.
        val cornerRadius = followButton?.cornerRadius?.takeIf { it >= 0 } ?: 8
        val followTitle = followButton?.title
        val followedState = followButton?.followed
        val notFollowedState = followButton?.unfollowed
        // By default the followed state has base text on a 20%-alpha background, and the
        // not-followed state has base text on the theme primary color.
        val followTheme = FollowButtonTheme(
            cornerRadius = cornerRadius,
            title = TitleTheme(
                textSize = ThemeMapper.resolveSize(followTitle?.textSize, 14),
                lineHeight = ThemeMapper.resolveSize(followTitle?.lineHeight, 20),
                textCase = ThemeMapper.toTextCase(followTitle?.textCase)
            ),
            followed = StateTheme(
                ThemeMapper.parseColor(followedState?.textColor, baseTextColor),
                ThemeMapper.parseColor(followedState?.backgroundColor, followedBackgroundColor)
            ),
            unfollowed = StateTheme(
                ThemeMapper.parseColor(notFollowedState?.textColor, baseTextColor),
                ThemeMapper.parseColor(notFollowedState?.backgroundColor, themePrimaryColor)
            )
        )

        val tabs = profileScreen?.tabs
        // Unselected tabs default to the tab text color at 70% alpha.
        val notSelectedTabColor = tabTextColor.withAlpha(0.7)
        val tabTitle = tabs?.title
        val tabsTheme = TabsTheme(
            title = TitleTheme(
                textSize = ThemeMapper.resolveSize(tabTitle?.textSize, 16),
                lineHeight = ThemeMapper.resolveSize(tabTitle?.lineHeight, 21),
                textCase = ThemeMapper.toTextCase(tabTitle?.textCase)
            ),
            selectedTextColor = ThemeMapper.parseColor(tabs?.selectedTextColor, tabTextColor),
            unselectedTextColor = ThemeMapper.parseColor(tabs?.unselectedTextColor, notSelectedTabColor)
        )
        ProfileScreenTheme(
            contentAvailability = availability,
            displayTitle = headerTextTheme,
            description = descriptionTextTheme,
            followButton = followTheme,
            tabs = tabsTheme,
            activeTabIndicatorColor = theme.colors.primary
        )
    }

    // The top background is the opposite of the header text color: black primary in dark mode,
    // white primary otherwise. The outer Box behind it is plain black.
    val topBackgroudColor = Color(
        if (state.theme.isDark()) state.theme.colors.black.primary else state.theme.colors.white.primary
    )
    val noCategoriesColor = Color(state.theme.primaryThemeColor())

    val contentAvailability = resolvedProfileScreenTheme.contentAvailability
    val storiesState = state.storiesFeedState
    val clipsState = state.getClipFeedState(state.selectedTab)
    // The mode stays LOADING while any enabled feed has not completed, so a disabled feed never
    // holds the screen in loading.
    val contentMode = if (contentAvailability.storiesAvailable && !storiesState.hasCompleted ||
        contentAvailability.clipsAvailable && !clipsState.hasCompleted
    ) {
        ProfileContentMode.LOADING
    } else {
        val storiesAvailable = contentAvailability.storiesAvailable && storiesState.hasContent
        val clipsAvailable = contentAvailability.clipsAvailable && clipsState.hasContent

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
    val followButtonHeight = if (state.followableCategoriesLimitsHolder.canFollowCategory(
            state.isFollowed,
            state.category.type
        ) { state.category.isFollowableEnabled }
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
            profileContent(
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

        CollapsingHeader(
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
                    ClipLoadingState(Color(state.theme.colors.primary), topBackgroudColor)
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

        if (state.followableConfirmationDialogIsShowed) {
            UnfollowDialog(onFollow, onUnfollow)
        }
        if (state.limitDialogIsShowing) {
            // The `!!` requires the policy to return a limit for this category type whenever the
            // limit dialog is shown; otherwise it throws.
            val limit = state.followableCategoriesLimitsHolder.getCategoryLimit(state.category.type)!!
            FollowableCategoryLimitDialog(
                limitConfig = limit,
                onDismiss = onDismiss,
                onPrimaryAction = onAction
            )
        }
    }
}

/**
 * Header dimensions in dp, used by the height calculation above.
 */
internal val minHeaderHeight = 56.dp
internal val headerLogoAreaHeight = 132.dp
internal val headerSpacing = 6.dp
internal val descriptionSpacing = 4.dp
internal val headerTopOffset = 80.dp
internal val maxHeaderHeight = 176.dp

/**
 * Persists only the float value, so the collapse offset can be restored through rememberSaveable
 * after configuration changes.
 */
internal val FloatStateSaver: Saver<MutableFloatState, Float> = Saver(
    save = { state -> state.floatValue },
    restore = { value -> mutableFloatStateOf(value) }
)
