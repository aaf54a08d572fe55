/*
 * The companion object is the static entry point of the SDK. It holds global flags and settings,
 * runs initialization, and routes every open request (story, category, page, clip collection,
 * sheet, deep link) to services it resolves from StorytellerGraph.component(). Almost every
 * dependency is a getter that asks the graph again on each access, so the only state kept here is
 * the atomic tracking flags, modules, theme, delegate, visibility flags and the two cancellable
 * open jobs. initialize must come first: it applies tracking options, stores the API key, updates
 * the user and then fetches settings on the IO scope. Only a successful fetch sets isInitialized,
 * which the count and preload methods check. Nested enums and data classes carry caller options
 * and are mapped to internal OpenedReason values before anything is opened.
 */
package com.torsano

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.view.View
import androidx.annotation.Keep
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ClipPreloadCoordinator
import com.torsano.cliprefactoring.domain.usecase.clip.GetSingleClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.HasClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.PreloadClipsLambda
import com.torsano.data.DeepLinkData
import com.torsano.data.EachDataCollector
import com.torsano.data.OpenStoryFallbackLambda
import com.torsano.data.ScopeHandle
import com.torsano.data.SearchScope
import com.torsano.data.SingleStoryLifecycleOwner
import com.torsano.data.platform.BaseLogger
import com.torsano.data.storage.ClipLocalStatusStore
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.device.init.InitLauncher
import com.torsano.domain.ads.ports.StorytellerModulesNormalization as ModuleValidationResult
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerDisabledFunctionalFeature
import com.torsano.domain.entities.StorytellerEnvironment
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.StorytellerUserInput
import com.torsano.domain.entities.UserStatusStore
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes
import com.torsano.ui.bottomsheet.instant.InstantSheetFragment
import com.torsano.ui.common.CATEGORY_ONLY_PATH_REGEX
import com.torsano.ui.common.COLLECTION_DEEPLINK_PATH_REGEX
import com.torsano.ui.common.SHEET_DEEPLINK_PATH_REGEX
import com.torsano.ui.common.SHORT_STORY_ID_REGEX
import com.torsano.ui.common.STORY_DEEPLINK_PATH_REGEX
import com.torsano.ui.common.STORY_ID_REGEX
import com.torsano.ui.common.lifecycle.InternalApplicationLifecycleListener
import com.torsano.ui.common.orFalse
import com.torsano.ui.common.parseDeepLinkUri
import com.torsano.ui.di.StorytellerGraph
import com.torsano.ui.list.StorytellerDelegate
import com.torsano.ui.list.StorytellerModuleDelegateWrapper
import com.torsano.ui.search.SearchLauncher
import com.torsano.ui.search.SearchInput
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Keep
public class Storyteller {
    /**
     * State in this companion object is process-wide, so every caller shares one set of flags,
     * modules, jobs and theme.
     */
    @Keep
    public companion object {

        /**
         * Resolved again on each call instead of being stored, so logging always goes to the
         * logging service of the current graph component.
         */
        private fun getLoggingService(): BaseLogger {
            return StorytellerGraph.component().loggingServiceProvider.get()
        }
        internal val loggingService: BaseLogger get() = getLoggingService()

        /**
         * The setter lets at most one module with a non-null googleAdSource through and keeps the
         * first one. Example: with [A(ad), B, C(ad)], googleModules is [A, C] and keptIndex is 0,
         * so the filtered list is [A, B]. B keeps its place because modules without an ad source
         * always pass. A warning naming A as kept and C as dropped is logged. With zero or one ad
         * module the list is stored unchanged and no warning is produced.
         */
        public var modules: List<StorytellerModule> = emptyList()
            set(value) {
                // Builds a label such as "SOURCE[ClassName]". It falls back to the fully qualified
                // class name when simpleName is empty, as it is for anonymous classes. It throws
                // for a module without googleAdSource, so it is only called on members of
                // googleModules.
                fun descriptor(module: StorytellerModule): String {
                    val googleAdSource = module.googleAdSource
                        ?: throw IllegalArgumentException("descriptor() should only be used for Google modules.")
                    val simpleName = module.javaClass.simpleName.ifEmpty { module.javaClass.name }
                    return "${googleAdSource.name}[$simpleName]"
                }

                // Only one Google Ad module may be active; the first one is kept
                val googleModules = value.filter { it.googleAdSource != null }
                val result = if (googleModules.size > 1) {
                    val keptModule = googleModules.first()
                    val droppedModules = googleModules.drop(1)
                    // keptIndex is a position in the original list, so filterIndexed keeps exactly
                    // one ad module by index. Comparing by index rather than by equality also
                    // drops a second occurrence of the same instance.
                    val keptIndex = value.indexOfFirst { it.googleAdSource != null }
                    val filteredModules = value.filterIndexed { index, module ->
                        module.googleAdSource == null || index == keptIndex
                    }
                    val warning = StringBuilder(
                        "Multiple Google Ad modules were provided. Only one Google Ad module can be active at a time. Keeping "
                    )
                        .append(descriptor(keptModule))
                        .append("; dropping ")
                        .append(droppedModules.joinToString { descriptor(it) })
                        .append('.')
                        .toString()
                    ModuleValidationResult(filteredModules, warning)
                } else {
                    ModuleValidationResult(value, null)
                }
                // The warning is only logged, never thrown, so the assignment still succeeds with
                // the filtered list.
                result.releaseWarning?.let { getLoggingService().logW(it) }

                // The backing field and the ad module registry get the same filtered list, so the
                // getter and the registry never disagree after a set.
                field = result.normalizedModules
                StorytellerGraph.component().adModuleRegistryProvider.get().ads = result.normalizedModules
            }

        /**
         * These atomic flags are the live form of eventTrackingOptions, and other code reads them
         * directly. They all start enabled, which is the state before initialize applies any
         * options. AtomicBoolean allows reads and writes from different threads without extra
         * locking.
         */
        internal val eventTrackingState = AtomicBoolean(true)
        internal val enabledOnUserActivityOccurred = AtomicBoolean(true)
        internal val enabledPersonalization = AtomicBoolean(true)

        internal val internalApplicationLifecycleListener = InternalApplicationLifecycleListener

        /**
         * Like the flags above, these four are overwritten as a group by the eventTrackingOptions
         * setter whenever initialize runs.
         */
        internal val isAdTrackingEnabled = AtomicBoolean(true)
        internal val enabledFullVideoAnalytics = AtomicBoolean(true)
        internal val enabledRemoteViewingStore = AtomicBoolean(true)
        /**
         * The whole list is swapped atomically on each set. Readers get a complete list and never
         * see a partly updated one.
         */
        internal val disabledFunctionalFeatures = AtomicReference<List<StorytellerDisabledFunctionalFeature>>(emptyList())

        internal val globalScopeHandle = ScopeHandle("Storyteller object", UUID.randomUUID())

        /**
         * These getters ask StorytellerGraph again on every access. Those that return a provider
         * leave the get() call to the caller, while those ending in .get() hand back the instance
         * directly.
         */
        internal val appContext: Context
            get() =
                StorytellerGraph.component().appContext
        internal val prefsService
            get() =
                StorytellerGraph.component().prefsServiceProvider
        private val interactionService
            get() = StorytellerGraph.component().interactionServiceProvider

        internal val settingsService
            get() =
                StorytellerGraph.component().settingsServiceProvider.get()

        internal val apiKeyInterceptor
            get() =
                StorytellerGraph.component().apiKeyInterceptorProvider

        internal val singleStoryDataSource
            get() =
                StorytellerGraph.component().singleStoryDataSourceProvider

        /**
         * Setting this also switches the logging service. initialize checks that same service flag
         * before writing its Log.i start messages.
         */
        public var enableLogging: Boolean = false
            set(value) {
                field = value
                getLoggingService().enabled = value
            }

        /**
         * The default lambda answers false for every category.
         */
        public var useCustomScreenForCategory: (StorytellerCategory) -> Boolean = { false }
        /**
         * Stored as a plain flag; this object only holds the value for other code to read.
         */
        public var useCustomShareHandling: Boolean = false

        /**
         * Each of these getters resolves a use case or coroutine scope provider from the graph at
         * call time. Code launched on these scopes is not tied to any caller's lifecycle.
         */
        private val storytellerDatasourceManager
            get() =
                StorytellerGraph.component().datasourceManagerProvider
        private val clearStatusStoresUseCase
            get() =
                StorytellerGraph.component().clearStatusStoresUseCaseProvider
        internal val saveUserActivityStatusUseCase
            get() =
                StorytellerGraph.component().saveUserActivityStatusUseCaseProvider
        private val storytellerIoCoroutineScope
            get() =
                StorytellerGraph.component().ioCoroutineScopeProvider.get()
        private val storytellerMainCoroutineScope
            get() =
                StorytellerGraph.component().mainCoroutineScopeProvider.get()
        private val storytellerMainImmediateCoroutineScope
            get() =
                StorytellerGraph.component().mainImmediateCoroutineScopeProvider.get()

        /**
         * Returns the global theme when one is set. Otherwise it builds a new light-and-dark theme
         * on every call. The builder lambda runs before setName("default"), so the fallback is
         * always named "default" even if the lambda sets another name. Because the function is
         * inline, the lambda is inlined at each call site.
         */
        internal inline fun globalUiThemeOrDefault(
            builder: UiThemeBuilder.() -> Unit = {}
        ): UiTheme = theme ?: UiThemeBuilder().apply {
            builder()
            this.name = "default"
        }.build(ThemeType.LIGHT_AND_DARK)

        /**
         * Assigning cancels the job stored before, so only one collection open is in flight at a
         * time. A second openCollection or openCollectionByExternalId call cancels the clips-feed
         * coroutine of the first. Assigning null also cancels the current job.
         */
        private var openCollectionJob: Job? = null
            set(value) {
                field?.cancel()
                field = value
            }

        /**
         * Follows the same rule as openCollectionJob: storing a new job cancels the one held
         * before.
         */
        private var openClipJob: Job? = null
            set(value) {
                field?.cancel()
                field = value
            }

        /**
         * Each access returns the provider. The public user property reads it only once, through
         * its lazy delegate.
         */
        private val userAttributes
            get() = StorytellerGraph.component().userAttributesProvider
        private val storytellerInitializer
            get() =
                StorytellerGraph.component().storytellerInitializerProvider

        /**
         * A new validate use case is built on each access, wrapping the graph's clips repository.
         */
        internal val clipCollectionValidateUseCase: HasClipUseCase
            get() =
                HasClipUseCase(
                    StorytellerGraph.component().clipsRepository()
                )

        /**
         * Each access builds a new PreloadClipsUseCase. Its collection and clip fetch use cases
         * share the same repository, and it also gets the video and image preload services and the
         * main coroutine scope. preloadClips reads this once into a local, so the handle and the
         * launch use the same instance.
         */
        private val clipPreloadClipsUseCase: ClipPreloadCoordinator
            get() {
                val component = StorytellerGraph.component()
                return ClipPreloadCoordinator(
                    ClipFeedUseCase(
                        component.clipsRepository()
                    ),
                    GetSingleClipUseCase(
                        component.clipsRepository()
                    ),
                    component.videoPreloadServiceProvider.get(),
                    component.imagePreloadServiceProvider.get(),
                    component.mainCoroutineScopeProvider.get(),
                )
            }
        private val clipAdsAnalyticsManager
            get() =
                StorytellerGraph.component().clipAdsAnalyticsManagerProvider.get()

        private val userManager
            get() =
                StorytellerGraph.component().userManagerProvider

        private val sdkInitializationAnalyticsUseCases
            get() =
                StorytellerGraph.component().sdkInitializationAnalyticsUseCasesProvider

        private val videoPreloadService
            get() =
                StorytellerGraph.component().videoPreloadServiceProvider

        private val imagePreloadService
            get() =
                StorytellerGraph.component().imagePreloadServiceProvider

        /**
         * Current environment being used.
         */
        public var currentEnvironment: StorytellerEnvironment
            get() {
                // The saved environment; PRODUCTION when nothing has been saved. Writes are
                // internal to the SDK.
                return (prefsService.get() as StorytellerPreferenceStore).environment
            }
            internal set(value) {
                (prefsService.get() as StorytellerPreferenceStore).environment = value
            }

        /**
         * The api key that was used to initialize the Storyteller Instance
         */
        public var currentApiKey: String
            get() {
                // Reads the stored preference directly by key and falls back to an empty string
                // when the key is missing or holds null. Writes go through setApiKey.
                return (prefsService.get() as StorytellerPreferenceStore).sharedPrefs.getString(
                    "StorytellerPrefs.PREFS_KEY_API_KEY",
                    ""
                ) ?: ""
            }
            internal set(value) {
                (prefsService.get() as StorytellerPreferenceStore).setApiKey(value)
            }

        /**
         * The version of the Storyteller SDK
         */
        public val version: String
            get() = "11.6.0"

        /**
         * Is the Storyteller SDK initialized and fetched settings from API
         */
        public var isInitialized: Boolean = false
            /**
             * Only settingsLoaded sets this to true and settingsNotLoaded sets it to false, so it
             * tracks the result of the latest settings fetch.
             */
            private set

        /**
         * The getter ORs the backing field with isStoryPlayerVisible, so the value is true when
         * either one reports a visible player.
         */
        public var isPlayerVisible: Boolean = false
            get() = field || isStoryPlayerVisible
            internal set

        /**
         * Kept separate from isPlayerVisible's backing field; either flag alone makes
         * isPlayerVisible read true.
         */
        internal var isStoryPlayerVisible: Boolean = false

        public var theme: UiTheme? = null

        /**
         * The setter stores a StorytellerModuleDelegateWrapper around the given delegate, so the
         * getter returns that wrapper, not the object that was assigned. Assigning null clears it.
         */
        public var storytellerDelegate: StorytellerDelegate? = null
            set(value) {
                field = value?.let { StorytellerModuleDelegateWrapper(it) }
            }

        /**
         * Resolved once, on first access, and reused after that; later changes to the graph
         * component do not replace it.
         */
        public val user: StorytellerUserAttributes by lazy {
            userAttributes.get()
        }

        /**
         * Reads whatever the settings service holds right now. Before the first successful fetch,
         * that is whatever loadSettings returns without fetched data.
         */
        public fun isSearchEnabled(): Boolean {
            return settingsService.loadSettings().run { enableSearch }
        }

        /**
         * The getter ignores the backing field and builds a new options object from the atomic
         * flags each time, so it always matches the flags that other code reads. The setter is
         * internal; only initialization assigns it, and each option is pushed into its own flag.
         */
        public var eventTrackingOptions: StorytellerEventTrackingOptions =
            StorytellerEventTrackingOptions()
            get() = StorytellerEventTrackingOptions(
                enablePersonalization = enabledPersonalization.get(),
                enableStorytellerTracking = eventTrackingState.get(),
                enableUserActivityTracking = enabledOnUserActivityOccurred.get(),
                enableAdTracking = isAdTrackingEnabled.get(),
                enableFullVideoAnalytics = enabledFullVideoAnalytics.get(),
                enableRemoteViewingStore = enabledRemoteViewingStore.get(),
                disabledFunctionalFeatures = disabledFunctionalFeatures.get()
            )
            internal set(value) {
                field = value
                enabledPersonalization.set(value.enablePersonalization)
                enabledOnUserActivityOccurred.set(value.enableUserActivityTracking)
                eventTrackingState.set(value.enableStorytellerTracking)
                isAdTrackingEnabled.set(value.enableAdTracking)
                enabledFullVideoAnalytics.set(value.enableFullVideoAnalytics)
                enabledRemoteViewingStore.set(value.enableRemoteViewingStore)
                disabledFunctionalFeatures.set(value.disabledFunctionalFeatures)
            }

        /**
         * Initializes the Storyteller SDK.
         *
         * @param apiKey Your API key
         * @param userInput          A valid [StorytellerUserInput] object with `externalUserId` or `null` if you don't have one
         * @param eventTrackingOptions Feature-level opt-outs for tracking
         * @param onSuccess          Called when Storyteller has been initialized and is ready to be used
         * @param onFailure          Called when there's an error initializing Storyteller
         */
        public fun initialize(
            apiKey: String,
            userInput: StorytellerUserInput? = null,
            eventTrackingOptions: StorytellerEventTrackingOptions = StorytellerEventTrackingOptions(),
            onSuccess: () -> Unit = {},
            onFailure: (StorytellerError) -> Unit = {},
        ) {
            // The block's order matters. Tracking options are applied first because setUser checks
            // enabledRemoteViewingStore. The API key is saved before loadSettings starts the fetch
            // that needs it.
            val initializer = storytellerInitializer.get()
            val block: () -> Unit =
                InitializeStorytellerAction(this, eventTrackingOptions, userInput, apiKey, onSuccess, onFailure)
            // The initializer's lifecycle owner decides whether the block runs at once or waits
            // until that lifecycle reaches STARTED.
            val lifecycle = initializer.processLifecycleOwner.lifecycle
            // A pending deferred start from an earlier call is cancelled. When initialize is
            // called several times before the lifecycle starts, only the latest block runs.
            initializer.initJob?.cancel()
            val isStarted = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            initializer.loggingService.debug(
                "Starting Init ${lifecycle.currentState}",
                "StorytellerInitializer"
            )
            // When the lifecycle is already STARTED, the block runs synchronously on the calling
            // thread. Otherwise launchWhenStarted defers it until STARTED, and the job is stored
            // so the next initialize can cancel it.
            if (isStarted) {
                if (initializer.loggingService.enabled) {
                    Log.i("StorytellerInitializer", "Activity already started - starting immediately")
                }
                block()
            } else {
                if (initializer.loggingService.enabled) {
                    Log.i("StorytellerInitializer", "Not yet created - scheduling launch when started")
                }
                initializer.initJob = lifecycle.coroutineScope.launchWhenStarted {
                    InitLauncher(initializer, block).launch()
                }
            }
        }

        /**
         * Regex.matches needs the whole string to match, so a link with extra text around a valid
         * path is rejected. Only these four patterns are accepted.
         */
        public fun isStorytellerDeepLink(deepLink: String): Boolean =
            (STORY_DEEPLINK_PATH_REGEX.matches(deepLink) ||
                    COLLECTION_DEEPLINK_PATH_REGEX.matches(deepLink) ||
                    CATEGORY_ONLY_PATH_REGEX.matches(deepLink) ||
                    SHEET_DEEPLINK_PATH_REGEX.matches(deepLink))

        /**
         * Opens Storyteller content (a category, a clips collection, a sheet or a story)
         * from a supported deep link.
         */
        public fun openDeepLink(
            activity: Activity,
            storytellerDeepLink: String,
            onError: (StorytellerError) -> Unit = {}
        ) {

            // The branch order is category, collection, sheet, then story or page. A link matching
            // more than one pattern always takes the first matching branch. Every invalid case
            // reports through onError and never throws.
            if (!isStorytellerDeepLink(storytellerDeepLink)) {
                val error = StorytellerError.InvalidDeepLinkError(storytellerDeepLink)
                onError(error)
                return
            } else if (CATEGORY_ONLY_PATH_REGEX.matches(storytellerDeepLink)) {
                // The category id is the last path segment when it is not blank. A parse failure
                // or an empty trailing segment gives null, which is reported as
                // InvalidDeepLinkError.
                val categoryId =
                    if (CATEGORY_ONLY_PATH_REGEX.matches(storytellerDeepLink)) {
                        parseDeepLinkUri(storytellerDeepLink)
                            ?.pathSegments
                            ?.lastOrNull()
                            ?.takeIf { it.isNotBlank() }
                    } else null

                if (categoryId == null) {
                    onError(StorytellerError.InvalidDeepLinkError(storytellerDeepLink))
                    return
                } else {
                    openCategoryInternal(
                        activity = activity,
                        category = categoryId,
                        openedReason = OpenedReason.DEEPLINK,
                        analyticsContext = null,
                        loadingListener = LoadingErrorListener(onError)
                    )
                }
            } else if (COLLECTION_DEEPLINK_PATH_REGEX.matches(storytellerDeepLink)) {
                val collectionParams =
                    if (isStorytellerDeepLink(storytellerDeepLink)) {
                        val uri = parseDeepLinkUri(storytellerDeepLink)
                        // For https links the clip id is read from path segment index 2, and for
                        // other schemes from index 1, because https paths carry one more leading
                        // segment. A missing segment leaves clipId null, and the feed opens
                        // without a focused clip.
                        val clipSegmentIndex =
                            if (uri?.scheme == "https") {
                                2
                            } else {
                                1
                            }
                        val collectionId = uri.getQueryParameter(
                            "collectionId"
                        )
                        val clipId = uri.pathSegments.getOrNull(clipSegmentIndex)
                        val categoryId = uri.getQueryParameter("categoryId")

                        // The collectionId query parameter is required, and a blank value makes
                        // the whole link invalid. categoryId is optional and passes through as
                        // null when absent.
                        if (collectionId.isNullOrBlank()) {
                            null
                        } else {
                            Triple(clipId, collectionId, categoryId)
                        }
                    } else {
                        null
                    }

                if (collectionParams == null) {
                    onError(StorytellerError.InvalidDeepLinkError(storytellerDeepLink))
                    return
                } else {
                    val (clipId, collectionId, categoryId) = collectionParams
                    openCollection(
                        activity = activity,
                        collectionId = collectionId,
                        initialCategory = categoryId,
                        clipId = clipId,
                        openedReason = OpenedReason.DEEPLINK,
                        analyticsContext = null,
                        loadingListener = LoadingErrorListener(onError)
                    )
                }
            } else if (SHEET_DEEPLINK_PATH_REGEX.matches(storytellerDeepLink)) {
                // The sheet id is the last non-blank path segment, parsed the same way as the
                // category id.
                val sheetId =
                    if (SHEET_DEEPLINK_PATH_REGEX.matches(storytellerDeepLink)) {
                        parseDeepLinkUri(storytellerDeepLink)
                            ?.pathSegments
                            ?.lastOrNull()
                            ?.takeIf { it.isNotBlank() }
                    } else null

                if (sheetId == null) {
                    onError(StorytellerError.InvalidDeepLinkError(storytellerDeepLink))
                    return
                } else {
                    // A sheet is added through supportFragmentManager, so any other Activity type
                    // gets a GenericError and nothing opens.
                    if (activity is AppCompatActivity) {
                        openSheetInternal(
                            activity = activity,
                            sheetId = sheetId,
                            onError = onError,
                            openedReason = OpenedReason.DEEPLINK,
                            analyticsContext = null
                        )
                    } else {
                        onError.invoke(
                            StorytellerError.GenericError(
                                (
                                        IllegalArgumentException(
                                            "To Open Sheet AppCompatActivity is required"
                                        )
                                        )
                            )
                        )
                    }
                    return
                }
            } else {
                // This branch handles story and page links. A link containing "/stories/" whose
                // path has a last segment is treated as an external story id at once, without any
                // id pattern check.
                val storyDeepLink = if (!isStorytellerDeepLink(storytellerDeepLink)) {
                    DeepLinkData(null, null, null)
                } else run {
                    val uri = parseDeepLinkUri(storytellerDeepLink)
                    if (storytellerDeepLink.contains("/stories/")) {
                        val possibleExternalStoryId = uri.pathSegments.lastOrNull()
                        if (possibleExternalStoryId != null) {
                            return@run DeepLinkData(null, null, possibleExternalStoryId)
                        }
                    }

                    // Segment indexes shift by one for https and by one more for a "/stories/"
                    // path. Example: an https link without "/stories/" reads the story id at index
                    // 1 and the page id at index 2, while a non-https link reads them at 0 and 1.
                    val httpsOffset = if (uri?.scheme == "https") 1 else 0
                    val storiesOffset = if (storytellerDeepLink.contains("/stories/")) 1 else 0

                    val storyIdSegmentIndex = storiesOffset + httpsOffset
                    val pageIdSegmentIndex = storiesOffset + 1 + httpsOffset

                    val storyId = uri.pathSegments.getOrNull(storyIdSegmentIndex)
                    val pageId = uri.pathSegments.getOrNull(pageIdSegmentIndex)

                    // Without a page id, the single segment must match one of the two story id
                    // patterns. Otherwise every field is null and the link is rejected further
                    // down.
                    if (pageId.isNullOrEmpty()) {
                        // without a page, the segment has to be a story id
                        val isStoryId = storyId?.let {
                            STORY_ID_REGEX.matches(it) || SHORT_STORY_ID_REGEX.matches(it)
                        }
                        if (!isStoryId.orFalse()) {
                            return@run DeepLinkData(null, null, null)
                        }
                    }
                    DeepLinkData(storyId, pageId, null)
                }

                // When a page id is present, the page is opened first. If that fails, the story id
                // is used as a fallback when there is one; otherwise the page error goes to
                // onError.
                storyDeepLink.pageId?.let { pageId ->
                    singleStoryDataSource.get().openPage(
                        activity,
                        pageId,
                        OpenedReason.DEEPLINK
                    ) { error ->
                        // falls back to the story when the page cannot be opened
                        storyDeepLink.storyId?.let { storyId ->
                            openStoryInternal(
                                activity = activity,
                                storyId = storyId,
                                openedReason = OpenedReason.DEEPLINK,
                                loadingListener = LoadingErrorListener(onError),
                                analyticsContext = null
                            )
                        } ?: onError(error)
                    }
                } ?: run {
                    // Without a page id, a valid story id or an external id is needed; if neither
                    // exists, InvalidDeepLinkError is reported. openStory gets both values, and
                    // either one may be null.
                    val isStoryId = storyDeepLink.storyId?.let {
                        STORY_ID_REGEX.matches(it) || SHORT_STORY_ID_REGEX.matches(it)
                    }
                    if (!isStoryId.orFalse() &&
                        storyDeepLink.externalId == null
                    ) {
                        onError(StorytellerError.InvalidDeepLinkError(storytellerDeepLink))
                    } else {
                        singleStoryDataSource.get().openStory(
                            context = activity,
                            storyId = storyDeepLink.storyId,
                            clipId = storyDeepLink.externalId,
                            openedReason = OpenedReason.DEEPLINK,
                            listener = LoadingErrorListener(onError),
                            clipReportData = null
                        )
                    }
                }
                return
            }
        }

        /**
         * Opens the full screen search experience when search is enabled in the settings.
         *
         * @param activity the activity to open the search from
         */
        public fun openSearch(activity: Activity) {
            // When search is disabled this does nothing and tells the caller nothing, because
            // there is no error callback.
            if (isSearchEnabled()) {
                SearchLauncher.launchSearch(
                    activity,
                    SearchFrom.INSTANCE_METHOD,
                    SearchScope(SearchInput.EMPTY),
                    null
                )
            }
        }

        /**
         * Opens a story with the given id
         *
         * @param activity the activity to open the player from
         * @param storyId the story id
         * @param openedReason where the open occurred; defaults to [StorytellerStoriesOpenReason.INSTANCE_METHOD]
         *                     when no value is supplied
         */
        public fun openStory(
            activity: Activity,
            storyId: String? = null,
            openedReason: StorytellerStoriesOpenReason = StorytellerStoriesOpenReason.INSTANCE_METHOD,
            onError: (StorytellerError) -> Unit = {}
        ) {
            // The public reason is mapped to OpenedReason, and onError is wrapped in a new
            // ErrorLoadingListener. No analytics context or result receiver is sent.
            return openStoryInternal(
                activity = activity,
                storyId = storyId,
                openedReason = openedReason.toOpenedReason(),
                loadingListener = LoadingErrorListener(onError),
                analyticsContext = null
            )
        }

        internal fun openStoryInternal(
            activity: Activity,
            storyId: String? = null,
            openedReason: OpenedReason,
            loadingListener: MediaLoadingListener,
            analyticsContext: Map<String, String>?,
            resultReceiver: ResultReceiver? = null
        ) {
            return singleStoryDataSource.get().openStory(
                context = activity,
                storyId = storyId,
                openedReason = openedReason,
                listener = loadingListener,
                clipReportData = analyticsContext,
                resultReceiver = resultReceiver
            )
        }

        /**
         * Opens a category with the given name in the full screen player.
         *
         * @param activity the activity to open the player from
         * @param category the category name
         * @param storyId optional story id to open to
         * @param openedReason where the open occurred; defaults to [StorytellerStoriesOpenReason.INSTANCE_METHOD]
         *                     when no value is supplied
         */
        public fun openCategory(
            activity: Activity,
            category: String,
            storyId: String? = null,
            openedReason: StorytellerStoriesOpenReason = StorytellerStoriesOpenReason.INSTANCE_METHOD,
            onError: (StorytellerError) -> Unit = {}
        ) {
            openCategoryInternal(
                activity = activity,
                category = category,
                storyId = storyId,
                openedReason = openedReason.toOpenedReason(),
                analyticsContext = null,
                loadingListener = LoadingErrorListener(onError)
            )
        }

        internal fun openCategoryInternal(
            activity: Activity,
            category: String,
            storyId: String? = null,
            openedReason: OpenedReason,
            analyticsContext: Map<String, String>?,
            loadingListener: MediaLoadingListener,
            resultReceiver: ResultReceiver? = null
        ) {
            // The opened reason is set on the analytics object before opening so that events from
            // this open carry it. The AUTO list view style with the current theme is applied to
            // the shared data source.
            val storiesDataSource = singleStoryDataSource.get()
            storiesDataSource.storyEventTracker.lastOpenedReason = openedReason
            storiesDataSource.setTheme(storiesDataSource.resolveUiTheme(), StorytellerListViewStyle.AUTO)
            val stories = storiesDataSource.storyDataSource
            // An empty category name becomes an empty category list. When the list differs from
            // the one loaded now, the data source is reset, so stories from the previous category
            // are not shown for this one.
            val categories = if (category.isEmpty()) emptyList() else listOf(category)
            if (categories != stories.categories) {
                stories.reset()
            }
            stories.categories = categories
            // First it tries to open the player with data already loaded. When open returns
            // false, the listener gets EmptyStatus, stories are force-reloaded, and
            // EachDataCollector opens the result with the same listener, reason, context and
            // receiver.
            stories.open(
                activity = activity,
                lifecycleOwner = SingleStoryLifecycleOwner,
                storyId = storyId,
                clipId = null,
                openList = false,
                showList = true,
                playbackMode = PlaybackMode.SINGLE,
                isBackOnListEnabled = false,
                initializePreviewPlayers = false,
                mediaLoadingListener = loadingListener,
                openedReason = openedReason,
                clipReportData = analyticsContext,
                resultReceiver = resultReceiver
            ).let { isSuccess ->
                if (!isSuccess) {
                    loadingListener.onEvent(EmptyStatus.instance)
                    stories.loadStory(
                        null,
                        null,
                        null,
                        true,
                        EachDataCollector(stories, activity, storyId, loadingListener, openedReason, analyticsContext, resultReceiver)
                    )
                }
            }
        }

        /**
         * Opens a page with the given id.
         *
         * @param activity the activity to open the player from
         * @param pageId the id of the page to open
         * @param openedReason where the open occurred; defaults to [StorytellerStoriesOpenReason.INSTANCE_METHOD]
         *                     when no value is supplied
         */
        public fun openPage(
            activity: Activity,
            pageId: String? = null,
            openedReason: StorytellerStoriesOpenReason = StorytellerStoriesOpenReason.INSTANCE_METHOD,
            onError: (StorytellerError) -> Unit = {}
        ) {
            // Delegates directly with the mapped reason. Errors go to onError unwrapped, with no
            // loading listener.
            return singleStoryDataSource.get().openPage(
                activity,
                pageId,
                openedReason.toOpenedReason(),
                onError
            )
        }

        /**
         * Opens a story with an external id, this should be used if you have indexed stories using
         * an external id instead of the ID created by Storyteller
         *
         * @param externalId the external id of the story
         * @param openedReason where the open occurred; defaults to [StorytellerStoriesOpenReason.INSTANCE_METHOD]
         *                     when no value is supplied
         * @param onError callback when there is an error with the external id
         */
        public fun openStoryByExternalId(
            context: Activity,
            externalId: String? = null,
            openedReason: StorytellerStoriesOpenReason = StorytellerStoriesOpenReason.INSTANCE_METHOD,
            onError: (StorytellerError) -> Unit = {}
        ) {
            // This uses the same shared data source as openCategoryInternal, but the category list
            // is always empty, so a reset happens unless the current list is already empty. No
            // EmptyStatus is sent. Stories are loaded by external id, and
            // OpenStoryFallbackLambda reports failures to onError.
            val reason = openedReason.toOpenedReason()
            val storiesDataSource = singleStoryDataSource.get()
            storiesDataSource.storyEventTracker.lastOpenedReason = reason
            storiesDataSource.setTheme(storiesDataSource.resolveUiTheme(), StorytellerListViewStyle.AUTO)
            val stories = storiesDataSource.storyDataSource
            val categories = emptyList<String>()
            if (categories != stories.categories) {
                stories.reset()
            }
            stories.categories = categories
            stories.loadStory(
                null,
                null,
                externalId,
                false,
                OpenStoryFallbackLambda(onError, stories, context, reason)
            )
        }

        /**
         * This is fire-and-forget on the IO scope. settingsLoaded continues without waiting for
         * the save to finish.
         */
        private fun saveRemoteUserActivityStore() {
            storytellerIoCoroutineScope.launch {
                SaveUserActivityStatusCoroutine().execute()
            }
        }

        /**
         * Opens a ShortClip collection in the ClipsFeed UI.
         *
         * Use the [configuration] container to define collection and optional deep-link IDs.
         *
         * @param activity the activity driving the navigation
         * @param configuration collection and optional deep-link identifiers
         * @param openReason how the clips feed is initiated; defaults to DEEPLINK
         * @param titleDrawable optional drawable used as the feed title
         */
        public fun openCollection(
            activity: Activity,
            configuration: StorytellerClipCollectionConfiguration,
            openReason: StorytellerClipsOpenReason = StorytellerClipsOpenReason.DEEPLINK,
            titleDrawable: Drawable? = null,
            onError: (StorytellerError) -> Unit = {}
        ) {
            // A missing ad configuration is replaced by the default, which enables both pre-roll
            // and bottom banner ads. Collection, category, clip and analytics context come from
            // the configuration object.
            val reason = openReason.toOpenedReason()
            val clipsAdConfiguration = configuration.adConfiguration ?: StorytellerClipsAdConfiguration()
            openCollection(
                activity = activity,
                collectionId = configuration.collectionId,
                initialCategory = configuration.categoryId,
                clipId = configuration.clipId,
                titleDrawable = titleDrawable,
                openedReason = reason,
                analyticsContext = configuration.context,
                adConfiguration = clipsAdConfiguration,
                loadingListener = LoadingErrorListener(onError)
            )
        }

        internal fun openCollection(
            activity: Activity,
            collectionId: String? = null,
            initialCategory: String? = null,
            clipId: String? = null,
            titleDrawable: Drawable? = null,
            isAnimated: Boolean = false,
            isPtrEnabled: Boolean = true,
            isSingleClip: Boolean = false,
            openedReason: OpenedReason,
            analyticsContext: Map<String, String>?,
            adConfiguration: StorytellerClipsAdConfiguration = StorytellerClipsAdConfiguration(),
            loadingListener: MediaLoadingListener
        ) {
            // EmptyStatus is sent synchronously before the launch. The listener gets it
            // even if a later open cancels this job before the feed starts.
            loadingListener.onEvent(EmptyStatus.instance)
            // Assigning here cancels any collection open still running from an earlier call.
            openCollectionJob =
                storytellerMainCoroutineScope.launch {
                    openClipsFeed(
                        isSingleClip,
                        collectionId,
                        loadingListener,
                        activity,
                        clipId,
                        openedReason,
                        analyticsContext,
                        initialCategory,
                        isAnimated,
                        isPtrEnabled,
                        adConfiguration
                    )
                }
        }

        /**
         * Public entry point that wraps onError in an ErrorLoadingListener and passes everything
         * else through unchanged.
         */
        public fun openCollectionByExternalId(
            activity: Activity,
            collectionId: String,
            externalId: String? = null,
            titleDrawable: Drawable? = null,
            onError: (StorytellerError) -> Unit = {}
        ) {
            openCollectionByExternalId(
                activity,
                collectionId,
                externalId,
                titleDrawable,
                LoadingErrorListener(onError)
            )
        }

        /**
         * Uses the same openCollectionJob slot as openCollection, so an external-id open and a
         * regular collection open cancel each other.
         */
        internal fun openCollectionByExternalId(
            activity: Activity,
            collectionId: String,
            externalId: String? = null,
            titleDrawable: Drawable? = null,
            loadingListener: MediaLoadingListener
        ) {
            loadingListener.onEvent(EmptyStatus.instance)
            openCollectionJob =
                storytellerMainCoroutineScope.launch {
                    OpenCollectionByExternalIdCoroutine(collectionId, loadingListener, activity, externalId).execute()
                }
        }

        public fun openSheet(
            activity: AppCompatActivity,
            sheetId: String,
            onError: (StorytellerError) -> Unit
        ) {
            openSheetInternal(activity, sheetId, onError, OpenedReason.INSTANCE_METHOD, null)
        }

        internal fun openSheetInternal(
            activity: AppCompatActivity,
            sheetId: String,
            onError: (StorytellerError) -> Unit,
            openedReason: OpenedReason,
            analyticsContext: Map<String, String>?
        ) {
            // A blank sheet id fails with SheetIdError before anything else happens, so an open
            // player stays open in that case.
            if (sheetId.isBlank()) {
                onError(StorytellerError.SheetIdError())
                return
            }
            // The player dismissal is launched on the main scope, and the sheet is added right
            // after in this call.
            dismissPlayer()
            val fragment: Fragment = InstantSheetFragment()
            // These argument keys are what the sheet fragment reads. The analytics map is copied
            // into a HashMap because putSerializable needs a Serializable value; null stays null.
            val arguments = Bundle()
            arguments.putString("sheetId", sheetId)
            arguments.putSerializable("openedReason", openedReason)
            arguments.putSerializable("ARG_ANALYTICS_CONTEXT", analyticsContext?.let { HashMap(it) })
            fragment.arguments = arguments
            // the sheet is hosted in a container that the fragment adds on top of the activity's
            // root view under this id when it is created, before its view is placed
            val containerId = View.generateViewId()
            // fragment.arguments returns the same Bundle set just above, so the container id lands
            // next to the other arguments.
            fragment.arguments?.putInt("containerId", containerId)
            // commit is asynchronous, so the fragment attaches on a later pass of the main thread.
            activity.supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(containerId, fragment)
                .commit()
        }

        /**
         * This runs inside the loadSettings coroutine, not on the thread that called initialize.
         * The remote activity save is started only when the remote viewing store is enabled.
         * isInitialized is set before the queued ad summaries are sent and before onSuccess is
         * called.
         */
        internal fun settingsLoaded(onSuccess: () -> Unit) {
            if (enabledRemoteViewingStore.get()) {
                saveRemoteUserActivityStore()
            }
            isInitialized = true
            // starts sending the queued user activities and tracking pixels (InteractionsDaemon)
            StorytellerGraph.component().interactionsDaemonProvider.get().start()

            // sends the ad session summaries stored before initialization
            val clipAdsAnalytics = clipAdsAnalyticsManager
            // Ad session summaries stored in preferences are each sent once. They are cleared only
            // after the loop finishes, so a throw inside flushAdSessionSummary leaves them stored.
            val prefs = clipAdsAnalytics.preferenceService as StorytellerPreferenceStore
            val records = prefs.getAdSessionSummaries()
            if (records.isNotEmpty()) {
                for (record in records) {
                    clipAdsAnalytics.flushAdSessionSummary(record)
                }
                prefs.clearAdSessionSummaries()
            }
            // Initialization is tracked as a success before onSuccess runs, so the analytics call
            // happens even if the callback throws.
            sdkInitializationAnalyticsUseCases.get().trackInitialization(appContext, true)
            onSuccess()
        }

        /**
         * isInitialized is reset to false even after an earlier success. A failed re-initialize
         * therefore makes the count methods return 0 and preloadClips return null until a later
         * fetch succeeds.
         */
        internal fun settingsNotLoaded(
            onFailure: (StorytellerError) -> Unit,
            error: StorytellerError
        ) {
            isInitialized = false
            sdkInitializationAnalyticsUseCases.get().trackInitialization(appContext, false)
            onFailure(error)
        }

        /**
         * Both branches return the user diagnostics; initialize ignores them. With the remote
         * viewing store enabled, resolveUserState is called with true and the resolved input is
         * persisted. Otherwise it is called with false and nothing is cleared or saved here.
         */
        internal fun setUser(userInput: StorytellerUserInput?) =
            if (enabledRemoteViewingStore.get()) {
                val manager = userManager.get()
                val update = manager.resolveUserState(userInput, true)
                val status = update.diagnostics
                val newUserInput = update.hashedUser
                if (newUserInput != null) {
                    val prefs = manager.prefsService as StorytellerPreferenceStore
                    // A new user wipes everything stored for the previous one: the per-user
                    // preferences (status stores, clip statuses, stored user), the clip caches and
                    // the mute and audio settings.
                    if (status.userChanged) {
                        // a different user: drop everything stored for the previous one
                        prefs.clearUserPrefs()
                        prefs.userStatusStore = UserStatusStore.EMPTY
                        prefs.setClipLocalStatusStore(ClipLocalStatusStore.EMPTY)

                        // The clip caches are cleared under the cache lock, so code that
                        // synchronizes on the same lock does not see a half-cleared cache.
                        val clipsCache = manager.clipFeedCacheStorage
                        synchronized(clipsCache.lock) {
                            clipsCache.clips.clear()
                            clipsCache.feeds.clear()
                            clipsCache.feedFlows.clear()
                            clipsCache.cachedClipIds.clear()
                            clipsCache.recentClipIds.clear()
                        }

                        // The saved story and clip mute state and its "set" flag are removed, so
                        // the new user starts with the default mute state.
                        prefs.clearMuteState()

                        // The saved card mute choice is removed too, marking the choice as not
                        // made by the new user.
                        prefs.clearCardsMuteState()
                    }
                    // User input is saved for new and returning users alike. The old user
                    // preference key is removed whenever it is still present.
                    prefs.hashedUser = newUserInput
                    if (prefs.userPrefs.contains("StorytellerUserPref.PREFS_KEY_USER")) {
                        prefs.clearUser()
                    }
                }
                status
            } else {
                userManager.get().resolveUserState(userInput, false).diagnostics
            }

        /**
         * updateSettings reports a successful fetch through its success callback and a failed one
         * with its StorytellerError; that alone picks the success or failure path. Initialization
         * passes SettingsLoadedHandler and SettingsNotLoadedHandler, which lead to settingsLoaded and
         * settingsNotLoaded.
         */
        internal fun loadSettings(
            onSuccess: () -> Unit,
            onFailure: (StorytellerError) -> Unit
        ) {
            storytellerIoCoroutineScope.launch {
                settingsService.updateSettings(
                    onSuccess = onSuccess,
                    onFailure = onFailure
                )
            }
        }

        /**
         * onCompletion is registered with the dismiss request and runs once every open player has
         * released it. Calling this while no player is open still reaches onCompletion.
         */
        public fun dismissPlayer(
            animated: Boolean = true,
            reason: String? = null,
            onCompletion: () -> Unit = {}
        ) {
            storytellerMainImmediateCoroutineScope.launch {
                registerScreenEvent(onCompletion, animated, reason)
            }
        }

        /**
         * The launched Job is discarded by let {}, so callers get Unit and cannot cancel or await
         * the resume.
         */
        public fun resumePlayer() {
            return storytellerMainImmediateCoroutineScope.launch {
                EmitScreenEventCoroutine().execute()
            }.let {}
        }

        /**
         * Returns 0 without touching the repository when the SDK is not initialized or the id list
         * is empty.
         */
        public suspend fun getClipsCount(categoryIds: List<String>): Int {
            return if (!isInitialized || categoryIds.isEmpty()) {
                0
            } else {
                singleStoryDataSource.get().clipRepository.countClipsByIds(categoryIds)
            }
        }

        /**
         * Works like getClipsCount but asks the stories data source. A failed or missing
         * initialization also gives 0.
         */
        public suspend fun getStoriesCount(categoryIds: List<String>): Int {
            return if (!isInitialized || categoryIds.isEmpty()) {
                0
            } else {
                singleStoryDataSource.get().storyDataSource.getStoriesCount(categoryIds)
            }
        }

        /**
         * Preloads clip videos and images for the given collection.
         * Returns `null` when the SDK is not initialized or the collection is blank.
         */
        @MainThread
        public fun preloadClips(
            collection: String,
            clipsIds: List<String> = emptyList(),
            preloadVideos: Boolean = false
        ): StorytellerClipPreloadHandle? {
            // Preloading needs fetched settings, so it returns null with a warning before
            // initialization.
            if (!isInitialized) {
                getLoggingService().logW(
                    "Storyteller SDK is not initialized. " +
                        "Call Storyteller.initialize() before preloading clips."
                )
                return null
            }

            // The collection id is trimmed, and a value that is empty after trimming is rejected
            // with a warning.
            val normalizedCollection = collection.trim()
            if (normalizedCollection.isEmpty()) {
                getLoggingService().logW("Storyteller.preloadClips: collection is blank.")
                return null
            }

            // Clip ids are trimmed, empty ones dropped and duplicates removed, keeping first-seen
            // order. Example: [" a ", "a", "", "b"] becomes ["a", "b"]. An empty list is passed on
            // as is.
            val normalizedClipIds = clipsIds
                .map { clipId -> clipId.trim() }
                .filter { clipId -> clipId.isNotEmpty() }
                .distinct()
            // The same use case instance supplies the handle's preload services and the coroutine
            // scope, so the handle is filled by services of that instance.
            val preloadUseCase = clipPreloadClipsUseCase
            val handle = StorytellerClipPreloadHandle(
                preloadUseCase.videoPreloadService,
                preloadUseCase.imagePreloadService
            )

            // Work is launched on the use case's main scope, and the handle is returned right
            // away. It fills in asynchronously, and this call never waits for loading.
            preloadUseCase.mainScope.launch {
                PreloadClipsLambda(
                    preloadUseCase,
                    normalizedCollection,
                    normalizedClipIds,
                    handle,
                    preloadVideos
                )(this)
            }

            return handle
        }
    }

