/*
 * Builds the screen for each clip list destination. It decodes the typed route and derives a
 * ClipKey. It then decides whether the user moved forward, moved back, re-entered the top entry or
 * landed on the start route, by checking a ClipBackStack that all destinations share. That
 * direction selects the OpenedReason that is passed on. Analytics, category reset, embedded-state
 * and back-press handling are attached before ClipTabsScreen is emitted. The MutableState fields
 * belong to the caller and are shared by every destination, so a write made here is seen by the
 * others.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.tabs.ClipTabsScreen
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput

/** Renders the clip tabs screen for one navigation route. */
internal class ClipDestinationContent(
    private val analyticName: String?,
    private val sourceTag: String?,
    private val activity: Activity,
    private val screenState: ClipNavHostViewModel,
    private val searchInput: SearchInput,
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val navController: NavHostController,
    private val openedReason: OpenedReason,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    private val isCompact: Boolean,
    private val theme: UiTheme.Theme,
    private val listViewStyle: StorytellerListViewStyle,
    private val showHeader: Boolean,
    private val showFooter: Boolean,
    private val presentationModel: ClipScreenState,
    private val clipUtils: EventBus,
    private val onClipSelected: (ClipKey) -> Unit,
    private val isSearchEnabled: Boolean,
    private val onCategorySelected: (String) -> Unit,
    private val uiState: MutableState<ClipUiState?>,
    private val categoryState: MutableState<Boolean>,
    private val searchQueryState: MutableState<String>,
    private val isDarkMode: Boolean,
    private val backStack: ClipBackStack,
    private val initialRoute: ClipListRoute,
    private val titleState: MutableState<String>,
) {
    /** Decodes the route, tracks the navigation direction and shows the clip tabs screen. */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The entry's arguments are decoded as ClipListRoute, which only works because the
        // destination is registered under that type.
        val route = backStackEntry.toRoute<ClipListRoute>()

        // A null analyticName goes straight to ClipKey.Type.Default without calling
        // fromAnalyticName.
        val keyType = analyticName?.let { ClipKey.Type.fromAnalyticName(it) } ?: ClipKey.Type.Default
        // activity.hashCode() is part of the key, so the same collection and category opened from
        // two Activity instances give different keys.
        val clipKey = ClipKey(route.collectionId, keyType, route.categoryId, sourceTag, activity.hashCode())

        // Compares the route with the routes seen so far to tell the navigation direction.
        val currentTransition = remember(route) {
            val isInitial = route == initialRoute
            val stack = backStack.routes
            // Only collectionId, clipId and categoryId are compared, not full route equality.
            val existingIndex = stack.indexOfFirst {
                it.collectionId == route.collectionId &&
                        it.clipId == route.clipId &&
                        it.categoryId == route.categoryId
            }

            // Trace from start route A. On first entry the stack is empty, so the result is
            // Initial and the stack becomes [A]. Opening B finds no match and reaches the last
            // branch, giving Forward and [A, B]. Returning to A matches index 0, below lastIndex
            // 1, so B is dropped and the result is Backward. Re-entering A while it is last gives
            // Replace. When the stack is empty and the route is not the initial one, existingIndex
            // and lastIndex are both -1, so Replace is chosen and nothing is added.
            if (isInitial && stack.isEmpty()) {
                stack.add(route)
                NavTransition.Initial
            } else if (existingIndex != -1 && existingIndex < stack.lastIndex) {
                // Entries above the match are removed from the end, which makes the matched route
                // the top again.
                while (stack.size > existingIndex + 1) {
                    stack.removeAt(stack.lastIndex)
                }
                NavTransition.Backward
            } else if (existingIndex == stack.lastIndex) {
                NavTransition.Replace
            } else {
                stack.add(route)
                NavTransition.Forward
            }
        }

        AnalyticsEffect(route, uiState.value, currentTransition, screenState, searchInput, clipKey)

        // Because it is keyed on Unit, the effect starts once when this destination enters
        // composition and is disposed when it leaves. Route or state changes do not restart it.
        DisposableEffect(Unit, CategoryResetEffect(route, embeddedClipsState, navController, titleState, screenState, clipKey))

        embeddedClipsState?.let { embedded ->
            EmbeddedStateEffect(embedded, backStackEntry, navController, clipKey)
        }

        BackHandler(true, BackPressAction(route, embeddedClipsState, activity, presentationModel, navController))

        // Only Forward and Backward replace the caller's reason. Initial and Replace keep
        // openedReason.
        val adjustedReason = when (currentTransition) {
            NavTransition.Initial, NavTransition.Replace -> openedReason
            NavTransition.Forward -> OpenedReason.CATEGORY_LIST_TAP
            NavTransition.Backward -> OpenedReason.CATEGORY_BACK_TAP
        }

        // The embedded state's ad configuration takes priority over the one passed in, whenever it
        // is non-null.
        val effectiveAdConfiguration = embeddedClipsState?.adConfiguration ?: adConfiguration

        // The helper objects are remembered against their state holders. ClipTabsScreen therefore
        // gets the same instances across recompositions until those keys change.
        ClipTabsScreen(
            searchText = searchQueryState.value,
            clipKey = clipKey,
            searchInput = searchInput,
            isCompact = isCompact,
            theme = theme,
            listViewStyle = listViewStyle,
            openedReason = adjustedReason,
            showHeader = showHeader,
            showFooter = showFooter,
            presentationModel = presentationModel,
            clipUtils = clipUtils,
            navigateToClipList = NavigateToClipList(navController),
            refreshResultHandler = RefreshResultHandler(navController, initialRoute, activity, presentationModel),
            onClipSelected = onClipSelected,
            embeddedClipsState = embeddedClipsState,
            isSearchEnabled = isSearchEnabled,
            onCategorySelected = onCategorySelected,
            updateBottomSheet = remember(uiState, clipKey) { ClipSelectionUpdater(clipKey, uiState) },
            setShowResetConfirmation = remember(categoryState) { BooleanStateSetter(categoryState) },
            setClickedClipText = remember(searchQueryState) { StringStateClearer(searchQueryState) },
            isDarkMode = isDarkMode,
            adConfiguration = effectiveAdConfiguration,
        )
    }
}
