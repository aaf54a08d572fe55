/*
 * Hosts the search screen as a Compose-backed fragment whose arguments carry a scope id, an
 * optional story selection, an optional clip search item and an analytics metadata map, all read
 * lazily. The scope chooses the theme resolver, and when it is a SearchScope it is acquired from
 * the scope manager to supply the story data source and the analytics port behind the tracker.
 * onCreate restores the saved query and filters into the view model. onViewCreated records where
 * search was opened from, binds the data source and ties view-model flows to the view lifecycle.
 * onDestroyView reports the dismissal with closedReason, and onDestroy releases the scope.
 */
package com.torsano.ui.search

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeHandle
import com.torsano.data.ScopeId
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.data.StoryDataSource
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerScopeManager
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.usecases.analytics.SearchAnalyticsPort
import com.torsano.domain.usecases.analytics.AnalyticsUseCase
import com.torsano.domain.usecases.analytics.SearchAnalyticsTracker
import com.torsano.remote.search.SearchDataSource
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.common.withArguments
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

internal class SearchFragment : Fragment() {

    @Keep
    companion object {
        private const val ARG_SCOPE_ID = "ARG_SCOPE_ID"
        private const val ARG_STORY_PARCEL = "ARG_STORY_PARCEL"
        private const val ARG_CLIP_PARCEL = "ARG_CLIP_PARCEL"
        private const val ARG_ANALYTICS_CONTEXT = "ARG_ANALYTICS_CONTEXT"
        internal const val SAVED_STATE_SEARCH_INPUT = "SAVED_STATE_SEARCH_INPUT"

        /**
         * Packs the arguments into the fragment's bundle; the metadata map is copied into a
         * HashMap because analyticsContext reads it back with getSerializable as HashMap.
         */
        internal fun create(
            scope: ScopeId,
            storyParcel: StoryPageSelection?,
            clipParcel: ClipSearchItem?,
            analyticsContext: Map<String, Any?>?
        ): SearchFragment {
            return SearchFragment().withArguments(
                ARG_SCOPE_ID to scope,
                ARG_STORY_PARCEL to storyParcel,
                ARG_CLIP_PARCEL to clipParcel,
                ARG_ANALYTICS_CONTEXT to analyticsContext?.let { HashMap(it) }
            )
        }
    }

    /**
     * A random UUID tagged with the class's simple name, passed with the scope when acquiring the
     * data component, so each fragment instance acquires under its own session id.
     */
    private val analyticsSession = (ScopeHandle(
        SearchFragment::class.java.simpleName,
        java.util.UUID.randomUUID()
    ))
    /**
     * Defaults to a back-button dismissal; it is public and may be overwritten, and onDestroyView
     * reports whatever value it holds at that moment.
     */
    var closedReason: ClosedReason = ClosedReason.BACK_BUTTON_TAPPED

    private val componentProvider by lazy {
        (StorytellerComponents.component() as StorytellerComponent).sessionProvider
    }

    // Falls back to the app scope when the arguments hold no known scope.
    val scope: ScopeId by lazy {
        // Read as a plain Parcelable so any of the scope classes can be matched; a missing
        // argument also yields null here.
        val id = BundleCompat.getParcelable(requireArguments(), ARG_SCOPE_ID, Parcelable::class.java)
        when (id) {
            is StoriesScope -> id
            is ClipsScope -> id
            is SearchScope -> id
            is AppScope -> id
            else -> null
        } ?: AppScope
    }
    /**
     * Null when the argument is absent; it feeds the tracker's selection only when search was
     * opened by a swipe.
     */
    private val storyParcel by lazy {
        BundleCompat.getParcelable(
            requireArguments(),
            ARG_STORY_PARCEL,
            StoryPageSelection::class.java
        )
    }
    /**
     * Null when the argument is absent; it feeds the tracker's search state only on the clip
     * exit-to-feed path.
     */
    private val clipParcel by lazy {
        BundleCompat.getParcelable(
            requireArguments(),
            ARG_CLIP_PARCEL,
            ClipSearchItem::class.java
        )
    }