    /**
     * Feature-level opt-outs for the Storyteller SDK.
     */
    @Keep
    public data class StorytellerEventTrackingOptions(
        /**
         * Enable personalization.
         */
        val enablePersonalization: Boolean = true,

        /**
         * Enable SDK analytics events.
         */
        val enableStorytellerTracking: Boolean = true,

        /**
         * Enable StorytellerDelegates and OnUserActivityOccurredListener callback functions.
         */
        val enableUserActivityTracking: Boolean = true,

        /**
         * Enable Ads Analytics Events.
         */
        val enableAdTracking: Boolean = true,

        /**
         * Include full story video timings in the OnStoryEvent
         * when tracking played/playback complete.
         */
        val enableFullVideoAnalytics: Boolean = true,

        /**
         * Enable storing user activity statuses remotely.
         */
        val enableRemoteViewingStore: Boolean = true,

        /**
         * Set of functional features that are disabled in the SDK.
         */
        val disabledFunctionalFeatures: List<StorytellerDisabledFunctionalFeature> = emptyList()
    )

    /**
     * Reasons for opening the full screen Story player.
     */
    @Keep
    public enum class StorytellerStoriesOpenReason {
        /**
         * The public reasons mirror two internal OpenedReason values.
         */
        DEEPLINK,
        INSTANCE_METHOD;

