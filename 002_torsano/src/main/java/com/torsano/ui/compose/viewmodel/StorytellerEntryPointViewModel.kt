/*
 * Manages the shared state behind a Compose tile list: the tiles shown, scroll requests, refresh
 * flags and which tile indices are currently visible. Subclasses supply data loading through
 * reloadData, search and updateCurrentVisibleItems, while this class decides when those run.
 * Reloads are triggered by a repeating auto-reload job, by dismissing the player and by the app
 * returning to the foreground. The lifecycle state passed to setCurrentLifecycleState gates all of
 * these. Visibility reports from the lazy layout and from single tiles are merged, and a hidden
 * list's visible set is cleared after a short delay.
 */
package com.torsano.ui.compose.viewmodel

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torsano.Storyteller
import com.torsano.data.ScopeHandle
import com.torsano.data.StorytellerDataModel
import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.isActiveLifecycleState
import com.torsano.ui.common.lifecycle.AppLifecycleObserver
import com.torsano.ui.compose.ScrollTileModel
import com.torsano.ui.compose.TileModel
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput

import java.lang.ref.WeakReference
import java.util.UUID

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal abstract class StorytellerEntryPointViewModel<T : StorytellerDataModel>(
    searchInput: SearchInput?,
) : ViewModel(), AppLifecycleObserver {

    /**
     * Read by every reload and visibility path, so nothing reloads or reports visible items until
     * setCurrentLifecycleState supplies an active state.
     */
    protected val lifecycleState = MutableStateFlow(Lifecycle.State.INITIALIZED)

    protected val tileAnimationControllerProvider by lazy {
        StorytellerComponents.getStorytellerComponent().tileAnimationProvider
    }

    /**
     * Resolved on first use; the cast throws ClassCastException if the platform provider is not a
     * BaseLogger.
     */
    private val loggerLazy: Lazy<BaseLogger> = lazy {
        StorytellerComponents.getStorytellerComponent().platformProvider.get() as BaseLogger
    }

    /**
     * Get the list of placeholder tiles to seed the first list view call.
     *
     */
    abstract val placeholders: ImmutableList<TileModel>

    abstract val settingsTheme: SettingsTheme?

    abstract fun bindComposable(delegate: StorytellerListViewDelegate)

    abstract fun shouldAnimate(listMarker: String): Boolean

    /**
     * Identifies this view model instance.
     */
    internal val instanceId = ScopeHandle(this.javaClass.simpleName, UUID.randomUUID())

    /**
     * State models sent to Compose to recompose content.
     */
    protected val tileListState = MutableStateFlow(placeholders)

    // Pending tiles, published on updateUI
    protected val pendingTiles = mutableListOf<TileModel>()

    /**
     * Starts with the placeholder tiles and only changes when updateUI publishes a non-empty batch
     * of pending tiles.
     */
    val tileListDataFlow: StateFlow<ImmutableList<TileModel>> = tileListState

    // Signal list should scroll to start
    protected val scrollToStartState = MutableStateFlow(false)
    val scrollToStartAfterReload: StateFlow<Boolean> = scrollToStartState

    /**
     * Search query, where null is no search.
     */
    protected var searchInput: SearchInput? = searchInput
        protected set


    // whether the user is interacting with the list
    @set:JvmName("updateInteracting")
    protected var interacting = false

    // whether the list is visible
    private var listVisible = false

    // visible items reported by the lazy layout
    protected var layoutVisibleItems: Set<Int> = emptySet()

    // items reported visible by individual tiles
    private var tileVisibleItems: Set<Int> = emptySet()

    // last reported visible items
    protected var visibleItems: Set<Int> = emptySet()

    // pull to refresh triggered
    var isPtrTriggered = false

    /**
     *  Whether the list is refreshing.
     */
    protected val refreshingState = mutableStateOf(false)
    val isRefreshing: Boolean
        get() = refreshingState.value

    protected var reloadingOnForeground = false

    val isReloadingOnForeground: Boolean get() = reloadingOnForeground

    // tile to scroll to, cleared by clearSelection
    protected val scrollToTileFlow = MutableStateFlow<ScrollTileModel?>(null)
    val scrollToTileState: StateFlow<ScrollTileModel?> = scrollToTileFlow.asStateFlow()

    init {
        // Held through a WeakReference so the application lifecycle listener does not keep this
        // view model alive; onCleared removes it explicitly.
        Storyteller.internalApplicationLifecycleListener.observers.add(WeakReference(this))
    }

    private var autoReloadJob: Job? = null

    private var foregroundJob: Job? = null

    private var visibleItemsClearJob: Job? = null

    private var autoReloadEnabled = false
    /**
     * Remembered so that calling startAutoReloading with no arguments, as onAppForegrounded does,
     * resumes with the last settings.
     */
    private var autoReloadIntervalMs = 0L

    /**
     * Clears the tile to scroll to.
     */
    fun clearSelection() {
        loggerLazy.value.logV("$this Clearing selection ${scrollToTileFlow.value}", "TileAnimation")
        scrollToTileFlow.value = null
    }

    fun clearScrollToStart() { scrollToStartState.value = false }

    fun setInteracting(value: Boolean) {
        interacting = value
    }

    open fun isPlayerVisible(): Boolean {
        return Storyteller.isStoryPlayerVisible
    }

    fun reloadOnDismissPlayer() {
        viewModelScope.launch {
            // Reloads only when the theme enables reload on exit and no search is active; the 500
            // ms wait comes before the reload, which keeps the list but resets it and the
            // visible-tile tracker without forcing.
            if (settingsTheme?.behavior?.reloading?.reloadOnExit == true && searchInput == null) {
                delay(500L)

                reloadData(false, true, true)
            }
        }
    }

    fun startAutoReloading(enabled: Boolean = autoReloadEnabled, durationMs: Long = autoReloadIntervalMs) {
        // Settings are stored even when disabled, so a later no-argument call keeps auto reloading
        // off.
        autoReloadEnabled = enabled
        autoReloadIntervalMs = durationMs

        if (!enabled) return

        // Each pass waits the full interval first, then skips the reload if the player is showing
        // or the lifecycle is inactive. For example, with a 30000 ms interval and the player open,
        // the check runs every 30 s and does nothing until the player closes.
        val job = viewModelScope.launch {
            while (isActive) {
                delay(autoReloadIntervalMs)
                if (!isPlayerVisible() && lifecycleState.value.isActiveLifecycleState()) {
                    reloadData(false, true, true)
                }
            }
        }
        // The old job is cancelled only after the new one exists, so at most one auto-reload loop
        // is kept.
        autoReloadJob?.cancel()
        autoReloadJob = job
    }


    abstract fun reloadData(
        forceReload: Boolean = true,
        resetList: Boolean = true,
        resetVisibleTileTracker: Boolean = true
    )

    abstract fun search(searchInput: SearchInput, delegate: StorytellerListViewDelegate)

    abstract fun updateCurrentVisibleItems(items: Set<Int>)


    fun updateListVisibility(isVisible: Boolean) {
        if (listVisible == isVisible) return
        listVisible = isVisible

        refreshVisibleItems()
    }

    fun updateLayoutVisibleItems(items: Set<Int>) {
        // ignore updates while inactive, unless no items are visible yet
        if (!lifecycleState.value.isActiveLifecycleState() && visibleItems.isNotEmpty()) return

        layoutVisibleItems = items
        refreshVisibleItems()
    }

    fun updateTileVisibility(index: Int, isVisible: Boolean) {
        // ignore updates while inactive, unless no items are visible yet
        if (!lifecycleState.value.isActiveLifecycleState() && visibleItems.isNotEmpty()) return

        // A new set replaces the old one rather than mutating it, so earlier references to
        // tileVisibleItems do not change.
        val updated = tileVisibleItems.toMutableSet()
        if (isVisible) updated.add(index) else updated.remove(index)
        tileVisibleItems = updated

        refreshVisibleItems()
    }

    abstract fun onTileClicked(context: Context, id: String, theme: UiTheme, style: StorytellerListViewStyle, listMarker: String, isInSearch: Boolean)

    // ********
    // Lifecycle Stuff
    // ********

    override fun onCleared() {
        Storyteller.internalApplicationLifecycleListener.removeObserver(this)
        // Also cancels any pending visible-item clear; viewModelScope itself is cancelled by the
        // ViewModel when it is cleared.
        stopAutoReloading()
        super.onCleared()
    }

    override fun onAppForegrounded() {
        startAutoReloading()
        if (settingsTheme?.behavior?.reloading?.reloadOnForeground == true) {
            // The StateFlow emits its current value at once, so the reload runs immediately if
            // already active, or waits for the lifecycle to become active. It also runs again on
            // each later state change that passes the filter, until the job is replaced. The
            // reload is forced and resets the list but keeps the visible-tile tracker.
            val job = lifecycleState
                .filter { it.isActiveLifecycleState() && !Storyteller.isPlayerVisible }
                .onEach {
                    reloadingOnForeground = true
                    reloadData(true, true, false)
                }.launchIn(viewModelScope)
            foregroundJob?.cancel()
            foregroundJob = job
        }
    }

    override fun onAppBackgrounded() {
        stopAutoReloading()
    }

    /**
     * Only the jobs are cancelled; the stored enabled flag and interval stay, so
     * startAutoReloading can resume them.
     */
    fun stopAutoReloading() {
        autoReloadJob?.cancel()
        autoReloadJob = null

        visibleItemsClearJob?.cancel()
        visibleItemsClearJob = null
    }

    fun updateUI() {
        if (pendingTiles.isNotEmpty()) {
            // Publishing also asks the list to scroll to its start and notifies subclasses through
            // onUiUpdated; an empty batch changes nothing.
            tileListState.value = pendingTiles.toImmutableList()
            pendingTiles.clear()
            scrollToStartState.value = true
            onUiUpdated()
        }
    }
    open fun onUiUpdated() {}

    open fun setCurrentLifecycleState(state: Lifecycle.State) {
        lifecycleState.value = state
        refreshVisibleItems()
    }

    private fun refreshVisibleItems() {
        // While inactive, any pending clear is dropped and the last reported visible items are
        // left unchanged.
        if (!lifecycleState.value.isActiveLifecycleState()) {
            visibleItemsClearJob?.cancel()
            visibleItemsClearJob = null
            return
        }

        if (!listVisible) {
            // clear the visible items shortly after the list is hidden
            if (visibleItems.isNotEmpty() && visibleItemsClearJob?.isActive != true) {
                val clearJob = viewModelScope.launch {
                    delay(250)
                    if (
                        lifecycleState.value.isActiveLifecycleState() &&
                        !isPlayerVisible() &&
                        !listVisible &&
                        visibleItems != emptySet<Int>()
                    ) {
                        visibleItems = emptySet()
                        updateCurrentVisibleItems(visibleItems)
                    }
                }
                visibleItemsClearJob?.cancel()
                visibleItemsClearJob = clearJob
            }
            return
        }
        visibleItemsClearJob?.cancel()
        visibleItemsClearJob = null

        // The union of both sources is reported, and only when it differs. For example, layout {0,
        // 1} and tiles {1, 2} give {0, 1, 2}; a repeated identical report calls nothing.
        val baseItems = layoutVisibleItems + tileVisibleItems
        if (visibleItems != baseItems) {
            visibleItems = baseItems
            updateCurrentVisibleItems(visibleItems)
        }
    }

    fun logError(e: Exception) {
        // Logged at info level, prefixed with the concrete subclass name.
        loggerLazy.value.logI("${javaClass.simpleName} Error: $e")
    }
}
