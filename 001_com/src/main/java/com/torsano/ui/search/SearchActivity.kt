/*
 * Hosts the search screen: it reads the launch intent into a SearchStartArgs, opens a data scope
 * for the given scope id, and shows a SearchFragment inside it. If the extras cannot be parsed,
 * onCreate cancels and finishes before any scope exists. Otherwise it sets the scope's theme
 * holder from the intent theme or the global theme, and paints the window and status bar from the
 * active theme. It also listens to shared screen events for the activity's lifetime. onDestroy
 * releases the scope and any pending screen ids, but only once the scope manager has been
 * assigned.
 */
package com.torsano.ui.search

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.data.CategoriesScope
import com.torsano.data.DataSourceManager
import com.torsano.data.DatasourceConfig
import com.torsano.data.NoScope
import com.torsano.data.ScopeId
import com.torsano.data.ScopeIdApp
import com.torsano.data.ScopeIdStory
import com.torsano.data.platform.LoggingService
import com.torsano.databinding.ActivitySearchBinding
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.utils.IntentExtras
import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.di.DependencyGraph
import com.torsano.ui.di.datasource.DataComponentFactory
import com.torsano.ui.pager.screenevents.ParticipantDecrementer
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json

class SearchActivity : AppCompatActivity() {
    /**
     * The same instance is passed to both create and release, so the scope is opened and closed
     * under one config.
     */
    private val logger = DatasourceConfig("SearchActivity")
    /**
     * Stays null until onCreate parses the intent. The lazy properties below read it through
     * requireStartArgs, so they must not be touched before parsing succeeds.
     */
    private var startArgs: SearchStartArgs? = null
    private lateinit var scopeManager: DataSourceManager
    /**
     * Guards onDestroy, because an activity that finished early on bad extras never assigned the
     * lateinit scopeManager.
     */
    private var scopeInitialized = false

    /**
     * Lazy, and it throws if first read while startArgs is still null.
     */
    private val scopeId: ScopeId by lazy {
        requireStartArgs().scopeId
    }

    private val storyParcel: SearchInput2? by lazy {
        requireStartArgs().storyParcel
    }

    private val clipParcel: ClipParcel? by lazy {
        requireStartArgs().clipParcel
    }

    private lateinit var scopeContainer: DataComponentFactory
    /**
     * Looked up lazily from the app component, and only read in onDestroy after the scope was
     * initialized.
     */
    private val dismissScreenCompletionCoordinator by lazy {
        ComponentLocator.appComponent().screenEventBusProvider.get().dismissRegistry
    }
    /**
     * Each id left here is released through the dismiss coordinator on destroy, and then the set
     * is cleared.
     */
    internal val pendingScreenIds = mutableSetOf<Long>()

    private lateinit var binding: ActivitySearchBinding

