/*
 * Hosts a followable category's profile screen in Compose, backed by a view model created per
 * category name. The view model's state flow is collected with lifecycle awareness. It is then
 * overlaid with a theme resolved for the current system dark mode and with the caller's background
 * image before it reaches the content composable. Every user event from the content becomes an
 * intent object sent to the view model. The limits holder, and the dark mode flag only while the
 * layout is opened, are pushed in through launched effects.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.di.compose.rememberComponent
import com.torsano.ui.util.followablelayout.FollowableLayoutStatus
import com.torsano.ui.util.followablelayout.SwipeAnimationState

/**
 * Fixed layout sizes in density-independent pixels for this screen's layout.
 */
private val TopBarHeight = 56.dp
private val HeaderHeight = 132.dp
private val ButtonHeight = 48.dp
private val HorizontalPadding = 16.dp
private val SmallSpacing = 4.dp
private val AvatarSize = 100.dp
private val MaxContentWidth = 412.dp
private val VerticalPadding = 16.dp
private val SectionSpacing = 16.dp
private val TabSpacing = 16.dp
private val TabRowHeight = 60.dp
private val ItemHeight = 225.dp
private val ItemWidth = 150.dp
private val ItemSpacing = 8.dp
private val DividerThickness = 1.dp
private val CloseButtonSize = 48.dp
private val FollowButtonMinWidth = 48.dp
private val CornerRadius = 12.dp
private val IconSize = 28.dp
private val IndicatorHeight = 2.dp
private val BottomPadding = 84.dp
private val DialogCornerRadius = 20.dp
/**
 * White at 40 percent opacity, so whatever lies beneath stays partly visible.
 */
private val OverlayColor = Color.White.copy(alpha = 0.4f)

// Saves a MutableFloatState as its Float value and restores it from that value
private val FloatStateSaver: Saver<MutableFloatState, Any> = Saver(
  save = { floatStateSaver(this, it) },
  restore = { createFloatState(it as Float) }
)

/**
 * onFollowSuccess, onUnfollowSuccess and onDismissLimitDialog are not called here directly; each
 * is wrapped inside the intent it belongs to and handed to the view model.
 */
@Composable
fun ClipFollowableProfileScreenDirection(
  category: StorytellerCategory,
  backgroundImageUrl: String? = null,
  modifier: Modifier = Modifier,
  followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder,
  theme: UiTheme.Theme?,
  followableLayoutState: SwipeAnimationState,
  tappedItem: Map<String, Any?>?,
  onClose: () -> Unit,
  onFollowSuccess: () -> Unit = {},
  onUnfollowSuccess: () -> Unit = {},
  onAction: (Action) -> Unit = {},
  onDismissLimitDialog: () -> Unit
) {
  val clipsApi = rememberComponent {
    createCategoryComponent(category, theme, it)
  }
  // Keying by category.name gives each category name its own view model in the current owner.
  // Screens for different categories keep separate state, while two screens with the same name
  // share one instance.
  val viewModel: ClipFollowableCategoryViewModel = viewModel(
    key = category.name,
    factory = FollowableCategoryViewModelFactory(clipsApi)
  )
  val state by viewModel.state.collectAsStateWithLifecycle()
  val isDarkMode = isSystemInDarkTheme()
  val resolvedTheme = viewModel.resolveTheme(isDarkMode)
  // The overrides apply only to the copy passed down; the view model's own state keeps whatever
  // theme and image it already holds.
  val updatedState = state.copy(theme = resolvedTheme, profileBackgroundImageUrl = backgroundImageUrl)
  // Runs on first composition and again whenever a holder unequal to the previous one is passed.
  LaunchedEffect(followableCategoriesLimitsHolder) {
    viewModel.intent(FollowableCategorySetHolderAction(followableCategoriesLimitsHolder))
  }
  // The theme is only pushed to the view model while the layout is open
  if (followableLayoutState.status.value == FollowableLayoutStatus.Opened) {
    // Leaving the Opened status removes this effect from composition; reopening launches it again
    // and resends the current flag even if it did not change.
    LaunchedEffect(isDarkMode) {
      viewModel.intent(FollowableCategorySetThemeAction(isDarkMode))
    }
  }
  followableProfileScreenContent(
    modifier = modifier,
    state = updatedState,
    tappedItem = tappedItem,
    onClose = onClose,
    onFollow = { viewModel.intent(FollowableCategoryFollowAction { onFollowSuccess() }) },
    onUnfollow = { viewModel.intent(FollowableCategoryUnfollowAction { onUnfollowSuccess() }) },
    onToggleFollow = { viewModel.intent(FollowableCategoryToggleFollowAction) },
    onDismissFollowPrompt = { viewModel.intent(FollowableCategoryDismissFollowPrompt { onDismissLimitDialog() }) },
    onAction = onAction,
    onSelectTab = { viewModel.intent(FollowableCategorySelectTabAction(it)) },
    onTabReload = { viewModel.intent(FollowableCategoryOnAppearAction) },
    onSetLoadingState = { isLoading, index ->
      viewModel.intent(FollowableCategorySetLoadingStateAction(isLoading, index))
    },
    onSetSelectedTab = { viewModel.intent(FollowableCategoryOnAppearAction) },
    onUpdateTabState = { tab, stateChanged, index ->
      viewModel.intent(
        FollowableCategoryUpdateTabStateAction(
          contentAvailabilityTheme = tab,
          state = stateChanged,
          selectedTabIndex = index
        )
      )
    }
  )
}
