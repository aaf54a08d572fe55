/*
 * Renders one clip-list destination of the clips navigation graph and routes its user actions back
 * into navigation. renderContent decodes the route from the back stack entry and builds a ClipKey
 * from it. It then classifies the move as initial, forward, backward or replace against a shared
 * ClipRouteHistory, and starts the analytics, embedded-state and back effects. Finally it hands
 * everything to clipTabsDirection. The companion functions hold the navigation, back and selection
 * logic so the lambdas passed to the tabs stay thin and stateless.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.serialization.decodeArguments
import com.torsano.MediaLoadingEvent
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.tabs.ClipTabsDirection
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput

/**
 * Builds the state and callbacks required to render a [ClipListRoute] entry of the clips
 * navigation graph. Holds all the per-route collaborators so the [renderContent] function only
 * needs the back stack entry.
 */
internal class ClipListDestinationContent(
    private val analyticName: String?,
    private val contextId: String?,
    private val activity: Activity,
    private val clipHandler: ClipNavHostViewModel,
    private val searchInput: SearchInput?,
    private val pendingCategory: MutableState<String?>,
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val navController: NavHostController,
    private val screenModel: ClipScreenState,
    private val openedReason: OpenedReason,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    private val showHeader: Boolean,
    private val theme: UiTheme.Theme,
    private val listViewStyle: StorytellerListViewStyle,
    private val showSearch: Boolean,
    private val showCategories: Boolean,
    private val clipsCallbacks: EventBus,
    private val listRoute: ClipListRoute,
    private val useExternalId: Boolean,
    private val onCategorySelected: (String) -> Unit,
    private val isEmbedded: Boolean,
    private val onSearchChanged: (MediaLoadingEvent) -> Unit,
    private val searchQuery: MutableState<String>,
    private val isClosing: Boolean,
    private val routeHistory: ClipRouteHistory,
    private val selectedClip: MutableState<ClipAnalyticsData?>,
    private val searchVisible: MutableState<Boolean>
) {

    /**
     * Called by the nav host for every ClipListRoute entry; all state it mutates (routeHistory,
     * pendingCategory, search and selection holders) is owned by the caller and shared across
     * entries.
     */
    @Composable
    fun AnimatedContentScope.renderContent(backStackEntry: NavBackStackEntry) {
        // Decoding needs each argument's NavType, so the types are read from the destination; a
        // missing arguments bundle decodes from an empty Bundle instead.
        val argumentTypeMap = backStackEntry.destination.arguments.mapValues { it.value.type }
        val route =
            ClipListRoute.serializer()
                .decodeArguments(backStackEntry.arguments ?: Bundle(), argumentTypeMap)
        // The key includes contextId and the activity's hash code, so clips are keyed per screen
        // instance; a null analyticName falls back to ClipKey.Type.Default.
        val clipKey =
            ClipKey(
                route.collectionId,
                analyticName?.let { ClipKey.Type.fromAnalyticName(it) } ?: ClipKey.Type.Default,
                route.categoryId,
                contextId,
                activity.hashCode()
            )
        // Keyed on route so the history is changed once per route value, not on every
        // recomposition.
        val routeTransition =
            remember(route) {
                // Data class equality: the entry is the start route only if every field matches
                // listRoute.
                val isStartRoute = route == listRoute
                // Position of the current route in the history, matched field by field
                val index =
                    routeHistory.routes.indexOfFirst {
                        it.collectionId == route.collectionId &&
                            it.clipId == route.clipId &&
                            it.categoryId == route.categoryId
                    }
                // Only the first visit to the start route seeds the history, for example empty
                // history plus start route gives [start] and Initial.
                if (isStartRoute && routeHistory.routes.isEmpty()) {
                    routeHistory.routes.add(route)
                    RouteTransition.Initial
                } else if (index != -1 && index < routeHistory.routes.lastIndex) {
                    // Returning to an earlier route drops everything after it: history [A, B, C]
                    // with route B gives index 1, C is removed, leaving [A, B] and Backward.
                    while (routeHistory.routes.size > index + 1) {
                        routeHistory.routes.removeAt(routeHistory.routes.lastIndex)
                    }
                    RouteTransition.Backward
                } else if (index == routeHistory.routes.lastIndex) {
                    // The route is already on top, so the history is left unchanged; with an empty
                    // history and a non-start route, index and lastIndex are both -1, so this
                    // branch is taken too.
                    RouteTransition.Replace
                } else {
                    // Any route not found in the history is appended as a forward move.
                    routeHistory.routes.add(route)
                    RouteTransition.Forward
                }
            }
        // Given the transition and the current selection, so analytics can tell how this list was
        // reached.
        AnalyticsEffect(
            route,
            selectedClip.value,
            routeTransition,
            clipHandler,
            searchInput,
            clipKey
        )

        // Unit key makes this run once when the entry enters composition, and its dispose runs
        // when it leaves.
        DisposableEffect(Unit) {
            registerRouteEffect(
                route,
                embeddedClipsState,
                navController,
                pendingCategory,
                clipHandler,
                clipKey
            )
        }

        // Embedded-state syncing happens only when the clips are hosted in an embedded container.
        embeddedClipsState?.let {
            EmbeddedStateEffect(it, backStackEntry, navController, clipKey)
        }

        // Intercepts system back so top-level and category levels are handled differently.
        BackHandler {
            handleBack(
                route,
                embeddedClipsState,
                activity,
                screenModel,
                navController
            )
        }

        // The opened reason depends on the transition: moving forward to a category reports a
        // category list tap, and going back in history a category back tap. Refresh always uses
        // listRoute, the graph's start route, not the route shown.
        ClipTabsDirection(
            openedReason =
                when (routeTransition) {
                    RouteTransition.Initial,
                    RouteTransition.Replace -> openedReason

                    RouteTransition.Forward -> OpenedReason.CATEGORY_LIST_TAP

                    RouteTransition.Backward -> OpenedReason.CATEGORY_BACK_TAP
                },
            startClipId = searchQuery.value,
            useExternalId = useExternalId,
            clipKey = clipKey,
            input = searchInput,
            showHeader = showHeader,
            theme = theme,
            style = listViewStyle,
            isTopLevel = showSearch,
            isEnabled = showCategories,
            clipAnalyticsHolder = screenModel,
            clipStateHolder = clipsCallbacks,
            onCategoryNavigate = NavigateToClipList(navController),
            onBackPressed = RefreshResultHandler(navController, listRoute, activity, screenModel),
            onUpdateCurrentClipId = onCategorySelected,
            embeddedClipsState = embeddedClipsState,
            clipsAdConfiguration = embeddedClipsState?.adConfiguration ?: this@ClipListDestinationContent.adConfiguration,
            isFullscreen = isEmbedded,
            onMediaLoadingEvent = onSearchChanged,
            onPageEvent = { clip, position -> selectClip(clipKey, selectedClip, clip, position) },
            onShare = { visible -> setFlag(searchVisible, visible) },
            onDismiss = { clearSearch(searchQuery) },
            isCompact = isClosing
        )
    }

    internal companion object {

        /**
         * Consumes a pending category exactly once. The holder is cleared before navigating, so a
         * later entry of the effect finds null and does not navigate again.
         */
        fun DisposableEffectScope.registerRouteEffect(
            route: ClipListRoute,
            embeddedClipsState: StorytellerEmbeddedClipsState?,
            navController: NavHostController,
            pendingCategory: MutableState<String?>,
            clipHandler: ClipNavHostViewModel,
            clipKey: ClipKey
        ): DisposableEffectResult {
            // The value is read again after the null check, so the route is built from the same
            // non-null category.
            if (pendingCategory.value != null) {
                val pendingRoute =
                    ClipListRoute(route.collectionId, route.clipId, pendingCategory.value!!)
                pendingCategory.value = null
                // Also resets the embedded state's initial category so it is not applied a second
                // time.
                embeddedClipsState?.resetInitialCategory()
                navController.navigate(pendingRoute)
            }
            // Leaving the entry clears the clips stored under this entry's key.
            return onDispose {
                clipHandler.clearClips(clipKey)
            }
        }

        /**
         * A route without categoryId is the top level. There the embedded listener, if any, is
         * asked first, and the screen closes unless DurationUtils.isTrue reports true for its
         * answer. Inside a category, back pops one entry, and the screen closes when nothing could
         * be popped.
         */
        fun handleBack(
            route: ClipListRoute,
            embeddedClipsState: StorytellerEmbeddedClipsState?,
            activity: Activity,
            screenModel: ClipScreenState,
            navController: NavHostController
        ) {
            if (route.categoryId == null) {
                val value = embeddedClipsState?.listener?.onTopLevelBackPressed()
                if (!DurationUtils.isTrue(value)) {
                    finishActivity(activity, screenModel)
                }
            } else if (!navController.popBackStack()) {
                finishActivity(activity, screenModel)
            }
        }

        /**
         * Writes the shouldClose flag under "refresh" into the saved state of the given route's
         * entry, then moves back. If that entry cannot be found or read, the screen is closed and
         * nothing else happens.
         */
        fun handleRefresh(
            navController: NavHostController,
            route: ClipListRoute,
            activity: Activity,
            screenModel: ClipScreenState,
            shouldClose: Boolean
        ) {
            val navigator = ClipNavigator(navController, route)

            // Stays null when either exception is caught, which makes the check below return
            // early.
            var savedStateResult: Boolean? = null
            try {
                val backStackEntry = navController.getBackStackEntry(route)
                backStackEntry.savedStateHandle["refresh"] = shouldClose
                savedStateResult = true
            } catch (e: IllegalArgumentException) {
                finishActivity(activity, screenModel)
            } catch (e: IllegalStateException) {
                finishActivity(activity, screenModel)
            }

            if (savedStateResult == null || !savedStateResult) {
                return
            }

            // With shouldClose, the route now on top is decoded again. Only a category route pops
            // back to the navigator's start route, keeping it, and a failed pop closes the screen.
            // When already on the top level, nothing is popped.
            if (shouldClose) {
                val currentBackStackEntry = navController.currentBackStackEntry
                val currentClipListRoute = currentBackStackEntry?.let {
                    val argumentTypeMap = it.destination.arguments.mapValues { arg -> arg.value.type }
                    ClipListRoute.serializer().decodeArguments(it.arguments ?: Bundle(), argumentTypeMap)
                }

                if (currentClipListRoute?.categoryId != null) {
                    if (!navigator.navController.popBackStack(navigator.startRoute, inclusive = false)) {
                        finishActivity(activity, screenModel)
                    }
                }
            } else {
                // Without shouldClose, a single entry is popped, and the screen is closed when the
                // back stack has nothing to pop.
                if (!navController.popBackStack()) {
                    finishActivity(activity, screenModel)
                }
            }
        }

        /**
         * Pushes a new entry; its route is not yet in the history, so its renderContent classifies
         * it as Forward.
         */
        fun navigateToClipList(
            navController: NavHostController,
            collectionId: String,
            clipId: String,
            categoryId: String
        ) =
            navController.navigate(ClipListRoute(collectionId, clipId, categoryId))

        /**
         * Every path that ends the clips screen goes through this function.
         */
        fun finishActivity(activity: Activity, screenModel: ClipScreenState) {
            dismissPlayer(activity, screenModel)
        }

        /**
         * A null clip clears the selection; otherwise the stored data carries the position and the
         * category taken from the key.
         */
        fun selectClip(
            clipKey: ClipKey,
            selectedClip: MutableState<ClipAnalyticsData?>,
            clip: ClipModel?,
            position: Int
        ) {
            selectedClip.value =
                if (clip != null) ClipAnalyticsData(clip, position, clipKey.categoryId) else null
        }

        fun setFlag(target: MutableState<Boolean>, value: Boolean) { target.value = value }

        /**
         * Resetting the shared query to an empty string is what clears the search text.
         */
        fun clearSearch(searchQuery: MutableState<String>) { searchQuery.value = "" }
    }
}