    /**
     * Resolves the theme source anew on every call: session provider, then the scope manager's
     * component for the current scope, then its view-model helper cast to ContextThemeResolver.
     * Each data model below calls it twice.
     */
    fun themeResolver(): ContextThemeResolver {
        val scopeManager = (StorytellerComponents.component() as StorytellerComponent).sessionProvider.get()
        val component = (scopeManager as StorytellerScopeManager).componentOf(scope)
        return (component as DataComponent).contextThemeResolver.get() as ContextThemeResolver
    }

    /**
     * Acquired at most once, on first use of searchDataSource or analyticsTracker; any other
     * scope, including the AppScope fallback, throws instead of acquiring.
     */
    val dataSourceComponent by lazy {
        if (scope is SearchScope) {
            (componentProvider.get() as StorytellerScopeManager).acquire(
                scope,
                analyticsSession
            )
        } else {
            throw IllegalArgumentException("Scope must be of type SearchScope")
        }
    }
    val searchDataSource by lazy {
        (dataSourceComponent as DataComponent).storyDataSource.get() as StoryDataSource
    }

    /**
     * The cast gives null only when the argument is missing; key and value types are not checked
     * at runtime because of generic erasure.
     */
    @Suppress("UNCHECKED_CAST")
    val analyticsContext by lazy {
        (BundleCompat.getSerializable(
            requireArguments(),
            ARG_ANALYTICS_CONTEXT,
            HashMap::class.java
        ) as? Map<String, String>)
    }
    /**
     * Building it acquires the search scope through dataSourceComponent; onViewCreated fills in
     * searchFrom, searchState and selection before the opened event is sent.
     */
    val analyticsTracker by lazy {
        SearchAnalyticsTracker(
            (dataSourceComponent as DataComponent).analyticsPortProvider.get() as SearchAnalyticsPort,
            analyticsContext
        )
    }
    /**
     * Set in onViewCreated from the activity window and this fragment's root view; null before
     * then.
     */
    var insetsController: WindowInsetsControllerCompat? = null

    /**
     * The factory lambda runs only on first access, after construction, so viewModelFactory,
     * initialized further down, is already set by then.
     */
    internal val viewModel by viewModels<SearchViewModel> { viewModelFactory }
    val clipsDelegate = SearchClipsListDelegate(this)
    val storiesDelegate = SearchStoriesListDelegate(this)
    /**
     * Both dark and light themes get applySearchTheme with 4 columns on a tablet and 2 otherwise,
     * so a phone shows a 2-column square grid in either mode.
     */
    val storiesDataModel by lazy {
        StorytellerStoriesDataModel(
            null,
            themeResolver().themeOrDefault().let { themeModel ->
                val columns = if (DurationUtils.isTablet(requireContext())) 4 else 2
                val dark = applySearchTheme(themeModel.dark, columns)
                val light = applySearchTheme(themeModel.light, columns)
                themeModel.copy(
                    dark = dark,
                    light = light
                )
            },
            themeResolver().listViewStyle ?: StorytellerListViewStyle.AUTO,
            cellType = StorytellerListViewCellType.SQUARE,
            context = analyticsContext
        )
    }

    /**
     * Same per-mode column rule as storiesDataModel, applied to the clips list.
     */
    val clipsDataModel by lazy {
        StorytellerClipsDataModel(
            "",
            themeResolver().themeOrDefault().let { themeModel ->
                val columns = if (DurationUtils.isTablet(requireContext())) 4 else 2
                val dark = applySearchTheme(themeModel.dark, columns)
                val light = applySearchTheme(themeModel.light, columns)
                themeModel.copy(
                    dark = dark,
                    light = light
                )
            },
            themeResolver().listViewStyle ?: StorytellerListViewStyle.AUTO,
            20,
            StorytellerListViewCellType.SQUARE,
            context = analyticsContext
        )
    }
    val currentSearchInput = MutableStateFlow<SearchInput?>(null)
    /**
     * Filled in onCreate from the SDK's search provider, so it is null only before onCreate.
     */
    var searchService: SearchDataSource? = null