        /**
         * The when is exhaustive over the enum, so adding a constant without a mapping fails to
         * compile.
         */
        internal fun toOpenedReason(): OpenedReason {
            return when (this) {
                DEEPLINK -> OpenedReason.DEEPLINK
                INSTANCE_METHOD -> OpenedReason.INSTANCE_METHOD
            }
        }
    }

    /**
     * Entry point reason for opening Clips.
     */
    @Keep
    public enum class StorytellerClipsOpenReason {
        /**
         * Same two reasons as the stories enum, but public openCollection defaults to DEEPLINK
         * rather than INSTANCE_METHOD.
         */
        DEEPLINK,
        /**
         * Used when clips are opened by a direct API call.
         */
        INSTANCE_METHOD;

        /**
         * Mapped one-to-one, like the stories enum, through an exhaustive when.
         */
        internal fun toOpenedReason(): OpenedReason {
            return when (this) {
                DEEPLINK -> OpenedReason.DEEPLINK
                INSTANCE_METHOD -> OpenedReason.INSTANCE_METHOD
            }
        }
    }

    /**
     * Only collectionId is required. Public openCollection sends categoryId as the initial
     * category and context as the analytics context, and replaces a null adConfiguration with the
     * defaults.
     */
    @Keep
    public data class StorytellerClipCollectionConfiguration(
        /**
         * Collection identifier to load.
         */
        public val collectionId: String,
        /**
         * Optional deep-link category to focus.
         */
        public val categoryId: String? = null,
        /**
         * Optional first clip identifier to focus.
         */
        public val clipId: String? = null,
        /**
         * Optional analytics context forwarded to collection events.
         */
        public val context: Map<String, String>? = null,
        /**
         * Optional per-run clip Ads configuration.
         */
        public val adConfiguration: StorytellerClipsAdConfiguration? = null,
    ) {
        /**
         * Lets callers leave out adConfiguration. It passes null, which openCollection then
         * replaces with the default configuration.
         */
        public constructor(
            collectionId: String,
            categoryId: String? = null,
            clipId: String? = null,
            context: Map<String, String>? = null,
        ) : this(collectionId, categoryId, clipId, context, null)
    }

    /**
     * Both ad kinds are enabled by default, and this default instance is used whenever a
     * configuration gives none.
     */
    @Keep
    public data class StorytellerClipsAdConfiguration(
        /**
         * Enables pre-roll Ads for this clips session.
         */
        public val preRollEnabled: Boolean = true,
        /**
         * Enables bottom banner Ads for this clips session.
         */
        public val bottomBannerEnabled: Boolean = true,
    )
}
