/*
 * Provides an abstract FrameLayout that hosts one full-size ComposeView, whose content comes from
 * the subclass's Content(), plus Compose state for scrollability and search input that the
 * composition reads. Events pass through internalDelegate, which forwards them to the public
 * delegate only while the LifecycleOwner found by walking the Context chain is at least RESUMED.
 * On every attach, the ComposeView is given a ViewModelStoreOwner: an existing one from the view
 * tree is reused, and otherwise a private fallback store is installed and cleared when the tree's
 * lifecycle is destroyed. RecyclerView hosts call setViewHolderParent to change how the
 * composition is disposed and which store it uses.
 */
package com.torsano.ui.list

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.NoFragmentActivityException
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.search.SearchInput

/**
 * A base view that displays a list of stories.
 *
 * @see [Lifecycle]
 */
@Keep
abstract class StorytellerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Held as Compose state so that setScrollable recomposes Content; starts false.
     */
    val isScrollable = mutableStateOf(false)

    /**
     * Null means there is no search input; held as state so Content recomposes when it changes.
     */
    val searchInputState = mutableStateOf<SearchInput?>(null)

    var delegate: StorytellerListViewDelegate? = null

    /**
     * Subclasses report events here. Calls made while the lifecycle is below RESUMED are dropped
     * rather than queued, so a load that finishes while paused never reaches delegate. Every call
     * looks up lifecycleOwner, so it throws NoFragmentActivityException when the Context chain has
     * no LifecycleOwner.
     */
    val internalDelegate = object : StorytellerListViewDelegate {
        override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, dataCount: Int) {
            if (isResumed()) {
                delegate?.onDataLoadComplete(success, error, dataCount)
            }
        }

        override fun onDataLoadStarted() {
            if (isResumed()) {
                delegate?.onDataLoadStarted()
            }
        }

        override fun onPlayerDismissed() {
            if (isResumed()) {
                delegate?.onPlayerDismissed()
            }
        }

        override fun onTileTapped(tileType: StorytellerTileType) {
            if (isResumed()) {
                delegate?.onTileTapped(tileType)
            }
        }
    }

    /**
     * This is the only child, sized MATCH_PARENT both ways so Content fills the whole view.
     */
    val composeView: ComposeView = ComposeView(context).apply {
        id = generateViewId()
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
    }

    /**
     * These hold the lifecycle currently watched for clearing the fallback store, and the observer
     * on it. Both are set together and cleared together, and both are null when nothing is
     * watched.
     */
    private var fallbackStoreLifecycle: Lifecycle? = null
    private var fallbackStoreObserver: LifecycleEventObserver? = null

    // Set on the ComposeView as its ViewModelStoreOwner when none is found in the view hierarchy.
    // It is kept in a field so that composeView.findViewTreeViewModelStoreOwner() keeps returning
    // this same instance.
    private val fallbackViewModelStoreOwner = object : ViewModelStoreOwner {
        // Created once per view, so its ViewModels survive detach and reattach until the watched
        // lifecycle sends ON_DESTROY.
        override val viewModelStore: ViewModelStore = ViewModelStore()
    }

    init {
        // Disposes the composition on each detach; setViewHolderParent replaces this strategy.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        // Compose calls Content only once the view is attached, so subclass state initialised
        // after this init block is ready by then.
        composeView.setContent { Content() }

        addView(composeView)
    }

    /**
     * Recomputed on every access: it follows baseContext outward and returns the first wrapper
     * that is a LifecycleOwner. If the chain ends without one, for example at an application
     * context, it throws.
     */
    private val lifecycleOwner: LifecycleOwner
        get() {
            var ctx = context
            while (ctx is ContextWrapper) {
                if (ctx is LifecycleOwner) {
                    return ctx
                }
                ctx = ctx.baseContext
            }
            throw NoFragmentActivityException()
        }

    /**
     * For example, a lifecycle in STARTED gives false and one in RESUMED gives true.
     */
    private fun isResumed(): Boolean {
        return lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    @Composable
    abstract fun Content()

    /**
     * The configuration of the stories presented in this view.
     */
    abstract var configuration: StorytellerListConfiguration?

    /**
     * Reloads the data presented in this view.
     */
    abstract fun reloadData()

    /**
     * Sets whether or not this view is scrollable. Defaults to false.
     */
    fun setScrollable(isScrollable: Boolean) {
        this.isScrollable.value = isScrollable
    }

    /**
     * For use when this view is hosted in a recycler view holder. Sets the compose view's
     * ViewCompositionStrategy to Default and uses the parent's ViewModelStoreOwner for it.
     */
    fun setViewHolderParent(parent: ViewGroup) {
        // Replaces the dispose-on-detach strategy set in init, so that detaching during recycling
        // does not alone dispose the composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.Default)
        // If the parent has an owner, ensureViewTreeViewModelStoreOwner returns early on attach
        // and leaves it alone. If the parent has none, this sets null and the fallback is
        // installed on attach.
        composeView.setViewTreeViewModelStoreOwner(parent.findViewTreeViewModelStoreOwner())
    }

    /**
     * Base configuration options for story list view.
     */
    sealed class StorytellerListConfiguration(
        /**
         * Lets you override some aspects of the look and feel of stories.
         *
         * @see UiTheme
         */
        open val theme: UiTheme?,

        /**
         * Lets you override the aspect of the story in the list view
         *
         * @see StorytellerListViewStyle
         */
        open val uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,

        /**
         * Lets you limit the number of stories that will be displayed in the list view.
         */
        open val displayLimit: Int = Int.MAX_VALUE,

        /**
         * Lets you customize the aspect of list cells.
         *
         * @see StorytellerListViewCellType
         */
        open val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,

        /**
         * Lets you attach custom key-value pairs to the list view.
         */
        open val context: Map<String, String>? = null,
    )

    /**
     * Unregisters the observer from the lifecycle it was added to and nulls both fields. When
     * nothing is registered, it only nulls them.
     */
    private fun removeFallbackStoreObserver() {
        fallbackStoreObserver?.let { observer ->
            fallbackStoreLifecycle?.removeObserver(observer)
        }
        fallbackStoreObserver = null
        fallbackStoreLifecycle = null
    }

    /**
     * Uses the same Context-chain lookup, so it throws when there is no LifecycleOwner. Its
     * coroutines are cancelled when that owner is destroyed.
     */
    val lifecycleScope: LifecycleCoroutineScope
        get() = lifecycleOwner.lifecycleScope

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, because a reattach may land under a different parent or lifecycle.
        ensureViewTreeViewModelStoreOwner()
    }

    /**
     * There are three cases. If a foreign owner is found on composeView or an ancestor, it is left
     * untouched and nothing is observed. If none is found, the fallback is installed. If the
     * fallback is already there, only lifecycle tracking is refreshed.
     */
    internal fun ensureViewTreeViewModelStoreOwner() {
        val existingVmOwner = composeView.findViewTreeViewModelStoreOwner()

        if (existingVmOwner != null && existingVmOwner != fallbackViewModelStoreOwner) {
            return
        }

        if (existingVmOwner == null) {
            composeView.setViewTreeViewModelStoreOwner(fallbackViewModelStoreOwner)
        }

        // Without a view-tree lifecycle, the fallback stays installed but nothing will clear it on
        // destroy.
        val parentLifecycleOwner = composeView.findViewTreeLifecycleOwner()
        val parentLifecycle = parentLifecycleOwner?.lifecycle ?: return

        // Reattaching under the same lifecycle keeps the current observer instead of adding a
        // second one.
        if (fallbackStoreLifecycle == parentLifecycle) {
            return
        }

        // Moving to a new lifecycle drops the old observer, so only the current lifecycle's
        // destroy clears the store.
        removeFallbackStoreObserver()

        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The owner stays installed after clearing, so a later attach reuses the emptied
                // store.
                fallbackViewModelStoreOwner.viewModelStore.clear()
                // Unregistering lets a later attach under a fresh lifecycle register again instead
                // of returning early.
                removeFallbackStoreObserver()
            }
        }

        parentLifecycle.addObserver(observer)
        fallbackStoreLifecycle = parentLifecycle
        fallbackStoreObserver = observer
    }
}