    private val viewModelFactory = SearchViewModelFactory(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = StorytellerComponents.component() as StorytellerComponent
        searchService = sdk.scopeManager.get()
        sdk.searchApiProvider.get()

        // Runs only when the fragment is recreated; onSaveInstanceState wrote the SearchInput read
        // here.
        savedInstanceState?.let { state ->
            viewModel.run {
                val searchInput =
                    state.getParcelable<SearchInput>(SAVED_STATE_SEARCH_INPUT)
                searchInput?.let { input ->
                    queryFlow.value = input.searchQuery
                    // The saved filter settings pass through applyFilterSettings, and its result
                    // becomes the filter state.
                    filterState.value = applyFilterSettings(input.filterSettings)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Gives the composable both the host view and this fragment.
            SearchViewContent(this, this@SearchFragment).Content()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sp = storyParcel
        val cp = clipParcel
        (activity as? SearchActivity)?.let { searchActivity ->
            analyticsTracker.apply {
                // Only a SearchActivity host sets the origin; under any other host, searchFrom,
                // searchState and selection keep the tracker's defaults.
                searchFrom = searchActivity.getStartArgs().searchFrom

                // The origin decides which argument feeds the events: the clips player uses the
                // clip item as search state, the stories player uses the story page selection, and
                // the instance method attaches neither.
                when (searchFrom) {
                    SearchFrom.CLIPS_PLAYER -> searchState = cp
                    SearchFrom.STORIES_PLAYER -> selection = sp
                    SearchFrom.INSTANCE_METHOD -> Unit
                }
            }
        }

        insetsController = WindowCompat.getInsetsController(requireActivity().window, view)
        // Reads searchDataSource, which acquires the search scope if no earlier access did.
        bindSearchCallbacks()

        // Selection is nullable, so without a swipe origin every story field of the opened event
        // is sent as null.
        analyticsTracker.apply {
            (analytics as AnalyticsUseCase).trackOpenedSearch(
                story = selection?.story,
                position = selection?.pageIndex,
                page = selection?.page,
                pageCount = selection?.pageCount,
                searchState = searchState,
                playbackMode = PlaybackMode.LIST,
                searchFrom = searchFrom,
                categories = selection?.categories,
                isStoryInCategory = selection?.isSelected,
                metadata = metadata
            )
        }

        // These collectors run in the view lifecycle scope and are cancelled when the view is
        // destroyed; each new search input clears filtersApplied and goes to the
        // results through currentSearchInput.
        viewModel.searchInputEvents
            .onEach {
                viewModel.filtersApplied.update { false }
                SearchInputUpdater(this)(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each retry event re-emits the current search input.
        viewModel
            .retryEvents
            .onEach { viewModel.searchInputEvents.tryEmit(viewModel.buildSearchInput()) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // filterState is updated before the settings are applied, so it always holds the latest
        // filter state.
        viewModel.filterFlow
            .onEach {
                viewModel.filterState.value = it
                viewModel.applyFilterSettings(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    // Both result and action callbacks are intentionally ignored here.
    fun bindSearchCallbacks() {
        searchDataSource.bind(
            lifecycleScope,
            { },
            { }
        )
    }

    /**
     * Sends the search event from view-model state, with the search flag as query, the page query
     * as term, the current input query as suggestion and the current filters, then clears
     * filtersApplied.
     */
    fun reportSearchAndReset() {
        analyticsTracker.trackSearch(
            isSearchSubmitted = viewModel.isLoadingPage.value,
            searchTerm = viewModel.pageQuery.value,
            initialInput = viewModel.buildSearchInput().searchQuery,
            searchFilter = viewModel.filterFlow.value
        )

        viewModel.filtersApplied.update { false }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the same SearchInput that onCreate reads back on recreation.
        outState.putParcelable(SAVED_STATE_SEARCH_INPUT, viewModel.buildSearchInput())
    }

    override fun onDestroyView() {
        // Reported before calling super, with the same selection fields as the opened event plus
        // closedReason as the dismiss reason.
        analyticsTracker.apply {
            (analytics as AnalyticsUseCase).trackDismissedSearch(
                story = selection?.story,
                position = selection?.pageIndex,
                page = selection?.page,
                pageCount = selection?.pageCount,
                searchState = searchState,
                playbackMode = PlaybackMode.LIST,
                searchFrom = searchFrom,
                dismissReason = this@SearchFragment.closedReason,
                categories = selection?.categories,
                isStoryInCategory = selection?.isSelected,
                metadata = metadata
            )
        }

        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        (componentProvider.get() as StorytellerScopeManager).release(analyticsSession)
    }
}
