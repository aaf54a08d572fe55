/*
 * Shows a followable category's page of stories and clips, with a toolbar that can follow the
 * category and a dialog for when the follow limit is reached. ClipFollowableCategoryDirection gets
 * a view model for the category from a DI component and collects its state. It swaps in a theme
 * resolved for the current system dark mode and passes that state, with callbacks that call the
 * view model, to the stateless ClipFollowableCategoryScreen. The screen draws the toolbar and a
 * lazy column of a stories row and a clips grid. Their loading and empty reports return to the
 * view model, which decides the empty message and limit-dialog overlays. While the
 * followable layout is open, UpdateThemeEffect paints the window's system bars black (white with
 * dark icons in light mode) and paints them black again when it leaves composition.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.R
import com.torsano.cliprefactoring.presentation.clip.components.FollowableCategoryLimitDialog
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.categories.getAsyncPainter
import com.torsano.ui.compose.categories.getIconUrl
import com.torsano.ui.compose.categories.results.NoCategoriesFound
import com.torsano.ui.compose.categories.util.getComposeFontFamily
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGridForSearch
import com.torsano.ui.compose.components.lists.row.StorytellerStoriesRow
import com.torsano.ui.compose.search.applyTitleCaseFromTheme
import com.torsano.ui.compose.search.searchTextPaddingTop
import com.torsano.ui.common.FocusEffectFoTablet
import com.torsano.ui.common.isTabletWithKeyboard
import com.torsano.ui.common.thenIf
import com.torsano.ui.di.CategoryFeedComponent
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.util.followablelayout.FollowableLayoutStatus
import com.torsano.ui.util.followablelayout.SwipeAnimationState

/**
 * Connects the view model to the stateless screen: each screen callback becomes a view model call,
 * and the dismiss callback first hides the dialog in the view model and only then tells the
 * caller.
 */
@Composable
internal fun ClipFollowableCategoryDirection(
    category: StorytellerCategory,
    modifier: Modifier,
    followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
    theme: UiTheme.Theme?,
    followableLayoutState: SwipeAnimationState,
    launchAnalytics: Map<String, Any?>?,
    onClose: () -> Unit,
    onFollowSuccess: () -> Unit,
    onUnfollowSuccess: () -> Unit,
    onAction: (Action) -> Unit,
    onDismissLimitDialog: () -> Unit,
) {
    // The component holds this category and theme, and is passed to the factory, so the view
    // model gets its dependencies from it.
    val createCategoryComponent = rememberComponent { CategoryFeedComponent(it, category, theme) }
    // Keying by category name gives each category its own view model in the current store, and a
    // second composition with the same name gets the same instance back.
    val viewModel: FollowableCategoryViewModel = viewModel(
        key = category.name,
        factory = FollowableCategoryViewModelFactory(createCategoryComponent)
    )

    // Collection is tied to the lifecycle, so state updates stop arriving while the host is below
    // STARTED and resume afterwards.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isSystemDarkTheme = isSystemInDarkTheme()

    // Resolved again on every recomposition, so a system dark/light switch shows up at once even
    // if the view model's stored theme has not changed.
    val currentTheme = viewModel.resolveTheme(isSystemDarkTheme)

    // Replace only the theme, keep all other state
    val resolvedState = uiState.copy(theme = currentTheme)

    // Initialize / sync limits
    LaunchedEffect(followableCategoriesLimitsHolder) {
        // Runs on entry and again whenever a holder that is not equal to the previous key is
        // passed, and is cancelled when this composable leaves composition.
        viewModel.updateLimitsHolder(followableCategoriesLimitsHolder)
    }

    // Update window colors while the layout is opened
    if (followableLayoutState.status.value == FollowableLayoutStatus.Opened) {
        // The effect exists only while the layout is Opened; any other value removes it from
        // composition, and its onDispose puts the original bar colors back.
        UpdateThemeEffect(isSystemDarkTheme) { viewModel.resolveTheme(isSystemDarkTheme) }
    }

    // Gets resolvedState rather than uiState, so everything below draws with the theme resolved
    // just above.
    ClipFollowableCategoryScreen(modifier = modifier,
        uiState = resolvedState,
        launchAnalytics = launchAnalytics,
        onClipsLoadingChanged = { viewModel.setClipsLoading(it) },
        onClipsEmptyChanged = { viewModel.setClipsEmpty(it) },
        onStoriesLoadingChanged = { viewModel.setStoriesLoading(it) },
        onStoriesEmptyChanged = {
           viewModel.setStoriesEmpty(it)
        },
        onBackClick = { onClose() },
        onFollow = { viewModel.followCategory(onFollowSuccess) },
        onUnfollow = { viewModel.unfollowCategory(onUnfollowSuccess) },
        onDismissLimitDialog = {
            viewModel.hideLimitDialog()
            onDismissLimitDialog()
        },
        onLimitSelected = onAction,
        )
}

