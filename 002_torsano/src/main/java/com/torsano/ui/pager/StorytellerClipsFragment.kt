/*
 * Hosts the embedded vertical clips player in a ComposeView inside a plain Fragment. The create
 * factories store every option as a string-keyed argument, and on first use embeddedState reads
 * them back into one StorytellerEmbeddedClipsState. That state is then shared by the composable
 * content, the play and inset properties, the listener and the back and reload calls. Because it
 * lives in the Fragment rather than the view, it outlasts view recreation, and every member that
 * reaches it needs the arguments attached first.
 */
package com.torsano.ui.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.torsano.Storyteller
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.withArguments
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** This Fragment implements the vertical clips experience as a regular Fragment and can be added to
 *  any component, including other Fragments and RecyclerViews.
 */
@Keep
class StorytellerClipsFragment : Fragment() {
    /**
     * Keep preserves these factories under code shrinking, and JvmOverloads on the first create
     * lets Java callers omit trailing defaulted parameters. A null theme yields null in place of
     * the ARG_THEME pair. The analytics map is copied into a HashMap, which is Serializable,
     * matching how embeddedState reads it back. The configuration overload always passes a null
     * theme. It maps only a DEEPLINK open reason to true, and it falls back to both ads disabled
     * when adConfiguration is null.
     */
    @Keep
    companion object {
        /**
         * Creates a new vertical clips Fragment that can be added to any component, including other Fragments and RecyclerViews.
         *
         * @param collectionId the ID of the initial Collection that will be opened by this Fragment
         * @param initialCategory pass the ID of a category to show when the player loads. Use this to reopen the player to the same category.
         * @param startClipId pass the ID of the initial clip to show
         * @param topLevelBackEnabled whether top level back handling is enabled
         * @param isOpenedReasonDeeplink whether this Fragment has been opened as a result of a deeplink
         * @param theme optional theme to override, keep null for the standard theme
         * @param context optional map of analytics context
         * @param adConfiguration optional ad configuration to enable SDK-rendered clips ads. Defaults to ads disabled.
         * See [Storyteller.StorytellerClipsAdConfiguration] for more info.
         */
        @Keep
        @JvmOverloads
        fun create(
            collectionId: String,
            initialCategory: String? = null,
            startClipId: String? = null,
            topLevelBackEnabled: Boolean = false,
            isOpenedReasonDeeplink: Boolean = false,
            theme: UiTheme? = null,
            context: Map<String, String>? = null,
            adConfiguration: Storyteller.StorytellerClipsAdConfiguration = Storyteller.StorytellerClipsAdConfiguration(
                preRollEnabled = false,
                bottomBannerEnabled = false,
            ),
        ) =
            StorytellerClipsFragment().withArguments(
                "ARG_CLIP_EMBEDDED_CATEGORY_ID" to initialCategory,
                "ARG_COLLECTION_ID" to collectionId,
                "ARG_CLIP_ID" to startClipId,
                "ARG_CLIP_IS_BACK_ENABLED" to topLevelBackEnabled,
                "ARG_IS_OPENED_REASON_DEEPLINK" to isOpenedReasonDeeplink,
                theme?.let { "ARG_THEME" to json.encodeToString(it) },
                "ARG_ANALYTICS_CONTEXT" to context?.let { HashMap(it) },
                "ARG_CLIPS_PRE_ROLL_ENABLED" to adConfiguration.preRollEnabled,
                "ARG_CLIPS_BOTTOM_BANNER_ENABLED" to adConfiguration.bottomBannerEnabled,
            )

        /**
         * Creates a new vertical Clips Fragment that can be added to any component, including other Fragments and RecyclerViews.
         *
         * @param configuration [Storyteller.StorytellerClipCollectionConfiguration] wrapper for the parameters you provide in any of the [create] overloads
         * @param topLevelBackEnabled whether top level back handling is enabled
         * @param openReason the reason why this Fragment has been opened, if known
         */
        @Keep
        fun create(
            configuration: Storyteller.StorytellerClipCollectionConfiguration,
            topLevelBackEnabled: Boolean = false,
            openReason: Storyteller.StorytellerClipsOpenReason? = null,
        ) =
            create(
                collectionId = configuration.collectionId,
                initialCategory = configuration.categoryId,
                isOpenedReasonDeeplink = openReason == Storyteller.StorytellerClipsOpenReason.DEEPLINK,
                startClipId = configuration.clipId,
                theme = null,
                context = configuration.context,
                adConfiguration = configuration.adConfiguration
                    ?: Storyteller.StorytellerClipsAdConfiguration(
                        preRollEnabled = false,
                        bottomBannerEnabled = false,
                    ),
                topLevelBackEnabled = topLevelBackEnabled,
            )

        /**
         * Used both to encode the theme in create and to decode it in embeddedState;
         * ignoreUnknownKeys lets decoding skip JSON fields that UiTheme doesn't declare instead of
         * failing.
         */
        private val json = Json { ignoreUnknownKeys = true }
    }

