/*
 * Hosts the clip viewer screen. onCreate builds a ClipViewModelFactory from the shared Storyteller
 * component, reads the launch Intent into ClipActivityStartArgs, picks a theme, decides once per
 * view model whether clip instructions should show, and then hands the args and theme to
 * ClipScreenContent for Compose. The factory must exist before the viewModel delegate is first
 * read, and the instructions decision is stored before content is set. The chosen instructions
 * variant is carried through saved state. onDestroy reports the current clip id to an optional
 * ResultReceiver and releases pending dismiss requests.
 */
package com.torsano.cliprefactoring.presentation.clip

import android.os.Bundle
import android.os.ResultReceiver
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.providers.ClipProviderHolder
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipInstructionsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryClient
import com.torsano.cliprefactoring.domain.usecase.clip.GetReadClipIdsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.InstructionsVariant
import com.torsano.data.platform.BaseLogger
import com.torsano.data.storage.StorageRepository
import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.data.storage.UserStorageResolver
import com.torsano.data.stories.UserActivityRepository
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.ui.common.utils.IntentExtras.Companion.getOpenedReason
import com.torsano.ui.compose.ScrollTileModel
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.pager.screenevents.DismissRequestTracker
import com.torsano.ui.search.SearchInput
import kotlinx.coroutines.launch
import com.torsano.cliprefactoring.presentation.clip.navigation.ScreenEventCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal abstract class ClipActivity : AppCompatActivity() {

    lateinit var loggingService: BaseLogger
    /**
     * Read lazily by the viewModel delegate through getViewModelFactory, so it must be assigned
     * before viewModel is first accessed or the lateinit read throws.
     */
    lateinit var clipActivityViewModelFactory: ClipViewModelFactory

    /**
     * Set from the start args in onCreate. If parsing fails and the activity finishes, it keeps
     * its initial value, which onDestroy still sends back.
     */
    var clipId: String = ""

    /**
     * Resolved from the Storyteller component only on first access, which may be as late as
     * onDestroy.
     */
    val screenEvents by lazy { getScreenEvents() }
    /**
     * Ids whose dismiss requests are released on the tracker when the activity is destroyed.
     */
    val pendingClipIds = mutableSetOf<Long>()

    val viewModel: ClipInstructionsViewModel by viewModels {
        getViewModelFactory(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = StorytellerComponents.getStorytellerComponent()
        val clipComponent = component

        val dispatchers =
            (component.dispatchersProvider.get()) as ClipProviderHolder
        val muteStateRouter = component.audioManagerProvider.get() as MuteStateRouter
        loggingService = component.platformProvider.get() as BaseLogger

        // Built before super.onCreate and before viewModel is read during instructions setup. Each
        // provider result is cast to the concrete type the use cases need, so a mismatch throws
        // ClassCastException here.
        clipActivityViewModelFactory = ClipViewModelFactory(
            clipResolveInstructionsUseCase = ClipInstructionsUseCase(
                preferenceService = clipComponent.repositoryProvider.get() as StorageSource,
                clipGetViewedClipIdsUseCase = GetReadClipIdsUseCase(
                    clipComponent.createClipRepository(),
                    clipComponent.storageModuleProvider.get() as StorageRepository
                ),
                userService = clipComponent.storageLocalProvider.get() as UserStorageResolver,
                userActivityDtoRepo = clipComponent.storiesRepositoryProvider.get() as UserActivityRepository,
                loggingService = clipComponent.platformProvider.get() as BaseLogger,
                clipFeedGetFromCacheUseCase = ClipRepositoryClient(clipComponent.createClipRepository()),
                clipFeedUpdateUseCase = ClipFeedUseCase(clipComponent.createClipRepository())
            ),
            clipGetViewedClipIdsUseCase = GetReadClipIdsUseCase(
                clipComponent.createClipRepository(),
                clipComponent.storageModuleProvider.get() as StorageRepository

            ),
            preferenceService = clipComponent.repositoryProvider.get() as StorageSource,
            loggingService = clipComponent.platformProvider.get() as BaseLogger
        )
        super.onCreate(savedInstanceState)

        // Any failure while reading extras, including a missing collection or clip id or theme
        // JSON that fails to decode, is logged and turns into null instead of crashing.
        val args = try {
            ClipActivityStartArgs(
                collectionId = intent.getStringExtra("ARG_CLIP_COLLECTION_ID")
                    ?: throw IllegalArgumentException("Intent missing required extra:[clipCollectionId] ARG_CLIP_COLLECTION_ID"),
                clipId = intent.getStringExtra("ARG_CLIP_ID")
                    ?: throw IllegalArgumentException("Intent missing required extra:[clipId] ARG_CLIP_ID"),
                searchInput = IntentCompat.getParcelableExtra(
                    intent,
                    "ARG_CLIP_SEARCH_INPUT",
                    SearchInput::class.java
                ),
                useExternalId = intent.getBooleanExtra("ARG_USE_EXTERNAL_ID", false),
                defaultTheme = intent.getStringExtra("ARG_THEME")?.let { themeJson ->
                    argsJson.decodeFromString(UiTheme.Theme.serializer(), themeJson)
                },
                defaultUiStyle = if (intent.hasExtra("ARG_UI_STYLE")) {
                    // The style is read only when the extra exists; otherwise AUTO is used
                    // directly.
                    StorytellerListViewStyle(
                        intent.getIntExtra(
                            "ARG_UI_STYLE",
                            StorytellerListViewStyle.AUTO.value
                        )
                    )
                } else {
                    StorytellerListViewStyle.AUTO
                },
                isPtrEnabled = intent.getBooleanExtra("ARG_IS_PTR_ENABLED", false),
                isSingleClip = intent.getBooleanExtra("ARG_IS_SINGLE_CLIP", false),
                openedReason = intent.getOpenedReason(),
                initialCategory = intent.getStringExtra("ARG_CLIP_EMBEDDED_CATEGORY_ID"),
                analyticsContext = intent.extras?.let {
                    // Only a HashMap stored under this key yields a map; anything else becomes
                    // null through the safe cast.
                    BundleCompat.getSerializable(
                        it,
                        "ARG_ANALYTICS_CONTEXT",
                        HashMap::class.java
                    ) as? Map<*, *>
                },
                clipKeyTypeName = intent.getStringExtra("ARG_CLIP_KEY_TYPE_NAME"),
                externalCategoryId = intent.getStringExtra("ARG_EXTERNAL_CATEGORY_ID"),
                adConfiguration = Storyteller.StorytellerClipsAdConfiguration(
                    preRollEnabled = intent.getBooleanExtra("ARG_CLIPS_PRE_ROLL_ENABLED", true),
                    bottomBannerEnabled = intent.getBooleanExtra("ARG_CLIPS_BOTTOM_BANNER_ENABLED", true)
                )
            )
        } catch (exception: Exception) {
            loggingService.logW("Failed to parse ClipActivity start args", exception, "ClipActivity")
            null
        }

        // Without valid args the screen cannot be built, so the activity finishes before any
        // instructions work or setContent.
        if (args == null) {
            finish()
            return
        }

        clipId = args.clipId

        // An explicit theme from the Intent is used as is. activeTheme applies only to the
        // fallback, which is the global Storyteller theme or a light-and-dark theme named default,
        // resolved for this context with AUTO style.
        val theme = args.defaultTheme
            ?: (Storyteller.theme ?: UiThemeBuilder().apply {
                name = "default"
            }.build(ThemeType.LIGHT_AND_DARK))
                .activeTheme(this, StorytellerListViewStyle.AUTO)

        val instructionsViewModel = viewModel
        val clipCollectionId = args.collectionId
        val isInstructionsEnabled = theme.instructions.show
        // The flag lives in the view model, which outlives configuration changes, so the
        // instructions decision runs once per view model and not on every recreation.
        if (!instructionsViewModel.instructionsRequested) {
            instructionsViewModel.instructionsRequested = true
            val instructionsState = instructionsViewModel.instructionsState
            val hasShownInstructions =
                (instructionsViewModel.preferenceService as StorytellerPreferenceStore).hasSeenClipInstructions
            val noViewedClips = instructionsViewModel.clipGetViewedClipIdsUseCase.invoke().isEmpty()
            val savedVariantName = savedInstanceState?.getString("clip_instructions_variant")
            // An unknown or stale variant name makes valueOf throw, which runCatching turns into
            // null, so the decision falls through to the other cases.
            val savedVariant = savedVariantName?.let { name ->
                runCatching { InstructionsVariant.valueOf(name) }.getOrNull()
            }
            // A variant restored from saved state wins; otherwise instructions are resolved only for first-time viewers
            instructionsState.value = when {
                savedVariant != null -> ClipInstructionsState(savedVariant)
                // Example: a user who has never seen instructions and has an empty viewed-clip
                // list gets Pending. One viewed clip, or the stored shown flag, gives Hidden.
                !hasShownInstructions && noViewedClips -> ClipLoadingState.INSTANCE
                else -> ClipReadyState.INSTANCE
            }
            if (instructionsViewModel.instructionsState.value is ClipLoadingState) {
                // Resolution runs in viewModelScope, so it survives rotation and is cancelled only
                // when the view model is cleared; its result replaces Pending.
                instructionsViewModel.viewModelScope.launch {
                    instructionsViewModel.instructionsState.value =
                        instructionsViewModel.resolveClipInstructions(clipCollectionId, isInstructionsEnabled)
                }
            }
        }

        // Content is set only after instructionsState holds its initial decision, so the first
        // composition reads the decided state.
        setContent {
            ClipScreenContent(clipActivity = this, args = args, defaultTheme = theme).composeClipScreen()
        }
        // Storyteller.dismissPlayer: the request is retained, closed by this activity and released in onDestroy.
        lifecycleScope.launch {
            component.screenEventsProvider.get().eventsView.collect(ScreenEventCollector { id ->
                val requestId = id as Long?
                screenEvents.retainRequest(requestId)
                requestId?.let { pendingClipIds.add(it) }
                finish()
            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a resolved variant is saved. Pending or Hidden write a null string, which onCreate
        // reads back as no saved variant.
        val variant = (viewModel.instructionsState.value as? ClipInstructionsState)?.variant
        outState.putString("clip_instructions_variant", variant?.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including configuration changes, and sends code 1001 with the
        // current clip id when the caller supplied a receiver.
        IntentCompat.getParcelableExtra(intent, "ARG_RESULT_RECEIVER",
            ResultReceiver::class.java)?.send(ScrollTileModel.RESULT_CODE, bundleOf("scroll_tile_model" to ScrollTileModel(id = clipId)))

        val tracker = screenEvents
        // Each pending id is released once, and the set is then emptied so no id is released
        // twice.
        pendingClipIds.forEach { tracker.releaseRequest(it) }
        pendingClipIds.clear()
    }

    companion object {
        /**
         * Unknown keys in the theme JSON are skipped instead of failing the decode, so a theme
         * that carries extra fields still parses.
         */
        val argsJson = Json {
            configureJson()
        }

        /**
         * The provider result is cast to DismissRequestTracker; any other type throws on first use
         * of screenEvents.
         */
        fun getScreenEvents(): DismissRequestTracker =
            StorytellerComponents
                .getStorytellerComponent()
                .screenEventHandlerProvider
                .get() as DismissRequestTracker

        /**
         * Returns the lateinit factory field, so calling it before onCreate assigns that field
         * throws.
         */
        fun getViewModelFactory(activity: ClipActivity): ClipViewModelFactory = activity.clipActivityViewModelFactory

        fun JsonBuilder.configureJson() {
            ignoreUnknownKeys = true
        }
    }
}