/**
 * Stateless: it reads only uiState and reports changes through callbacks. Outside inspection mode,
 * the two sections also load their own content and report loading and empty changes through the
 * flag callbacks.
 */
@Composable
internal fun ClipFollowableCategoryScreen(
    modifier: Modifier,
    uiState: ClipFollowableCategoryState,
    launchAnalytics: Map<String, Any?>?,
    onClipsLoadingChanged: (Boolean) -> Unit,
    onClipsEmptyChanged: (Boolean) -> Unit,
    onStoriesLoadingChanged: (Boolean) -> Unit,
    onStoriesEmptyChanged: (Boolean) -> Unit,
    onBackClick: () -> Unit,
    onFollow: () -> Unit,
    onUnfollow: () -> Unit,
    onDismissLimitDialog: () -> Unit,
    onLimitSelected: (Action) -> Unit,
    ) {

    // Theme Colors
    val themeColor = if (uiState.theme.isDark) {
        // Foreground color: white primary on a dark theme, black primary on a light one.
        // backgroundColor below is the reverse. Both are ARGB Ints and are wrapped in Color(...)
        // where used.
        uiState.theme.colors.white.primary
    } else {
        uiState.theme.colors.black.primary
    }

    val backgroundColor = if (uiState.theme.isDark) {
        uiState.theme.colors.black.primary
    } else {
        uiState.theme.colors.white.primary
    }

    // Resolved once here and shared by the toolbar title and both section headers.
    val textFont = getComposeFontFamily(uiState.theme.lists.title.font, LocalContext.current)


    // Focus requester for tablet focus effects
    val rootFocusRequester = remember { FocusRequester() }
    // The same requester is attached to the root Box only when a tablet keyboard is detected.
    FocusEffectFoTablet(rootFocusRequester)

    val hasKeyboard = isTabletWithKeyboard()

    // Children stack in declaration order, so the empty message and limit dialog
    // that follow the Column draw over the lists.
    Box(
        modifier = modifier
            .thenIf(hasKeyboard) {
                // Groups the children for keyboard traversal and gives the requester a focusable
                // node on the root to target.
                focusGroup()
                    .focusRequester(rootFocusRequester)
                    .focusable()
            }
            .fillMaxSize()
            .background(Color(backgroundColor)),
        contentAlignment = Alignment.TopStart
    ) {
        // Main content
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Toolbar (handles: back navigation + title + follow pill)
            ClipFollowableToolbar(
                uiState = uiState,
                themeColor = themeColor,
                backgroundColor = backgroundColor,
                textFont = textFont,
                onBackClick = onBackClick,
                onUnfollow = onUnfollow,
                onFollow = onFollow
            )

            // Stories and clips lists
            val lazyListState = rememberLazyListState()
            // Two fixed keyed items, so each section keeps its own item and content type across
            // recompositions.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
            ) {
                // Stories section
                item(key = "stories", contentType = "stories") {
                    // Through the wiring in ClipFollowableCategoryDirection, stories loading
                    // changes reach setStoriesLoading and stories empty changes reach
                    // setStoriesEmpty.
                    StoriesSection(
                        uiState = uiState,
                        themeColor = themeColor,
                        textFont = textFont,
                        launchAnalytics = launchAnalytics,
                        onLoadingChanged = onStoriesLoadingChanged,
                        onEmptyChanged = onStoriesEmptyChanged
                    )
                }


                // Clips section
                item(key = "clips", contentType = "clips") {
                    // Clips loading changes reach setClipsLoading and clips empty changes reach
                    // setClipsEmpty.
                    ClipsSection(
                        uiState = uiState,
                        themeColor = themeColor,
                        textFont = textFont,
                        launchAnalytics = launchAnalytics,
                        onLoadingChanged = onClipsLoadingChanged,
                        onEmptyChanged = onClipsEmptyChanged
                    )
                }

            }
        }


        // Both sub-states feed the empty check below, and each must be settled before the message
        // can show.
        val categoryState = uiState.storiesState
        val followClipState = uiState.clipsState

        // No categories found message
        if (!(categoryState.isLoading || followClipState.isLoading) &&
            categoryState.isEmpty  && followClipState.isEmpty
        ) {
            // Shown only when neither state is loading and both are empty. For example, with empty
            // stories and clips still loading, nothing is shown until clips finish and also come
            // back empty.
            NoCategoriesFound(Color(themeColor))
        }

        // FollowableCategory limit dialog
        if (uiState.limitDialogIsShowing) {
            val category = uiState.category
            // The !! makes a limit for this category type a precondition of showLimitDialog. With
            // no limit for the type, composition throws a NullPointerException.
            val limit = uiState.followableCategoriesLimitsHolder.getCategoryLimit(category.type)!!

            // Dismissal goes through the combined callback, which hides the dialog in the view
            // model and then notifies the outer caller.
            FollowableCategoryLimitDialog(
                limitConfig = limit,
                onDismiss = onDismissLimitDialog,
                onPrimaryAction = onLimitSelected
            )
        }
    }
}

