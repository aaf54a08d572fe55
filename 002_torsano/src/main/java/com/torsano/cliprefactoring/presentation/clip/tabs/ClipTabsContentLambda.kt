/*
 * Renders the followable-category panel for the clip tabs and turns its user events into analytics
 * calls on the ClipFeedViewModel. Content picks the target clip. It closes the swipe layout once
 * loading has ended with no category, and otherwise shows either the delegate's custom category
 * list or the built-in clips panel. The companion functions act as the panel's callbacks. Each one
 * reads the view model's state at the moment it is called and rebuilds a
 * FollowableCategoriesLimitsHolder to look up follow status and limits.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder.Companion.createHolder
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.usecases.analytics.followableCategoryLimitActionButtonTapped
import com.torsano.domain.usecases.analytics.followableCategoryLimitDismissed
import com.torsano.domain.usecases.analytics.followableCategoryLimitShown
import com.torsano.ui.util.followablelayout.SwipeAnimationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable content of the followable category screen shown from the clip tabs.
 */
internal class ClipTabsContentLambda(
    private val scope: CoroutineScope,
    private val followableLayoutState: SwipeAnimationState,
    private val viewModel: ClipFeedViewModel,
    private val contentModel: ClipScreenState,
    private val activity: Activity,
    private val clipTabsState: MutableState<ClipModel?>,
    private val viewState: State<ClipTabsState>
) {
    @Composable
    fun Content() {
        // Keyed on scope and followableLayoutState, so recompositions reuse the same callback
        // instance until one of those two changes.
        val onCloseHandler: () -> Unit = remember(scope, followableLayoutState) {
            { launchLimitCheck(scope, followableLayoutState) }
        }
        // Registered before any early return, so back presses are still intercepted while loading
        // and when there is no followable category.
        BackHandler(onBack = onCloseHandler)

        // A clip held in clipTabsState takes precedence, and the view state's current clip is used
        // only when it is null. If both are null, targetClip is null and the category branch below
        // is taken.
        val targetClip = clipTabsState.value ?: viewState.value.currentClip

        val followableCategory : StorytellerCategory? = targetClip?.followableCategory

        val followableEntryMode = targetClip?.followableEntryMode

        // A profile screen is used only when the entry mode is OpenScreen and the theme flag is
        // exactly true. A null anywhere in the settings chain counts as false.
        val isProfileScreen = (
                followableEntryMode == FollowableEntryMode.OpenScreen
                        && viewState.value.settingsTheme?.behavior?.player?.clips?.enableProfileScreen == true
                )

        if (followableCategory == null) {
            // While still loading, nothing is drawn and the layout stays open, so a category that
            // arrives later is still shown.
            if (viewState.value.isLoading) {
                return
            }
            // No followable category once loaded: close the layout
            LaunchedEffect(Unit) {
                // Keyed on Unit, so the close runs once when this branch enters composition and is
                // not repeated on recomposition.
                FollowableLayoutLambda(followableLayoutState).invoke()
            }
            return
        }

        // Keyed on Unit, so it fires once per entry into this branch rather than on every
        // recomposition.
        LaunchedEffect(Unit) {
            ClipTabsAnalyticsLambda(viewModel).invoke()
        }

        // The custom screen needs both the category opting in and a registered delegate. The null
        // check here is what the non-null assertion below depends on.
        if (Storyteller.useCustomScreenForCategory(followableCategory)
            && Storyteller.storytellerDelegate != null
        ) {
            CustomFollowableScreen(
                delegate = Storyteller.storytellerDelegate!!,
                swipeState = followableLayoutState,
                category = followableCategory,
            )
        } else {
            // Rebuilt on every recomposition from the current follow-status and feed models, so
            // the panel sees up-to-date follow state.
            val holder = viewState.value.followCategoryStatusModel.createHolder(viewState.value.clipFeedModel)
            
            // Each callback forwards to a companion function with the viewModel and activity
            // captured by this class.
            DefaultFollowableCategory(
                swipeState = followableLayoutState,
                category = followableCategory,
                isProfileClip = isProfileScreen,
                clip = targetClip,
                followStatus = holder,
                theme = viewState.value.theme,
                followedCategories = contentModel.properties,
                onFollowClick = { clip -> trackLimitShown(viewModel, clip) },
                onUnfollowClick = { clip -> trackCategoryFollowable(viewModel, clip) },
                onCategoryClick = { action -> trackLimitActionTapped(viewModel, activity, action) },
                onDismiss = { trackLimitDismissed(viewModel) },
            )
        }
    }

    companion object {
        // Back press handling: launched on the given scope
        fun launchLimitCheck(scope: CoroutineScope, followableLayoutState: SwipeAnimationState) {
            // The invoke call runs inside a coroutine on the given scope, so the back callback
            // itself returns immediately.
            scope.launch {
                ClipTabsLoadLambda(followableLayoutState).invoke()
            }
        }
        
        fun trackLimitShown(viewModel: ClipFeedViewModel, clip: ClipModel?) {
            val currentClip = viewModel.state.value.currentClip
            // Nothing is recorded unless the view model's current clip has a followable category.
            if (currentClip != null && currentClip.followableCategory != null) {
                val holder = viewModel.state.value.followCategoryStatusModel.createHolder(viewModel.state.value.clipFeedModel)
                // The safe call leaves this null when the category has no status entry. Null fails
                // the true check below, so only the limit branch can apply.
                val isCategoryEligibleToFollow = holder.getCategoryStatus(currentClip.followableCategory.type)
                    ?.canFollowMoreCategories
                val categoryLimit = holder.getCategoryLimit(currentClip.followableCategory.type)

                // Example: if the status says more categories can be followed, a follow-tap event
                // is sent. If not, and a limit exists, a limit-shown event is sent. If there is
                // neither a status nor a limit, nothing is sent.
                if (isCategoryEligibleToFollow == true) {
                    viewModel.clipAnalyticsManager.trackFollowButtonTapped(
                        clipCategory = currentClip.followableCategory,
                        clip = currentClip,
                        clipIndex = currentClip.currentPosition,
                        source = viewModel.clipKey.collection,
                        location = "Category Screen",
                        clipFeedType = viewModel.state.value.currentTabType,
                        feedIndex = viewModel.getTotalClipsCount(),
                        searchQuery = viewModel.searchInput,
                        fromExternalCaller = currentClip.captionEnabled,
                        isLaunch = !viewModel.isMuted(),
                        storytellerPropertyValues = viewModel.analyticsProperties.mapValues { it.value.toString() }
                    )
                } else if (categoryLimit != null) {
                    // The action text, URL and message come from the limit's dialog, and
                    // dialogAction may be null, which leaves text and URL null.
                    viewModel.clipAnalyticsManager.followableCategoryLimitShown(
                        model = currentClip,
                        clipIndex = currentClip.currentPosition,
                        source = viewModel.clipKey.collection,
                        searchInput = viewModel.searchInput,
                        clipKeyType = viewModel.state.value.currentTabType,
                        consecutiveClips = viewModel.getTotalClipsCount(),
                        openedByUrl = currentClip.captionEnabled,
                        isShuffle = !viewModel.isMuted(),
                        limitButtonTapped = categoryLimit.dialogAction?.text,
                        categoryIdTapped = categoryLimit.dialogAction?.url,
                        limit = categoryLimit.dialogCopy,
                        limitLocation = "Category Screen",
                        eventProperties = viewModel.analyticsProperties
                    )
                }
            }
        }

        fun trackCategoryFollowable(viewModel: ClipFeedViewModel, clip: ClipModel?) {
            val currentClip = viewModel.state.value.currentClip
            if (currentClip != null && currentClip.followableCategory != null) {
                // Sends an unfollow-tap event for the current clip's category whenever one exists.
                viewModel.clipAnalyticsManager.trackUnfollowButtonTapped(
                    clipCategory = currentClip.followableCategory,
                    clip = currentClip,
                    clipIndex = currentClip.currentPosition,
                    source = viewModel.clipKey.collection,
                    location = "Category Screen",
                    clipFeedType = viewModel.state.value.currentTabType,
                    feedIndex = viewModel.getTotalClipsCount(),
                    searchQuery = viewModel.searchInput,
                    fromExternalCaller = currentClip.captionEnabled,
                    isLaunch = !viewModel.isMuted(),
                    storytellerPropertyValues = viewModel.analyticsProperties.mapValues { it.value.toString() }
                )
            }
        }

        fun trackLimitActionTapped(viewModel: ClipFeedViewModel, activity: Activity, action: Action) {
            // The action is performed before the current-clip check, so it runs even when no
            // analytics event is sent.
            viewModel.onActionClicked(activity, action)
            val currentClip = viewModel.state.value.currentClip
            if (currentClip != null) {
                val holder = viewModel.state.value.followCategoryStatusModel.createHolder(viewModel.state.value.clipFeedModel)
                // The category may be null here, so a null type is passed. Any missing limit turns
                // the action and message fields below into nulls through the safe calls.
                val categoryLimit = holder.getCategoryLimit(currentClip.followableCategory?.type)
                viewModel.clipAnalyticsManager.followableCategoryLimitActionButtonTapped(
                    model = currentClip,
                    clipIndex = currentClip.currentPosition,
                    source = viewModel.clipKey.collection,
                    searchInput = viewModel.searchInput,
                    clipKeyType = viewModel.state.value.currentTabType,
                    consecutiveClips = viewModel.getTotalClipsCount(),
                    openedByUrl = currentClip.captionEnabled,
                    isShuffle = !viewModel.isMuted(),
                    limitButtonTapped = categoryLimit?.dialogAction?.text,
                    categoryIdTapped = categoryLimit?.dialogAction?.url,
                    limit = categoryLimit?.dialogCopy,
                    limitLocation = "Category Screen",
                    eventProperties = viewModel.analyticsProperties
                )
            }
        }

        fun trackLimitDismissed(viewModel: ClipFeedViewModel) {
            // Has the same shape as trackLimitActionTapped but performs no action, and it sends
            // the event only when a current clip exists.
            val currentClip = viewModel.state.value.currentClip
            if (currentClip != null) {
                val holder = viewModel.state.value.followCategoryStatusModel.createHolder(viewModel.state.value.clipFeedModel)
                val categoryLimit = holder.getCategoryLimit(currentClip.followableCategory?.type)
                viewModel.clipAnalyticsManager.followableCategoryLimitDismissed(
                    model = currentClip,
                    clipIndex = currentClip.currentPosition,
                    source = viewModel.clipKey.collection,
                    searchInput = viewModel.searchInput,
                    clipKeyType = viewModel.state.value.currentTabType,
                    consecutiveClips = viewModel.getTotalClipsCount(),
                    openedByUrl = currentClip.captionEnabled,
                    isShuffle = !viewModel.isMuted(),
                    limitButtonTapped = categoryLimit?.dialogAction?.text,
                    categoryIdTapped = categoryLimit?.dialogAction?.url,
                    limit = categoryLimit?.dialogCopy,
                    limitLocation = "Category Screen",
                    eventProperties = viewModel.analyticsProperties
                )
            }
        }
    }
}
