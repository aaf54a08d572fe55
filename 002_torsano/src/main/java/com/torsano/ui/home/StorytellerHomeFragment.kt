/*
 * Hosts the Compose home screen inside a Fragment. create puts the home id, style, optional theme
 * and analytics context into the arguments bundle. The fragment reads them back lazily, and the
 * theme is decoded from JSON with the Json taken from the Storyteller component at construction
 * time. A single StorytellerHomeState backs reloadData, which scrolls the list up and re-runs
 * whatever reload callback was bound to that state.
 */
package com.torsano.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.withArguments
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * A Fragment-based home screen.
 *
 * This fragment is a thin wrapper around the Compose UI, see [StorytellerHome]
 * It should be instantiated via [create] rather than the standard FragmentManager constructor.
 */
@Keep
class StorytellerHomeFragment : Fragment() {

    /**
     * Read on first access through requireArguments, so the fragment must have been built by
     * create or given an equivalent bundle. A missing id fails with IllegalArgumentException
     * instead of null.
     */
    @get:JvmName("getHomeId") internal val id: String by lazy {
        val bundle = requireArguments()
        bundle.getString("ARG_HOME_ID")
            ?: throw IllegalArgumentException("Bundle missing required extra: [homeId] ARG_HOME_ID")
    }

    /**
     * Holds the JSON-encoded UiTheme, or null when create got no theme.
     */
    private val theme: String? by lazy {
        val bundle = requireArguments()
        bundle.getString("ARG_THEME")
    }

    @get:JvmName("getUiStyle") internal val uiStyle: StorytellerListViewStyle by lazy {
        val bundle = requireArguments()
        // The key is checked first because Bundle.getInt returns 0 for an absent key, which would
        // silently become a style instead of an error.
        if (bundle.containsKey("ARG_UI_STYLE")) {
            StorytellerListViewStyle(bundle.getInt("ARG_UI_STYLE"))
        } else {
            throw IllegalArgumentException("Bundle missing required extra: [uiStyle] ARG_UI_STYLE")
        }
    }

    @get:JvmName("getAnalyticsContext") internal val analyticsContext: Map<String, String>? by lazy {
        val bundle = requireArguments()
        // The unchecked cast gives null when the entry is absent, null, or not a HashMap; create
        // always stores a HashMap or null here.
        BundleCompat.getSerializable(bundle, "ARG_ANALYTICS_CONTEXT", HashMap::class.java) as? Map<String, String>
    }

    /**
     * Not cached: every read decodes the stored string again with storytellerJson, and a null
     * theme string gives null.
     */
    @get:JvmName("getUiTheme") internal val uiTheme: UiTheme?
        get() {
            return theme?.let { store ->
                storytellerJson.decodeFromString<UiTheme>(store)
            }
        }


    /**
     * Assigned by hand in init, not by an injector, so it is set before any lazy property or
     * getter can use it.
     */
    @Inject
    internal lateinit var storytellerJson: Json

    @Keep
    companion object {
        /**
         * Creates a new instance of [StorytellerHomeFragment] with bundled arguments.
         *
         * Use this factory method to create a new fragment instance initialized with the
         * selected homeId and optional UiTheme.
         *
         * @param homeId The identifier of the home configuration.
         * @param theme Optional custom theme for tile appearance. If null, no theme is bundled.
         * @param uiStyle Optional UI style for how stories are displayed. Defaults to [StorytellerListViewStyle.AUTO].
         * @param context Optional map of context parameters, bundled as analytics context.
         * @return A new instance of [StorytellerHomeFragment] with all needed params bundled.
         *
         * Example:
         * ```
         * val homeFragment = StorytellerHomeFragment.create(
         *     homeId = "home",
         *     theme = customTheme,
         *     context = mapOf("age" to "25")
         * )
         * ```
         */
        @Keep
        fun create(
            homeId: String,
            theme: UiTheme? = null,
            uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
            context: Map<String, String>? = null
        ): StorytellerHomeFragment {
            // Encoding only. ignoreUnknownKeys affects decoding, and decoding in uiTheme uses the
            // injected storytellerJson instead.
            val json = Json { ignoreUnknownKeys = true }
            val args = ArrayList<Pair<String, Any?>>()
            if (theme != null) {
                args.add("ARG_THEME" to json.encodeToString(theme))
            }
            // Stored as the style's Int value and rebuilt by the StorytellerListViewStyle(Int)
            // constructor in uiStyle.
            args.add("ARG_UI_STYLE" to uiStyle.value)
            args.add("ARG_HOME_ID" to homeId)
            // A null context is still stored, under the key with a null value, and reads back as a
            // null analyticsContext.
            args.add("ARG_ANALYTICS_CONTEXT" to context?.let { HashMap(it) }) // Ensure the map is serializable
            return StorytellerHomeFragment().withArguments(*args.toTypedArray())
        }
    }

    /**
     * Runs at construction, including when the FragmentManager recreates the fragment. The
     * Storyteller component must exist by then, and the cast throws ClassCastException if it is
     * not a StorytellerComponent.
     */
    init {
        storytellerJson =
            (StorytellerComponents.getStorytellerComponent() as StorytellerComponent).storytellerJsonProvider.get()
    }

    /**
     * Built per fragment instance rather than through rememberStorytellerHomeState, so it lasts as
     * long as the fragment object, across view re-creation.
     */
    @JvmField internal val state = StorytellerHomeState()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle is destroyed, which fits fragment
            // views that outlive their host's view tree.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                StorytellerHome(this@StorytellerHomeFragment.id, uiTheme = uiTheme, extras = analyticsContext, preference = uiStyle, lazyListState = state)
            }
        }
    }

    /**
     * Scrolls the home list to the top and reloads its data.
     *
     * Use this method to manually refresh tiles, for example when a pull-to-refresh
     * gesture is detected. The reload is performed asynchronously.
     *
     * This method can be safely called at any time - it does nothing when the fragment
     * has no view.
     *
     * Example:
     * ```
     * override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
     *     pullToRefreshLayout.setOnRefreshListener {
     *         homeFragment.reloadData()
     *     }
     * }
     * ```
     */
    fun reloadData() {
        try {
            // Used only as a guard: requireView throws IllegalStateException before onCreateView
            // or after the view is destroyed, and the catch turns that into a no-op.
            requireView()
            // Launched in the fragment's lifecycleScope because StorytellerHomeState.reloadData
            // suspends while scrolling.
            lifecycleScope.launch {
                state.reloadData()
            }
        } catch (e: IllegalStateException) {
            // Do nothing, fragment has no view
        }
    }

}
