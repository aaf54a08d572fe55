/*
 * Hosts the search screen. onCreate parses the launch intent into start args and finishes with
 * RESULT_CANCELED if that fails; otherwise it acquires a data scope under a random per-instance
 * handle, applies the inherited or global theme, and installs a SearchFragment. The lazy scope id
 * and parcels all read through getStartArgs, so they may only be touched after parsing succeeds.
 * Screen events are collected on the lifecycle scope. onDestroy releases the scope and any pending
 * request ids, but only if registration happened.
 */
package com.torsano.ui.search

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeHandle
import com.torsano.data.ScopeId
import com.torsano.data.ScopeManager
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.data.StorytellerScopeManager
import com.torsano.databinding.FragmentContainerBinding
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.utils.IntentExtras.Companion.getSearchFrom
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.screenevents.DismissRequestTracker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json
import java.util.UUID

@StabilityInferred(parameters = 0)
open class SearchActivity : AppCompatActivity() {
    private lateinit var binding: FragmentContainerBinding
    /**
     * A fresh UUID per activity instance, so each instance acquires and releases its scope under
     * its own handle.
     */
    private val scopeKey = ScopeHandle(OWNER_TYPE, UUID.randomUUID())
    private lateinit var scopeManager: ScopeManager
    private var startArgs: SearchActivityStartArgs? = null

    /**
     * Stays false when onCreate returns early, so onDestroy skips release and never touches the
     * uninitialised lateinit scopeManager.
     */
    private var scopeRegistered = false
    private lateinit var scopeContainer: DataSourceScope
    /**
     * Lazy so that getStartArgs is not called before onCreate has filled startArgs.
     */
    private val lazyScopeId = lazy { scopeIdOf(this) }
    private val lazyStoryParcel = lazy { storyParcelOf(this) }
    private val lazyClipParcel = lazy { clipParcelOf(this) }

    internal val lazyPresenter = lazy { screenEventsPresenter() }
    /**
     * On destroy, each id here is passed to the presenter's releaseRequest, and then the set is
     * emptied.
     */
    internal val pendingIds = mutableSetOf<Long>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Wrapped so that a component lookup failure yields a null logger instead of crashing
        // before the args are even checked.
        val logger = runCatching { StorytellerComponents.getStorytellerComponent().platformProvider.get() }.getOrNull()
        startArgs =
            try {
                // Only the four known scope types are accepted; any other parcelable, or a missing
                // extra, throws into the catch below.
                val scope =
                    when (val parcel = IntentCompat.getParcelableExtra(intent, ARG_SCOPE_ID, Parcelable::class.java)) {
                        is StoriesScope, is ClipsScope, is SearchScope, is AppScope -> parcel as ScopeId
                        else -> null
                    } ?: throw IllegalStateException("Intent missing required extra: [scopeId] $ARG_SCOPE_ID")
                SearchActivityStartArgs(
                    scope = scope,
                    storyParcel = IntentCompat.getParcelableExtra(
                        intent,
                        ARG_STORY_PARCEL,
                        StoryPageSelection::class.java
                    ),
                    clipParcel = IntentCompat.getParcelableExtra(intent, ARG_CLIP_PARCEL, ClipSearchItem::class.java),
                    searchFrom = intent.getSearchFrom(),
                    analyticsContext = intent.extras?.let {
                        // The context travels as a serializable HashMap; the unchecked cast gives
                        // null if the extra is absent or of another type.
                        BundleCompat.getSerializable(it, ARG_ANALYTICS_CONTEXT, HashMap::class.java)
                    } as? Map<String, Any?>,
                    inheritedTheme = intent.getStringExtra(ARG_THEME)?.let {
                        // The theme arrives as JSON text; malformed text throws here and so
                        // cancels the launch.
                        json.decodeFromString(
                            UiTheme.serializer(),
                            it
                        )
                    },
                    inheritedUiStyle = if (intent.hasExtra(ARG_UI_STYLE)) {
                        // Read only when the extra exists, e.g. with no ARG_UI_STYLE the style is
                        // AUTO without consulting getIntExtra.
                        StorytellerListViewStyle(
                            intent.getIntExtra(
                                ARG_UI_STYLE,
                                StorytellerListViewStyle.AUTO.value
                            )
                        )
                    } else {
                        StorytellerListViewStyle.AUTO
                    },
                )
            } catch (e: Exception) {
                // Any parsing failure is logged and turned into null, so the activity cancels
                // rather than crashes.
                logger?.logW("Failed to parse SearchActivity start args", e, TAG)
                null
            }

