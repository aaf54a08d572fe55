/*
 * Top-level helpers for a followable category profile screen. They build the category feed
 * component and turn follow, unfollow, dialog, tab and feed-load events into updates of the view
 * model's `mutableState`. They also lay out the profile sections in a lazy list. Follow and
 * unfollow work is launched on the view model's scope, and the Storyteller delegate is told of the
 * action unless the event gate suppresses it. Feed callbacks reset a feed's state before a load
 * and record afterwards whether it ended with items, either for the single list or for each tab.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.followcategory.SpecificCategoryStatusModel
import com.torsano.cliprefactoring.presentation.model.CategoryFollowStatuses
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.di.CategoryFeedComponent
import com.torsano.ui.di.RememberComponentScope
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.compose.clips.ClipsCategoryFeedApi
import dagger.internal.Preconditions
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

val BaseHeaderHeight = 56.dp

fun RememberComponentScope.createCategoryFeedComponent(
    category: StorytellerCategory,
    theme: UiTheme.Theme?,
): ClipsCategoryFeedApi {
    // The global components instance must be a `StorytellerComponent`, or this cast throws
    // `ClassCastException`; its core component is shared by the new category feed component.
    val coreComponent = (StorytellerComponents.instance() as StorytellerComponent).coreComponent
    Preconditions.checkNotNull(category)
    return CategoryFeedComponent(coreComponent, category, theme)
}

// Follows the category when the limit allows it, otherwise shows the follow limit dialog.
fun onFollowClicked(viewModel: ClipFollowableProfileViewModel, onDone: () -> Unit) {
    val followStatuses: CategoryFollowStatuses = viewModel.mutableState.value.followStatuses
    // `statusFor` may return null when there is no status for this category type, which leads to
    // the limit check instead.
    val status: SpecificCategoryStatusModel? = followStatuses.statusFor(viewModel.category.type)
    if (status != null && status.canFollowMoreCategories) {
        // The follow runs asynchronously, so the delegate below is notified before
        // `followCategory` finishes.
        viewModel.viewModelScope.launch { viewModel.followCategory() }
        if (!viewModel.eventGate.isSuppressed()) {
            Storyteller.storytellerDelegate?.categoryFollowActionTaken(viewModel.category, true)
        }
    } else if (followStatuses.limitStatusFor(viewModel.category.type) != null) {
        viewModel.mutableState.update { it.copy(isFollowLimitDialogVisible = true) }
    }
    // `onDone` runs on every path, whether or not a follow started.
    onDone()
}

fun onUnfollowConfirmed(viewModel: ClipFollowableProfileViewModel, onDone: () -> Unit) {
    // The visibility flag is flipped rather than cleared, so this closes the unfollow dialog only
    // when it was open.
    viewModel.mutableState.update { it.copy(isUnfollowDialogVisible = !it.isUnfollowDialogVisible) }
    viewModel.viewModelScope.launch { viewModel.unfollowCategory() }
    if (!viewModel.eventGate.isSuppressed()) {
        Storyteller.storytellerDelegate?.categoryFollowActionTaken(viewModel.category, false)
    }
    onDone()
}

fun toggleUnfollowDialog(viewModel: ClipFollowableProfileViewModel) {
    viewModel.mutableState.update { it.copy(isUnfollowDialogVisible = !it.isUnfollowDialogVisible) }
}

fun dismissFollowLimitDialog(viewModel: ClipFollowableProfileViewModel, onDone: () -> Unit) {
    viewModel.mutableState.update { it.copy(isFollowLimitDialogVisible = false) }
    onDone()
}

fun selectTab(viewModel: ClipFollowableProfileViewModel, tab: CategoryOrder) {
    // The state is replaced only when the tab differs, so selecting the current tab leaves the
    // same instance in place.
    viewModel.mutableState.update { state ->
        if (state.selectedTab != tab) state.copy(selectedTab = tab) else state
    }
}

fun resetListState(viewModel: ClipFollowableProfileViewModel) {
    // A reset is skipped while a load is in progress, so that load's state is not discarded.
    viewModel.mutableState.update { state ->
        if (!state.listState.isLoading) state.copy(listState = ProfileContentFeedState()) else state
    }
}

// A failed load keeps content that is already shown.
fun updateListState(viewModel: ClipFollowableProfileViewModel, isSuccess: Boolean, itemCount: Int) {
    viewModel.mutableState.update { state ->
        val listState = if (!isSuccess && state.listState.hasContent) {
            state.listState
        } else {
            // The flag is true only for a success with at least one item: success with 5 items
            // gives true, while success with 0 items or a failure without content gives false.
            ProfileContentFeedState(isSuccess && itemCount > 0)
        }
        state.copy(listState = listState)
    }
}

fun resetTabListState(viewModel: ClipFollowableProfileViewModel, tab: CategoryOrder) {
    viewModel.mutableState.update { state ->
        if (!state.feedStateFor(tab).isLoading) {
            // Adding the pair to the map replaces any earlier entry for this tab and leaves the
            // other tabs as they are.
            state.copy(tabFeedStates = state.tabFeedStates + (tab to ProfileContentFeedState()))
        } else {
            state
        }
    }
}

fun updateTabListState(viewModel: ClipFollowableProfileViewModel, tab: CategoryOrder, isSuccess: Boolean, itemCount: Int) {
    viewModel.mutableState.update { state ->
        val feedState = state.feedStateFor(tab).let { current ->
            if (isSuccess || !current.hasContent) ProfileContentFeedState(isSuccess && itemCount > 0) else current
        }
        state.copy(tabFeedStates = state.tabFeedStates + (tab to feedState))
    }
}

/**
 * A fresh holder for the scroll offset, which starts at 0.
 */