/**
 * A 56dp row below the status bar with a 48dp back button, a title that fills the middle, and
 * either the follow icon or a 48dp spacer, followed by a 1dp divider stacked under it in the
 * parent Column.
 */
@Composable
internal fun ColumnScope.ClipFollowableToolbar(
    uiState: ClipFollowableCategoryState,
    themeColor: Int,
    backgroundColor: Int,
    textFont: FontFamily?,
    onBackClick: () -> Unit,
    onUnfollow: () -> Unit,
    onFollow: () -> Unit,
) {
    // Per-button focus flags. They only decide whether the focus border is drawn and start as
    // false on every new composition.
    var isBackFocused by remember { mutableStateOf(false) }
    var isFollowFocused by remember { mutableStateOf(false) }

    // statusBarsPadding comes before height and background, so the 56dp and this background lie
    // below the inset. The status bar area shows the root Box's background.
    Row(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .height(56.dp)
            .background(Color(backgroundColor)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back button
        Box(
            modifier = Modifier
                .onFocusChanged { isBackFocused = it.isFocused }
                .thenIf(isBackFocused) {
                    // A 2dp focus border, white on a dark theme and black on a light one.
                    border(2.dp, if (uiState.theme.isDark) Color.White else Color.Black, CircleShape)
                }
                .clickable { onBackClick() }
                .size(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Tinted with the foreground color so it stays visible on either background.
            Icon(
                painter = painterResource(id = R.drawable.storyteller_ic_back),
                contentDescription = stringResource(id = R.string.storyteller_accessibility_backBtn),
                tint = Color(themeColor)
            )
        }

        // Title
        val displayTitle = uiState.category.displayTitle.orEmpty()
        // weight(1f) gives the title all the width left between the two 48dp ends. Because the
        // follow slot is 48dp whether or not the icon shows, the centered text stays centered.
        Text(
            text = displayTitle,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            style = MaterialTheme.typography.titleLarge.copy(
                color = Color(themeColor),
                fontWeight = FontWeight.Bold
            ),
            fontFamily = textFont,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Follow pill action (only when enabled)
        val category = uiState.category
        // The follow control is drawn when the limits holder allows it for the follow state and
        // category type.
        val shouldShowFollow = uiState.followableCategoriesLimitsHolder.canFollowCategory(
            uiState.isFollowed,
            category.type
        ) { category.isFollowableEnabled }
        if (shouldShowFollow) {
            // A null or blank URL counts as a vector icon: it is tinted with the foreground color
            // and gets no gradient overlay.
            val iconModel = getIconUrl(uiState.theme.isDark, uiState.isFollowed, uiState.settingsTheme)
            val isVectorIcon = iconModel == null || iconModel.isBlank()
            Box(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .onFocusChanged { isFollowFocused = it.isFocused }
                    .thenIf(isFollowFocused) {
                        border(2.dp, if (uiState.theme.isDark) Color.White else Color.Black, CircleShape)
                    }
                    .size(48.dp)
                    .wrapContentSize(align = Alignment.Center)
                    .clickable {
                        // Sends the click by follow state: followed goes to onUnfollow, not
                        // followed goes to onFollow.
                        if (uiState.isFollowed) {
                            onUnfollow()
                        } else {
                            onFollow()
                        }
                    }
                    .semantics {
                        // "Unfollow" or "Follow" by the follow state, then the display title.
                        contentDescription = if (uiState.isFollowed) {
                            "Unfollow ${category.displayTitle.orEmpty()}"
                        } else {
                            "Follow ${category.displayTitle.orEmpty()}"
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Remote images are sized to 48dp and get a circle drawn over them with a vertical
                // gradient from transparent at the top to black at the bottom, which darkens the
                // lower half.
                val modifierIcon =
                    if (isVectorIcon) Modifier else Modifier
                        .size(48.dp)
                        .drawWithContent {
                            val colors = listOf(
                                Color.Transparent,
                                Color.Black,
                            )
                            // The image is drawn first so the gradient circle lies on top of it.
                            drawContent()
                            drawCircle(brush = Brush.verticalGradient(colors))
                        }
                // No content description because the Box semantics above already describe the
                // control. Color.Unspecified keeps a remote image's own colors.
                Icon(
                    painter = getAsyncPainter(iconModel, uiState.isFollowed),
                    contentDescription = null,
                    modifier = modifierIcon,
                    tint = if (isVectorIcon) Color(themeColor) else Color.Unspecified
                )
            }
        } else {
            // An empty box the same size as the follow slot, so the title stays centered when the
            // icon is hidden.
            Box(modifier = Modifier.size(48.dp))
        }
    }

    // Bottom divider
    val dividerColor = colorResource(
        id = if (uiState.theme.isDark) {
            // The divider color resource is chosen by the theme's dark flag, not by the system
            // setting.
            R.color.storyteller_categories_bottom_border_dark
        } else {
            R.color.storyteller_categories_bottom_border_light
        }
    )
    // Stacks under the row because this function runs in the parent Column's scope.
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 1.dp,
        color = dividerColor
    )
}

/**
 * Keyed on the system dark flag, so a mode change disposes the old effect, which paints the bars
 * black, and then runs StatusBarStyleEffect again.
 */
@Composable
internal fun UpdateThemeEffect(
    isSystemDarkTheme: Boolean,
    onThemeUpdate: () -> Unit,
){
    val context = LocalContext.current
    // The theme update runs inside the effect, that is, after the composition that entered it has
    // been applied.
    DisposableEffect(isSystemDarkTheme, StatusBarStyleEffect(onThemeUpdate, context, isSystemDarkTheme))
}

/**
 * Applies one color to the system bar area, choosing by API level between setting the decor view
 * background and animating the bar colors.
 */
internal fun applyWindowColor(
    window: Window,
    targetColor: Int,
) {
    // From API 35 on, the color goes on the decor view background, which shows behind the bars,
    // together with navigationBarColor, and statusBarColor is not touched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // If the background is missing or is not a ColorDrawable, currentColor is null, compares
        // as unequal, and the target color is always applied.
        val currentColor =
            (window.decorView.background?.mutate() as? ColorDrawable)?.color
        // Skips the writes when the decor view already has the target color.
        if (currentColor != targetColor) {
            window.decorView.setBackgroundColor(targetColor)
            window.navigationBarColor = targetColor
        }
    } else {
        // Below API 35, the status bar color alone is the starting point for both bars.
        val currentColor: Int = window.statusBarColor

        // When the status bar already matches, both bars are set directly and nothing is animated.
        if (currentColor == targetColor) {
            window.statusBarColor = targetColor
            window.navigationBarColor = targetColor
        } else {
            // Animate status and navigation bar colors to the target
            val animator =
                ValueAnimator.ofArgb(currentColor, targetColor).apply {
                    duration = 200L
                    addUpdateListener { valueAnimator ->
                        window.statusBarColor = valueAnimator.animatedValue as Int
                        window.navigationBarColor = valueAnimator.animatedValue as Int
                    }
                }
            // The animator is not stored, so nothing here cancels it and it runs until it
            // finishes.
            animator.start()
        }
    }
}

/**
 * A themed header, then either the stories row or, in previews, a placeholder of the same height.
 */
@Composable
internal fun StoriesSection(
    uiState: ClipFollowableCategoryState,
    themeColor: Int,
    textFont: FontFamily?,
    launchAnalytics: Map<String, Any?>?,
    onLoadingChanged: (Boolean) -> Unit,
    onEmptyChanged: (Boolean) -> Unit,
) {
    // Header
    Text(
        text = stringResource(
            R.string.storyteller_search_stories_header
        ).applyTitleCaseFromTheme(uiState.theme),
        modifier = Modifier
            .padding(
                start = 12.dp,
                top = searchTextPaddingTop,
                bottom = 16.dp,
            )
            .wrapContentWidth(),
        color = Color(themeColor),
        fontSize = uiState.theme.lists.title.textSize.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = textFont,
        lineHeight = uiState.theme.lists.title.lineHeight.sp,
    )

    // Stories content
    if (LocalInspectionMode.current) {
        // Inspection mode draws a fixed blue box of the row's 226dp height in place of the row, so
        // previews keep the layout without loading stories.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(226.dp)
                .padding(horizontal = 12.dp)
                .background(Color.Blue),
        )
    } else {
        // Loads 20 stories per page in square cells for the current search input. The delegate
        // reports loading and empty changes through the two flag callbacks, and the screen's
        // overlays depend on those reports.
        StorytellerStoriesRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(226.dp),
            dataModel = StorytellerStoriesDataModel(
                categories = emptyList(),
                displayLimit = 20,
                cellType = StorytellerListViewCellType.SQUARE,
                context = launchAnalytics?.mapValues { it.value.toString() },
            ),
            delegate = CategoryListViewDelegate(
                onLoadingChanged = onLoadingChanged,
                onEmptyChanged = onEmptyChanged
            ),
            input = uiState.searchInput,
        )
    }
}

/**
 * Built like StoriesSection, but with a clips grid whose loading and empty reports go to the other
 * pair of flag callbacks.
 */
@Composable
internal fun ClipsSection(
    uiState: ClipFollowableCategoryState,
    themeColor: Int,
    textFont: FontFamily?,
    launchAnalytics: Map<String, Any?>?,
    onLoadingChanged: (Boolean) -> Unit,
    onEmptyChanged: (Boolean) -> Unit,
) {
    // Header
    Text(
        text = stringResource(R.string.storyteller_search_clips_header).applyTitleCaseFromTheme(uiState.theme),
        modifier = Modifier
            .padding(start = 12.dp, top = searchTextPaddingTop, bottom = 16.dp)
            .wrapContentWidth(),
        color = Color(themeColor),
        fontSize = uiState.theme.lists.title.textSize.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = textFont,
        lineHeight = uiState.theme.lists.title.lineHeight.sp,
    )

    // Clips content
    if (LocalInspectionMode.current) {
        // Preview placeholder with the same 226dp height and padding used in the stories section.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(226.dp)
                .padding(horizontal = 12.dp)
                .background(Color.Blue),
        )
    } else {
        // The grid is padded 12dp by its modifier and gets no top offset. Its list state
        // is remembered here, so scroll position survives recomposition of this item.
        StorytellerClipsGridForSearch(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            dataModel = StorytellerClipsDataModel(
                "",
                displayLimit = 20,
                cellType = StorytellerListViewCellType.SQUARE,
                context = launchAnalytics?.mapValues { it.value.toString() },
            ),
            delegate = LoadingStateViewDelegate(
                onLoadingChanged = onLoadingChanged,
                onEmptyChanged = onEmptyChanged
            ),
            input = uiState.searchInput,
            searchLazyListState = rememberLazyListState(),
            searchListHeight = 0f
        )
    }
}