        // Returning here skips scope acquisition, so scopeRegistered stays false for onDestroy.
        if (startArgs == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        // Content is drawn behind the system bars; applyInsetsListener later pads the root so the
        // content stays clear of them.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // Inflated without a parent and bound by hand; a missing container view fails fast with
        // its resource name in the message.
        val rootView = layoutInflater.inflate(R.layout.storyteller_activity_search, null, false)
        val containerId = R.id.storyteller_fragment_container_view
        val fragmentContainer = ViewBindings.findChildViewById<FragmentContainerView>(rootView, containerId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(containerId)
            )
        binding = FragmentContainerBinding(rootView as ConstraintLayout, fragmentContainer)
        val sManager =
            StorytellerComponents.getStorytellerComponent().sessionProvider.get()
        scopeManager = sManager
        // Set before acquire, so once this line runs, onDestroy will call release for scopeKey.
        scopeRegistered = true
        // The cast assumes sessionProvider hands back a StorytellerScopeManager; the scope is
        // keyed by the start scope id plus this instance's handle.
        scopeContainer = (scopeManager as StorytellerScopeManager).acquire(lazyScopeId.value, scopeKey)
        // If neither branch below applies, this helper keeps whatever theme and style it already
        // had.
        val themeResolver = (scopeContainer as DataComponent).contextThemeResolver.get() as ContextThemeResolver
        val searchFrom = getStartArgs().searchFrom
        val globalTheme = Storyteller.theme
        val inheritedTheme = getStartArgs().inheritedTheme
        val inheritedUiStyle = getStartArgs().inheritedUiStyle
        // An inherited theme wins; searches opened through the SDK method fall back to the global theme
        if (inheritedTheme != null) {
            themeResolver.theme = inheritedTheme
            themeResolver.listViewStyle = inheritedUiStyle
        } else if (searchFrom == SearchFrom.INSTANCE_METHOD) {
            themeResolver.theme = globalTheme
            themeResolver.listViewStyle = StorytellerListViewStyle.AUTO
        }

        setContentView(binding.root)
        applyInsetsListener()
        // Replaces only when the first attached fragment is not already a SearchFragment, so a
        // fragment restored after recreation is kept.
        supportFragmentManager.fragments.takeIf {
            it.firstOrNull() !is SearchFragment
        }?.run {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    binding.fragmentContainer.id,
                    SearchFragment.create(
                        lazyScopeId.value,
                        lazyStoryParcel.value,
                        lazyClipParcel.value,
                        intent.extras?.let {
                            // The analytics context is read again from the intent, with the same
                            // unchecked map cast as in the start args.
                            BundleCompat.getSerializable(it, ARG_ANALYTICS_CONTEXT, HashMap::class.java)
                        } as? Map<String, Any?>
                    )
                )
                .commit()
        }

        val backgroundResolver = (scopeContainer as DataComponent).contextThemeResolver.get() as ContextThemeResolver
        val activeTheme = backgroundResolver.resolveTheme(this)
        // Dark themes use the primary black and light ones the primary white, applied to both the
        // window and the root view.
        val backgroundColor =
            if (activeTheme.isDark) {
                activeTheme.colors.black.primary
            } else {
                activeTheme.colors.white.primary
            }
        window.setBackgroundDrawable(ColorDrawable(backgroundColor))
        binding.root.setBackgroundColor(backgroundColor)
        // Collection is tied to lifecycleScope, and each event goes to a ScreenEventCollector
        // bound to this activity.
        StorytellerComponents.getStorytellerComponent()
            .screenEventsProvider.get()
            .eventsView
            .onEach(
                ScreenEventCollector(this)::invoke
            )
            .launchIn(lifecycleScope)
        val statusBarResolver = (scopeContainer as DataComponent).contextThemeResolver.get() as ContextThemeResolver
        val statusBarTheme = statusBarResolver.resolveTheme(this)
        // A light theme gets the light status-bar appearance, which draws dark icons over the
        // light background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !statusBarTheme.isDark
    }

    /**
     * The toolbar's home button simply closes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onDestroy() {
        super.onDestroy()
        if (scopeRegistered) {
            (scopeManager as StorytellerScopeManager).release(scopeKey)
            // The presenter is built here if nothing built it earlier; every pending id is
            // released before the set is cleared.
            lazyPresenter.value.run { pendingIds.forEach(::releaseRequest) }
            pendingIds.clear()
        }
    }

    /**
     * Throws IllegalStateException before parsing or after it failed; every lazy start-arg field
     * routes through here.
     */
    internal fun getStartArgs(): SearchActivityStartArgs {
        return checkNotNull(startArgs) { "SearchActivity start args are unavailable" }
    }

    /**
     * Needs binding to be initialised, which onCreate does before calling this.
     */
    fun applyInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            applyWindowInsets(v, windowInsets)
        }
    }

    companion object {
        private const val TAG = "SearchActivity"
        private const val OWNER_TYPE = "SearchActivity"
        private const val ARG_SCOPE_ID = "ARG_SCOPE_ID"
        private const val ARG_STORY_PARCEL = "ARG_STORY_PARCEL"
        private const val ARG_CLIP_PARCEL = "ARG_CLIP_PARCEL"
        private const val ARG_ANALYTICS_CONTEXT = "ARG_ANALYTICS_CONTEXT"
        private const val ARG_THEME = "ARG_THEME"
        private const val ARG_UI_STYLE = "ARG_UI_STYLE"
        /**
         * Lenient about unknown keys, so theme JSON with extra fields still decodes.
         */
        internal val json =
            Json {
                ignoreUnknownKeys = true
            }

        private fun scopeIdOf(activity: SearchActivity): ScopeId = activity.getStartArgs().scope

        private fun storyParcelOf(activity: SearchActivity): StoryPageSelection? =
            activity.getStartArgs().storyParcel

        private fun clipParcelOf(activity: SearchActivity): ClipSearchItem? =
            activity.getStartArgs().clipParcel

        /**
         * Looked up anew on each call; lazyPresenter limits that to once per activity.
         */
        private fun screenEventsPresenter(): DismissRequestTracker =
            StorytellerComponents.getStorytellerComponent().screenEventHandlerProvider.get()

        // Pads the view by the system bars and display cutout and stops the insets from reaching children
        fun applyWindowInsets(view: View, winInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = winInsets.getInsets(
                WindowInsetsCompat.Type.statusBars() or
                        WindowInsetsCompat.Type.navigationBars() or
                        WindowInsetsCompat.Type.displayCutout(),
            )
            // For example, a 24px status bar and a 48px navigation bar give top padding 24 and
            // bottom padding 48.
            view.updatePadding(
                left = insets.left,
                top = insets.top,
                right = insets.right,
                bottom = insets.bottom,
            )
            return WindowInsetsCompat.CONSUMED
        }
    }
}