fun initialScrollOffsetState(): MutableFloatState = mutableFloatStateOf(0f)

fun initialListState(): LazyListState = LazyListState()

fun LazyListScope.profileContent(
    layout: ProfileLayout,
    topSpacing: Dp,
    state: ClipFollowableProfileScreenState,
    header: ProfileHeaderData,
    clipFeedStates: Map<CategoryOrder, ProfileContentFeedState>,
    onListReset: () -> Unit,
    onListLoaded: (Boolean, Int) -> Unit,
    onTabListReset: (CategoryOrder) -> Unit,
    onTabListLoaded: (CategoryOrder, Boolean, Int) -> Unit,
    fontFamily: FontFamily,
    colors: ProfileColors,
    onTabSelected: (CategoryOrder) -> Unit,
) {
    // The top spacer is always the first item, whatever the layout.
    item { Spacer(Modifier.height(topSpacing)) }
    // The branch depends on the enum ordinal, so reordering `ProfileLayout` entries changes which
    // sections appear; ordinal 4 adds only the spacer.
    when (layout.ordinal) {
        0 -> item {
            ProfileHeaderContent(state, header, clipFeedStates, onListReset, onListLoaded, onTabListReset, onTabListLoaded)
        }

        1 -> {
            // In this layout the plain list comes before the tabs, and the tab list follows the
            // tabs.
            item { ProfileListContent(state, clipFeedStates, fontFamily, onListReset, onListLoaded) }
            item { ProfileTabs(colors, state, fontFamily, onTabSelected) }
            item { ProfileTabListContent(state, clipFeedStates, fontFamily, onTabListReset, onTabListLoaded) }
        }

        2 -> {
            item { ProfileTabs(colors, state, fontFamily, onTabSelected) }
            item { ProfileTabListContent(state, clipFeedStates, fontFamily, onTabListReset, onTabListLoaded) }
        }

        3 -> item { ProfileListContent(state, clipFeedStates, fontFamily, onListReset, onListLoaded) }

        4 -> Unit

        else -> throw NoWhenBranchMatchedException()
    }
}

fun GraphicsLayerScope.applyAlpha(alpha: Float) {
    // Sets only the layer's alpha and leaves other layer properties unchanged.
    this.alpha = alpha
}

fun GraphicsLayerScope.applyTranslationAndAlpha(translationY: Float, alpha: Float) {
    this.translationY = translationY
    this.alpha = alpha
}

fun onTabClicked(onTabSelected: (CategoryOrder) -> Unit, tab: CategoryOrder) {
    onTabSelected(tab)
}

fun onFollowButtonClicked(isFollowing: Boolean, onUnfollowClick: () -> Unit, onFollowClick: () -> Unit) {
    // The current follow state picks the callback: following leads to unfollow, not following
    // leads to follow.
    if (isFollowing) {
        onUnfollowClick()
    } else {
        onFollowClick()
    }
}
