/*
 * Hosts the home screen composable inside a fragment and carries its settings through the fragment
 * arguments. create puts the home id, the list style as an int, the optional analytics map and the
 * optional theme as a JSON string into the arguments. Lazy properties read these back on first
 * use, which happens inside setContent. onCreateView builds a ComposeView that passes them, along
 * with the shared state, to StorytellerHome. reloadData forwards to that state only once a view
 * exists.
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
import com.torsano.ui.ThemeHolder2
import com.torsano.ui.common.withArguments
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ComponentLocator
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Keep
class StorytellerHomeFragment : Fragment() {
    /**
     * The same instance goes to the composable, so reloadData can reach the list's scroll and
     * reload callback through it.
     */
    val state = StorytellerHomeState()

    /**
     * A missing id throws IllegalArgumentException only when this is first read, not when the
     * fragment is created.
     */
    private val id by lazy {
        requireNotNull(requireArguments().getString("ARG_HOME_ID")) {
            "Bundle missing required extra: [homeId] ARG_HOME_ID"
        }
    }
    private val theme by lazy { requireArguments().getString("ARG_THEME") }
    private val uiStyle by lazy {
        val arguments = requireArguments()
        // The key check is needed because getInt returns 0 for an absent key, which would quietly
        // build a style instead of failing.
        require(arguments.containsKey("ARG_UI_STYLE")) {
            "Bundle missing required extra: [uiStyle] ARG_UI_STYLE"
        }
        StorytellerListViewStyle(arguments.getInt("ARG_UI_STYLE"))
    }
    private val analyticsContext by lazy {
        // This is null when create was given no context, because a null value is stored under this
        // key.
        BundleCompat.getSerializable(requireArguments(), "ARG_ANALYTICS_CONTEXT", HashMap::class.java) as? Map<String, String>
    }

    @Inject
    internal lateinit var storytellerJson: Json

    init {
        // The Json is filled at construction, so it is already set when getUiTheme decodes the
        // theme.
        storytellerJson = (ComponentLocator.appComponent() as AppComponent).jsonProvider.get()
    }

    /**
     * The string is decoded again on each call, and the result is null when no theme argument was
     * given.
     */
    internal fun getUiTheme(): UiTheme? {
        return theme?.let {
            storytellerJson.decodeFromString<UiTheme>(it)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                StorytellerHome(id, uiTheme = getUiTheme(), analyticsContext = analyticsContext, uiStyle = uiStyle, state = state)
            }
        }
    }

    /**
     * requireView throws IllegalStateException before the view exists, and the catch turns the
     * call into a no-op. The launch is needed because state.reloadData suspends to scroll.
     */
    fun reloadData() {
        try {
            requireView()
            lifecycleScope.launch {
                state.reloadData()
            }
        } catch (e: IllegalStateException) {
            // No view yet, so there is nothing to reload
        }

    }

    @Keep
    companion object {
        @Keep
        fun create(
            homeId: String,
            theme: UiTheme? = null,
            uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
            context: Map<String, String>? = null
        ): StorytellerHomeFragment {
            // The pairs are collected in a list so that the theme entry is added only when a theme
            // is present.
            val arguments = ArrayList<Pair<String, Any?>>()
            if (theme != null) {
                arguments.add("ARG_THEME" to (Json {
                    serializersModule = ThemeHolder2.serializersModule()
                }).encodeToString(theme))
            }
            arguments.add("ARG_UI_STYLE" to uiStyle.value)
            arguments.add("ARG_HOME_ID" to homeId)
            // The map is copied into a HashMap so that it is Serializable, and it is read back
            // with getSerializable.
            arguments.add("ARG_ANALYTICS_CONTEXT" to context?.let { HashMap(it) })
            return StorytellerHomeFragment().withArguments(*arguments.toTypedArray())
        }
    }
}
