/*
 * Serves as the NavHost builder lambda. When invoked with a NavGraphBuilder, it registers one
 * destination typed by ClipListRoute, and that destination's content is a ClipDestinationContent
 * holding every value passed in here. Because there is only one destination type, moving between
 * categories or collections navigates to new ClipListRoute instances of that same destination. All
 * of those entries share the back stack tracker, the state holders and the callbacks. The
 * constructor only stores values, and nothing is registered until invoke runs.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.torsano.MediaLoadingEvent
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput

/** Describes the route graph for Storyteller clip category navigation. */
internal class ClipNavGraphBuilder(
    private val analyticName: String?,
    private val sourceTag: String?,
    private val activity: Activity,
    private val screenState: ClipNavHostViewModel,
    private val searchInput: SearchInput?,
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
    private val onClipSelected: (String) -> Unit,
    private val isSearchEnabled: Boolean,
    private val onCategorySelected: (MediaLoadingEvent) -> Unit,
    private val uiState: MutableState<ClipAnalyticsData?>,
    private val categoryState: MutableState<Boolean>,
    private val searchQueryState: MutableState<String>,
    private val isDarkMode: Boolean,
    private val backStack: ClipRouteHistory,
    private val initialRoute: ClipListRoute,
    private val useExternalId: Boolean,
    private val titleState: MutableState<String?>,
) : (NavGraphBuilder) -> Unit {
    /** Registers the clip list destination. */
    override fun invoke(builder: NavGraphBuilder) {
        // One content object is created per graph build and reused for every back stack entry of
        // this destination. Per-entry data therefore comes only from the entry and its decoded
        // route.
        val content = ClipListDestinationContent(
            analyticName = analyticName,
            contextId = sourceTag,
            activity = activity,
            clipHandler = screenState,
            searchInput = searchInput,
            pendingCategory = titleState,
            embeddedClipsState = embeddedClipsState,
            navController = navController,
            screenModel = presentationModel,
            openedReason = openedReason,
            adConfiguration = adConfiguration,
            showHeader = isCompact,
            theme = theme,
            listViewStyle = listViewStyle,
            showSearch = showHeader,
            showCategories = showFooter,
            clipsCallbacks = clipUtils,
            listRoute = initialRoute,
            useExternalId = useExternalId,
            onCategorySelected = onClipSelected,
            isEmbedded = isSearchEnabled,
            onSearchChanged = onCategorySelected,
            searchQuery = searchQueryState,
            isClosing = isDarkMode,
            routeHistory = backStack,
            selectedClip = uiState,
            searchVisible = categoryState,
        )

        // The lambda's receiver is the AnimatedContentScope, which renderContent extends. The
        // entry is passed on so the content can decode its route.
        builder.composable<ClipListRoute> { backStackEntry ->
            with(content) { renderContent(backStackEntry) }
        }
    }
}