    companion object {
        /**
         * Ignores unknown keys, so theme JSON that carries extra fields still decodes into
         * UiTheme.
         */
        private val json = Json {
            ignoreUnknownKeys = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startArgs = parseStartArgs(intent)

        // Missing or unparseable extras end the activity with RESULT_CANCELED before any scope is
        // created, leaving scopeInitialized false.
        if (startArgs == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        enableEdgeToEdge()
        // Lets content draw behind the system bars; setupWindowInsets adds the padding back.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // Initialize view binding
        val rootView = layoutInflater.inflate(R.layout.storyteller_activity_search, null, false)
        val containerId = R.id.storyteller_fragment_container_view
        // Fails loudly with the resource name if the layout lacks the fragment container.
        val fragmentContainerView = ViewBindings.findChildViewById<FragmentContainerView>(rootView, containerId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(containerId)
            )
        // The binding is built by hand, and the cast assumes the layout's root is a
        // ConstraintLayout.
        binding = ActivitySearchBinding(rootView as ConstraintLayout, fragmentContainerView)
        scopeManager = ComponentLocator.appComponent().dataSourceManagerProvider.get()
        scopeInitialized = true
        // The scope container returned here supplies the theme holder used throughout onCreate.
        scopeContainer = scopeManager.create(scopeId, logger)

        val themeHolder2 = (scopeContainer as DependencyGraph).themeHolder2.get()
        val args = requireStartArgs()
        val appTheme = Storyteller.theme

        // A theme passed with the intent wins; searches opened via the instance method use the global theme
        themeHolder2.apply {
            // When there is no intent theme and the search was not opened from the instance
            // method, neither branch runs and the holder keeps its existing values.
            if (args.theme != null) {
                uiTheme = args.theme
                uiStyle = args.style
            } else if (args.searchFrom == SearchFrom.INSTANCE_METHOD) {
                uiTheme = appTheme
                uiStyle = StorytellerListViewStyle.AUTO
            }
        }

        setContentView(binding.root)

        setupWindowInsets()

        // After recreation the fragment manager restores the previous SearchFragment, so replacing
        // it again would discard its state.
        if (supportFragmentManager.fragments.firstOrNull() !is SearchFragment) {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.fragmentContainerView.id,
                    SearchFragment.create(scopeId, storyParcel, clipParcel, intent.analyticsContext())
                )
                .commit()
        }

        // Read after the holder was updated above, so the active theme reflects any intent theme
        // and style.
        val currentThemeHolder = (scopeContainer as DependencyGraph).themeHolder2.get()
        val theme = currentThemeHolder.themeSource().activeTheme(this, currentThemeHolder.uiStyle)
        // Dark themes use the black primary color as the background, and light themes use the
        // white primary.
        val windowBackgroundColor = if (theme.isDark) {
            theme.colors.black.primary
        } else {
            theme.colors.white.primary
        }

        // Paint the window and root view with the active theme's background color
        window.setBackgroundDrawable(ColorDrawable(windowBackgroundColor))
        binding.root.setBackgroundColor(windowBackgroundColor)

        (ComponentLocator.appComponent().screenEventBusProvider.get())
            .sharedEvents
            .onEach(ListHeaderUpdateScope(this))
            .launchIn(lifecycleScope)

        // Asks for light status bar appearance, meaning dark icons, whenever the active theme is
        // not dark.
        val themeHolder = (scopeContainer as DependencyGraph).themeHolder2.get()
        val activeTheme = themeHolder.themeSource().activeTheme(this, themeHolder.uiStyle)

        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = !activeTheme.isDark
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home/up action just closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when onCreate exited on bad start args, since scopeManager was never assigned.
        if (scopeInitialized) {
            scopeManager.release(logger)
            val coordinator = dismissScreenCompletionCoordinator
            pendingScreenIds.forEach { screenId ->
                coordinator.release(screenId, ParticipantDecrementer)
            }
            pendingScreenIds.clear()
        }
    }

    /**
     * Throws IllegalStateException with this message when startArgs is null.
     */
    private fun requireStartArgs(): SearchStartArgs =
        checkNotNull(startArgs) { "SearchActivity start args are unavailable" }

    /**
     * Handles window insets for edge-to-edge display
     */
    private fun setupWindowInsets() {
        // Pads the root by the combined status bar, navigation bar and cutout insets, then returns
        // CONSUMED so child views receive no further insets.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root
        ) { view: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or
                        WindowInsetsCompat.Type.navigationBars() or
                        WindowInsetsCompat.Type.displayCutout()
            )

            // Apply padding to keep content below status bar and above nav bar
            view.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )

            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * The map comes back as a raw HashMap and is cast to Map<String, String> without checking the
     * type of each entry.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Intent.analyticsContext(): Map<String, String>? {
        // An intent with no extras yields no analytics context.
        val bundle = extras ?: return null
        return BundleCompat.getSerializable(bundle, "ARG_ANALYTICS_CONTEXT", HashMap::class.java)
            as Map<String, String>?
    }

    private fun parseStartArgs(intent: Intent): SearchStartArgs? {
        // The logger is optional: if the component lookup throws or the platform is not a
        // LoggingService, it is null and parse failures go unlogged.
        val logger = runCatching {
            ComponentLocator.appComponent().platformProvider.get() as? LoggingService
        }.getOrNull()

        return try {
            // Only the four listed scope types are accepted; any other parcelable, or no extra at
            // all, throws and leads to a null result.
            val intentScopeId: ScopeId =
                when (val parcel = IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", Parcelable::class.java)) {
                    is ScopeIdStory -> parcel
                    is CategoriesScope -> parcel
                    is ScopeIdApp -> parcel
                    is NoScope -> parcel
                    else -> null
                } ?: throw IllegalStateException("Intent missing required extra: [scopeId] ARG_SCOPE_ID")
            val storyParcel: SearchInput2? =
                IntentCompat.getParcelableExtra(intent, "ARG_STORY_PARCEL", SearchInput2::class.java)
            val clipParcel = IntentCompat.getParcelableExtra(intent, "ARG_CLIP_PARCEL", ClipParcel::class.java)
            val searchFrom = IntentExtras.searchFrom(intent)
            val analyticsContext = intent.analyticsContext()
            // Malformed theme JSON throws during decoding and invalidates the whole argument set,
            // not just the theme.
            val theme = intent.getStringExtra("ARG_THEME")
                ?.let { themeJson -> json.decodeFromString(UiTheme.serializer(), themeJson) }
            // The style is read only when the extra is present, and falls back to AUTO otherwise.
            val style = if (intent.hasExtra("ARG_UI_STYLE")) {
                StorytellerListViewStyle(
                    intent.getIntExtra("ARG_UI_STYLE", StorytellerListViewStyle.AUTO.value)
                )
            } else {
                StorytellerListViewStyle.AUTO
            }

            SearchStartArgs(
                intentScopeId,
                storyParcel,
                clipParcel,
                searchFrom,
                analyticsContext,
                theme,
                style
            )
        } catch (e: Exception) {
            // Every parse failure is logged and turned into null, which makes onCreate cancel and
            // finish.
            logger?.logError(
                message = "Failed to parse SearchActivity start args",
                error = e,
                componentTag = "SearchActivity"
            )
            null
        }
    }
}
