/*
 * Sets up the NavHost for the clip flow. It chooses the host modifier, fixes the start destination
 * and the four transition sets, and supplies a ClipNavGraphBuilder that receives nearly all of its
 * fields. The same route value serves as the start destination and as the initial route that the
 * destination code compares against, which is how the first screen is told apart from later ones.
 * The query state is passed on under the name searchQueryState. categoryState goes both to the
 * focus modifier and to the graph.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.torsano.MediaLoadingEvent
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.FocusNavigator

/** Hosts the clip route graph with configured transitions and focus modifiers. */
internal class ClipNavHostContent(
    private val fillScreen: Boolean,
    private val navController: NavHostController,
    private val route: ClipListRoute,
    private val useExternalId: Boolean,
    private val categoryState: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val focusHelper: FocusNavigator?,
    private val analyticName: String?,
    private val sourceTag: String?,
    private val activity: Activity,
    private val screenState: ClipNavHostViewModel,
    private val searchInput: SearchInput?,
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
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
    private val queryState: MutableState<String>,
    private val isDarkMode: Boolean,
    private val backStack: ClipRouteHistory,
    private val titleState: MutableState<String?>,
) {
    /** Emits the nav host structure for the clip flow. */
    @Composable
    operator fun invoke() {
        // fillScreen is passed with ClipFocusAction, built from the category state and the two
        // focus objects, to thenIf to form the host modifier.
        val modifier = Modifier.thenIf(fillScreen, ClipFocusAction(categoryState, focusRequester, focusHelper))

        // Following the NavHost contract, enterTransition and exitTransition apply when navigating
        // forward, and the pop variants apply when navigating back. The builder is recreated on
        // every invocation. Passing initialRoute = route lets the start screen report
        // NavTransition.Initial the first time it appears.
        NavHost(
            navController = navController,
            startDestination = route,
            modifier = modifier,
            enterTransition = EnterTransitions,
            exitTransition = ExitTransitions,
            popEnterTransition = PopEnterTransitions,
            popExitTransition = PopExitTransitions,
            builder = ClipNavGraphBuilder(
                analyticName = analyticName,
                sourceTag = sourceTag,
                activity = activity,
                screenState = screenState,
                searchInput = searchInput,
                embeddedClipsState = embeddedClipsState,
                navController = navController,
                openedReason = openedReason,
                adConfiguration = adConfiguration,
                isCompact = isCompact,
                theme = theme,
                listViewStyle = listViewStyle,
                showHeader = showHeader,
                showFooter = showFooter,
                presentationModel = presentationModel,
                clipUtils = clipUtils,
                onClipSelected = onClipSelected,
                isSearchEnabled = isSearchEnabled,
                onCategorySelected = onCategorySelected,
                uiState = uiState,
                categoryState = categoryState,
                searchQueryState = queryState,
                isDarkMode = isDarkMode,
                backStack = backStack,
                initialRoute = route,
                useExternalId = useExternalId,
                titleState = titleState,
            ),
        )
    }
}