    /**
     * Built once on first access, so later changes to the arguments are never seen.
     * requireArguments throws when no arguments are attached, so reading or setting shouldPlay or
     * the insets first needs them in place.
     */
    internal val embeddedState by lazy {
        // Each getter's default matches the factory default, so an absent key reads as null, false
        // or ads disabled. The analytics context is read as a HashMap, and the safe cast yields
        // null when it is absent.
        StorytellerEmbeddedClipsState(
            collectionId = requireArguments().getString("ARG_COLLECTION_ID") ?: "",
            topLevelBack = requireArguments().getBoolean("ARG_CLIP_IS_BACK_ENABLED", false),
            clipId = requireArguments().getString("ARG_CLIP_ID"),
            initialCategory = requireArguments().getString("ARG_CLIP_EMBEDDED_CATEGORY_ID"),
            clipsTheme = requireArguments().getString("ARG_THEME")?.let {
                // The target type is inferred as UiTheme from the clipsTheme parameter; malformed JSON
                // throws here.
                json.decodeFromString(it)
            },
            isOpenedReasonDeeplink = requireArguments().getBoolean("ARG_IS_OPENED_REASON_DEEPLINK", false),
            context = BundleCompat.getSerializable(
                requireArguments(),
                "ARG_ANALYTICS_CONTEXT",
                HashMap::class.java
            ) as? Map<String, String>,
            adConfiguration = Storyteller.StorytellerClipsAdConfiguration(
                preRollEnabled = requireArguments().getBoolean("ARG_CLIPS_PRE_ROLL_ENABLED", false),
                bottomBannerEnabled = requireArguments().getBoolean("ARG_CLIPS_BOTTOM_BANNER_ENABLED", false),
            ),
        )
    }

    /**
     * These properties write straight through to embeddedState, so they work whether or not the
     * view exists yet.
     */
    var shouldPlay: Boolean
        get() = embeddedState.shouldPlay
        set(value) {
            embeddedState.shouldPlay = value
        }

    var topInset: Int
        get() = embeddedState.topInset
        set(value) {
            embeddedState.topInset = value
        }

    var bottomInset: Int
        get() = embeddedState.bottomInset
        set(value) {
            embeddedState.bottomInset = value
        }

    /**
     * Each call creates a fresh ComposeView bound to the same embeddedState, so values set through
     * the properties carry over a view recreation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the Fragment's view lifecycle is destroyed, not when
            // the view leaves the window. A view detached inside a scrolling list therefore keeps
            // its composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { EmbeddedClipsContent(this@StorytellerClipsFragment).Content() }
        }

    /**
     * Forwards to embeddedState, so it also forces the lazy state and needs arguments attached.
     */
    fun setListener(listener: Listener) = embeddedState.setListener(listener)

    /**
     * Every method has a default body, so hosts override only the callbacks they need; Keep
     * preserves the interface under shrinking.
     */
    @Keep
    interface Listener {
        /**
         * Called when back is pressed at the top level.
         *
         * @return true if the back event has been intercepted by the host
         * @return false to allow the Fragment to process the event
         */
        fun onTopLevelBackPressed(): Boolean = false

        /**
         * Optional callback to be notified that we have started loading the collections.
         */
        fun onDataLoadStarted() {}

        /**
         * Optional callback to be notified that we have completed loading the collections.
         *
         * @param success whether the data was loaded successfully
         * @param error the error, if any
         * @param dataCount the number of loaded items
         */
        fun onDataLoadComplete(success: Boolean, error: StorytellerError?, dataCount: Int) {}
    }

    /**
     * canGoBack, goBack and reloadData delegate to embeddedState with no logic of their own.
     */
    val canGoBack
        get() = embeddedState.canGoBack

    fun goBack() = embeddedState.goBack()
    fun reloadData() = embeddedState.reloadData()
}
