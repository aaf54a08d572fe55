/*
 * Hosts a full-screen, swipeable pager of stories for one data scope, parsed from the launching
 * intent's extras into start arguments before anything else is built. The view model is created
 * from those arguments. Its flows drive the pager's adapter, selected index, loading spinner,
 * gestures and close events, and the activity reports user actions such as drag, back and volume
 * keys back to it. Lifecycle callbacks hold and release playback and register audio and ringer
 * listeners while resumed. On destroy the shared story loader and ad context are reset and a
 * screen exit is tracked for every story seen.
 */
package com.torsano.ui.pager

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torsano.R
import com.torsano.data.ClipsScope
import com.torsano.data.AppScope
import com.torsano.data.StoriesScope
import com.torsano.data.SearchScope
import com.torsano.data.ScopeId
import com.torsano.data.StoryDataSource
import com.torsano.data.StorytellerScopeManager
import com.torsano.data.settings.SettingsPort
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.databinding.StorytellerStoriesBinding
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.AdContextHolder
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.PlaybackModeLookup
import com.torsano.domain.usecases.analytics.OpenedPageState
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.pages.Page.Companion.isImage
import com.torsano.domain.entities.pages.Page.Companion.isPoll
import com.torsano.domain.entities.pages.Page.Companion.isQuiz
import com.torsano.ui.common.ViewModelProviderHost
import com.torsano.ui.common.isTrue
import com.torsano.ui.common.utils.IntentExtras.Companion.getOpenedReason
import com.torsano.ui.common.utils.IntentExtras.Companion.getResultReceiver
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.customviews.ViewListener
import com.torsano.ui.debugtools.DebugToolsController
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.onboarding.OnboardingActivity
import com.torsano.ui.onboarding.OnboardingActivityTablet
import com.torsano.ui.pager.gestures.DragEvent
import com.torsano.ui.pager.gestures.ScrollEnd
import com.torsano.ui.pager.gestures.VerticalDragGesture
import com.torsano.ui.workarounds.clearPager
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every lifecycle override after onCreate first checks started from the base class and does only
 * the base work when it is false, so none of the lazy members below is touched for an activity
 * that failed setup.
 */
internal open class StoryPagerActivity :
    StoryPagerBaseActivity(R.layout.storyteller_activity_pager),
    ViewModelProviderHost,
    ViewListener,
    StoryPagerHost {

    /**
     * Set once in onCreate from the intent extras; it stays null when parsing fails, and then
     * onCreate stops before any member that reads it.
     */
    var startArgs: StoryPagerActivityStartArgs? = null

    lateinit var binding: StorytellerStoriesBinding

    lateinit var viewModelFactory: PagerEffects

    lateinit var debugTools: DebugToolsController

    lateinit var adsContextProvider: AdContextHolder

    lateinit var storyAudioFocusManager: PagerAudioController

    lateinit var globalMuteStateManager: MuteStateRouter

    /**
     * Read on first use in handleCloseEvent; a null receiver means pending story actions are
     * dropped without being sent.
     */
    private val resultReceiver by lazy {
        intent.getResultReceiver()
    }

    private val settingsTheme by lazy {
        (scopeContainer as DataComponent).provideSettingsTheme().getTheme()
    }

    /**
     * The data scope of this pager, acquired under this activity's instance tag, which
     * BaseActivity releases on destroy.
     */
    internal val scopeContainer by lazy {
        (datasourceManager as StorytellerScopeManager).acquire(scope, instanceTag)
    }
    internal val storiesScope: ScopeId get() = scope

    /**
     * The shared story player from the root component; the pager takes ownership of it in
     * onCreate and releases it when it closes.
     */
    internal val storytellerPlayer: PlayerBase by lazy {
        (StorytellerComponents.get() as StorytellerComponent).cacheClearer.get() as PlayerBase
    }
    internal val storytellerStoriesDataSource by lazy {
        (scopeContainer as DataComponent).storyDataSource.get() as StoryDataSource
    }

    /**
     * Created on first access, which happens in onCreate after startArgs is set, because the
     * factory reads openedReason and analyticsContext, and those throw while startArgs is null.
     */
    internal val viewModel: StoryPagerActivityViewModel by viewModels {
        StoryPagerViewModelFactory(
            viewModelFactory,
            storytellerStoriesDataSource,
            storiesScope,
            scopeContainer,
            playbackMode,
            openedReason,
            analyticsContext
        )
    }

    /**
     * True only when the current page is an ad and the ad overlay flag is true; a null overlay
     * value counts as false. While true, drag gestures are ignored and back goes to the ad's
     * fragment instead of closing the pager.
     */
    internal val isAdPageShowing: Boolean
        get() {
            val currentPage = viewModel.currentPage.value
            return currentPage?.isAd == true && viewModel.adOverlayActive.value ?: false
        }

    /**
     * Non-null only between onResume and onPause, so onDestroy unregisters it only if onPause did
     * not already do so.
     */
    private var ringerModeReceiver: RingerModeReceiver? = null

    internal val pageChangeCallback: StoryPageChangeCallback by lazy {
        StoryPageChangeCallback(this)
    }

    /**
     * Last vertical offset applied while the squared drag progress was above the offset threshold;
     * reused when the drag goes further, and reset to zero on release.
     */
    private var lastDragOffset: Float = 0f

    /**
     * Release threshold on drag progress: a release with progress above zero and below this closes
     * the pager, and any other release springs it back.
     */
    private val dismissThreshold = 0.75f
    private var dragProgress: Float = 0f

    private var startedJob: Job? = null
    private var resumedJob: Job? = null

    private val themeProvider by lazy {
        storytellerStoriesDataSource.themeConfig
    }

    private var collectJob: Job? = null
    private var startStoryId: String? = null

    private val screenEventsTracker by lazy {
        (StorytellerComponents.get() as StorytellerComponent).screenEvents.get()
    }

    /**
     * Insertion-ordered and duplicate-free, so each story's screen exit is tracked once in
     * onDestroy, in the order the stories were first recorded.
     */
    private val viewedStoryIds = linkedSetOf<Long>()

    companion object

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies are pulled from the component before anything else because the start-arg
        // parsing below already logs through them.
        val storytellerComponent = StorytellerComponents.get() as StorytellerComponent
        datasourceManager = storytellerComponent.scopeManagerProvider.get()
        loggingService = storytellerComponent.loggingServiceProvider.get()
        viewModelFactory = storytellerComponent.cardCache.get()
        storyAudioFocusManager = storytellerComponent.cardPlayer.get()
        globalMuteStateManager = storytellerComponent.muteStateRouter.get()
        debugTools = storytellerComponent.storyCacheProvider.get()
        adsContextProvider = storytellerComponent.adsPortProvider.get() as AdContextHolder
        storyPlayerVisibilityTracker = storytellerComponent.preloadManager.get() as AtomicCounter

        // Any failure here (missing or unknown scope, missing playback mode, a bad extra) is
        // logged and turned into null start args rather than crashing the launch.
        startArgs = try {
            val scopeExtra = IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", Parcelable::class.java)
            // Only the four known scope types are accepted; any other Parcelable, or none, becomes
            // null and throws the missing-extra error.
            val scope: ScopeId = when (scopeExtra) {
                is StoriesScope -> scopeExtra
                is ClipsScope -> scopeExtra
                is SearchScope -> scopeExtra
                is AppScope -> scopeExtra
                else -> null
            } ?: throw IllegalStateException("Intent missing required extra: [scopeId] ARG_SCOPE_ID")
            val playbackModeValue = intent.getStringExtra("ARG_PLAYBACK_MODE")
                ?: throw IllegalArgumentException("Intent missing required extra: [playbackMode] ARG_PLAYBACK_MODE")
            val mode = PlaybackModeLookup.fromMode(playbackModeValue)
            val reason = intent.getOpenedReason()
            @Suppress("UNCHECKED_CAST")
            val analyticsContextExtra = if (intent.extras == null) {
                null
            } else {
                // The analytics context travels as a serialized HashMap and is cast back to a
                // string map; with no extras bundle at all it stays null.
                BundleCompat.getSerializable(intent.extras!!, "ARG_ANALYTICS_CONTEXT", HashMap::class.java)
                    as Map<String, String>?
            }
            StoryPagerActivityStartArgs(scope, mode, reason, analyticsContextExtra)
        } catch (e: Exception) {
            loggingService.error(
                "Failed to parse StoryPagerActivity start args",
                e,
                "StoryPagerActivity"
            )
            null
        }

        if (startArgs == null) {
            // A null bundle is passed so no saved state is restored into an activity that will not
            // set itself up.
            super.onCreate(null)
            return
        }

        binding = StorytellerStoriesBinding.inflate(layoutInflater)

        // The pager's first child is kept out of key focus so key events reach dispatchKeyEvent
        // and the key handler instead of the pager's inner list.
        binding.pager.getChildAt(0).isFocusable = false
        binding.pager.getChildAt(0).isFocusableInTouchMode = false
        binding.imageView.transitionName = "STORYTELLER_ANIMATION_OPTIONS"
        binding.group.visibility = View.GONE
        binding.button.visibility = View.GONE

        // This first access creates the view model, which then observes the activity lifecycle;
        // the playback hold starts out matching whether the ringer is silent.
        lifecycle.addObserver(viewModel)
        viewModel.isPlaybackHeld.value = storyAudioFocusManager.isRingerSilent()

        // The base onCreate runs only after binding is inflated and the view model exists; if it
        // leaves started false, the rest of setup is skipped.
        super.onCreate(savedInstanceState)
        if (!started) return

        // Show onboarding right away if it hasn't been seen yet
        val userSessionStorage = storytellerComponent.prefsServiceProvider.get() as StorytellerPreferenceStore
        val sessionUserId = userSessionStorage.externalUserId
        // With a known user, onboarding is judged per user id after making sure that user has an
        // entry; with no user, a single stored boolean is used instead.
        val hasSeenOnboarding = if (sessionUserId != null) {
            userSessionStorage.externalUserId?.let {
                userSessionStorage.recordOnboardingUser(it)
            }
            userSessionStorage.usersWhoSawOnboarding.contains(sessionUserId)
        } else {
            userSessionStorage.userPrefs.getBoolean("StorytellerUserPref.PREFS_KEY_ONBOARDING", false)
        }

        // Clip playback never shows onboarding; otherwise the active theme's instructions setting
        // decides.
        val shouldShowOnboardingActivity = if (!hasSeenOnboarding && playbackMode != PlaybackMode.CLIP) {
            themeProvider.resolveTheme(this).instructions.show
        } else false

        if (shouldShowOnboardingActivity) {
            val currentStoryId = viewModel.currentStoryId
            val storiesScope = storiesScope
            val analyticsContextMap = analyticsContext
            // Onboarding gets the current story id, the same scope and a copy of the analytics
            // context as a HashMap, because intent extras need a Serializable value and a plain
            // Map is not guaranteed to be one.
            startActivity(
                Intent(
                    this,
                    if (resources.getBoolean(R.bool.storyteller_isTablet)) OnboardingActivityTablet::class.java
                    else OnboardingActivity::class.java
                ).putExtra("ARG_STORY_ID", currentStoryId)
                    .apply {
                        when (storiesScope) {
                            is StoriesScope ->
                                putExtra(
                                    "ARG_SCOPE_ID",
                                    storiesScope
                                )

                            is SearchScope ->
                                putExtra(
                                    "ARG_SCOPE_ID",
                                    storiesScope
                                )

                            is AppScope ->
                                putExtra(
                                    "ARG_SCOPE_ID",
                                    storiesScope
                                )

                            is ClipsScope ->
                                putExtra(
                                    "ARG_SCOPE_ID",
                                    storiesScope
                                )
                        }
                    }
                    .apply {
                        if (analyticsContextMap != null) {
                            putExtra(
                                "ARG_ANALYTICS_CONTEXT",
                                HashMap(analyticsContextMap)
                            )
                        }
                    }
            )
        }

        // The shared element enter transition waits until the first stories list reaches the
        // adapter at the stories collector below.
        supportPostponeEnterTransition()

        // Any earlier job is cancelled before relaunching so two collectors never run at once.
        resumedJob?.cancel()
        resumedJob =
            lifecycleScope.launchWhenResumed {
                // Each time a page scroll settles, the current page's drag transforms are cleared.
                viewModel.pageScrollSettled.collect {
                    resetPagerTransform()
                }
            }

        startedJob?.cancel()
        startedJob =
            lifecycleScope.launchWhenStarted {
                // Each emission replaces the adapter's list; the first one also releases the
                // postponed enter transition.
                viewModel.stories.collect { stories ->
                    pagerAdapter?.submitList(stories)
                    supportStartPostponedEnterTransition()
                }
            }

        // Runs for the whole lifetime of lifecycleScope, not only while started, so the spinner
        // follows loading even in the background.
        lifecycleScope.launch {
            viewModel.isLoading.collect { isLoading ->
                binding.progressBar.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
            }
        }

        // Gestures are handled only while resumed; the collector is suspended at other times.
        lifecycleScope.launchWhenResumed {
            viewModel.sharedEventsFlow.collect { gesture ->
                onGestureEvent(gesture as DragEvent)
            }
        }

        binding.pager.registerOnPageChangeCallback(pageChangeCallback)
        // Story change requests (next or previous story, or past either end) move the pager or close it.
        lifecycleScope.launch { StoryRequestLauncher(this@StoryPagerActivity)(this) }
        // While resumed: mute requests of the audio controller (volume keys, ringer) reach the stories
        // channel, and each loading change re-enables swiping unless an ad page shows.
        lifecycleScope.launch { LifecycleCollector(this@StoryPagerActivity).collect() }
        lifecycleScope.launch { ResumedStateCollector(this@StoryPagerActivity).collect() }

        // The story ad loaders run for the pager's lifetime.
        lifecycleScope.launch { PreloadStoriesLambda(this@StoryPagerActivity)(this) }

        // Keeps one page built on each side of the current one so swiping to a neighbour shows a
        // ready page.
        binding.pager.offscreenPageLimit = 1

        loggingService.logI("${javaClass.simpleName}: Lifecycle onCreate, requestedOrientation $requestedOrientation")
        lifecycleScope.launch {
            // The view model's index moves the pager without animation; the equality check avoids
            // a redundant setCurrentItem when the pager is already on that page.
            viewModel.selectedIndex.collect { index ->
                if (binding.pager.currentItem != index) {
                    binding.pager.setCurrentItem(index, false)
                }
            }
        }

        val progressBar = binding.progressBar
        // The spinner's progress and indeterminate tints both use the active theme's primary
        // color.
        val primaryColor = themeProvider.resolveTheme(this).colors.primary
        progressBar.progressTintList = ColorStateList.valueOf(primaryColor)
        progressBar.indeterminateTintList = ColorStateList.valueOf(primaryColor)

        debugTools.setStoriesConsole(
            binding.overlay,
            viewModel,
            binding.pager,
            lifecycleScope
        )

        // The shared player takes this activity as owner through a weak reference, so ownership
        // does not keep a finished activity in memory; handleCloseEvent releases it.
        val player = storytellerPlayer as StorytellerPlayerImpl
        player.loggingService.debug("[immediateOwn] Taking ownership $this", "StorytellerPlayerImpl")
        player.ownerRef = WeakReference(this)

        val pagerEvents = viewModel.eventFlow.value
        lifecycleScope.launch {
            // Close events (and the pager's own events) are collected only while resumed; leaving
            // that state cancels the collector and resuming starts it again.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                pagerEvents.collect { event ->
                    if (event is StoryPagerEvent) StoryStateHandler(event, this@StoryPagerActivity).run()
                    else handleCloseEvent(event)
                }
            }
        }

        val searchEnabled =
            ((scopeContainer as DataComponent).parent.settingsServiceProvider.get() as SettingsPort).loadSettings().enableSearch
        if (searchEnabled) {
            val searchInput = (storiesScope as? SearchScope)?.searchInput
            if (searchInput != null) {
                binding.button.visibility = View.GONE
            }
        } else {
            binding.button.visibility = View.GONE
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Swiping is turned off while an ad overlay is active; false or null turns it back
                // on.
                viewModel.adOverlayActive.collect { active ->
                    binding.pager.isUserInputEnabled = active != true
                }
            }
        }

        lifecycleScope.launch {
            // INVISIBLE rather than GONE hides the playcard without changing the layout.
            viewModel.firstPageReady.collect {
                binding.imageView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * RecreateEvents shows the current page again from its start (CurrentPageRefresher).
     */
    fun handleEvent(event: StoryPagerEvent) {
        if (event == StoryPagerEvent.RecreateEvents) lifecycleScope.launch { CurrentPageRefresher(this@StoryPagerActivity).emit(Unit) }
    }

    /**
     * Only ClosePagerEvent is handled. The pager is flagged as closing, any pending action goes to
     * the result receiver, and the player is released before finish(). Dismiss analytics run after
     * finish(), and the exit-animation override is applied last.
     */
    fun handleCloseEvent(event: PagerEvent) {
        if (event !is ClosePagerEvent || !event.shouldClose) return

        viewModel.isClosing = true
        viewModel.closeRequested = true
        startStoryId = event.storyId

        val pendingAction = event.pendingAction
        if (pendingAction != null) {
            // Result code 1001 carries the pending story action under "pending_story_action";
            // nothing is sent when the event has no action.
            resultReceiver?.send(1001, Bundle().apply { putParcelable("pending_story_action", pendingAction) })
        }
        // The screen event id is stored here and only tracked as a screen exit in onDestroy.
        event.screenEventId?.let { viewedStoryIds.add(it) }

        val animateExit = event.animateExit
        storytellerPlayer.unbind(this)
        finish()

        val storyId = startStoryId
        val storyAnalytics = viewModel.playbackAnalytics.value
        val state = OpenedPageState(storyAnalytics.currentStory(), storyAnalytics.currentPage(), viewModel.openedReason)
        val closedReason = event.closedReason
        // Dismiss is tracked only for an open page and only when the event carried a story id and
        // a reason; for an ad page trackStoryClosed sends the ad dismiss instead.
        if (!state.isEmpty && storyId != null && closedReason != null) {
            storyAnalytics.trackStoryClosed(state, closedReason)
        }

        // When no exit animation is wanted, both animations are zeroed: API 33 and below use
        // overridePendingTransition, and newer versions use overrideActivityTransition for the
        // close transition.
        if (!animateExit) {
            if (Build.VERSION.SDK_INT <= 33) {
                overridePendingTransition(0, 0)
            } else {
                overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0, 0)
            }
        }
    }

    /**
     * Drags shrink, lower and fade the pager as the finger moves down; release either closes or
     * restores it. Nothing happens while an ad page is showing.
     */
    fun onGestureEvent(event: DragEvent) {
        if (isAdPageShowing) return

        if (event is VerticalDragGesture) {
            viewModel.dragDistance.update { event.distance }
            loggingService.logI("${javaClass.simpleName}: onGestureEvent $event, distance = ${event.distance}")

            val distance = event.distance
            // Only downward drags (positive distance) transform the pager; zero or upward drags
            // only update the view model's drag distance.
            if (distance > 0f) {
                // Shrink and move the pager with the drag; past the threshold it follows the last offset
                var scale = 0.95f
                // progress is 1 minus distance over pager height. Example: distance 200 on a
                // 1000-pixel pager gives 0.8; 0.8 is below 0.95, so scale stays 0.95.
                val progress = 1 - Math.abs(distance) / binding.pager.height
                if (progress >= scale) {
                    scale = progress
                }
                val offsetThreshold = 0.4f
                val squaredProgress = progress * progress
                // Example continued: 0.8 squared is 0.64, above 0.4, so the offset is 0.64 × 200 =
                // 128 and is remembered. At distance 500, progress 0.5 squares to 0.25, so the
                // offset stays at the remembered 128.
                if (squaredProgress > offsetThreshold) {
                    lastDragOffset = squaredProgress * distance
                }
                val offset = if (squaredProgress > offsetThreshold) squaredProgress * distance else lastDragOffset

                val container = binding.overlay
                // The container is placed relative to the root's top plus its top padding, scaled
                // from its top edge so it shrinks downward.
                container.y = binding.root.y + offset + binding.root.paddingTop
                container.pivotY = 0f
                container.pivotY = 0f
                container.scaleX = scale
                container.scaleY = scale
                binding.root.setBackgroundColor(Color.BLACK)
                // Background alpha follows progress: 0.8 gives 204 out of 255, so the black
                // backdrop fades as the drag grows.
                binding.root.background.alpha = (progress * 255).toInt()
                dragProgress = progress
                // Any partial key sequence is reset once a drag moves the pager.
                keyboardHelper?.clearFocus()
            }
        } else if (event is ScrollEnd) {
            loggingService.logI("${javaClass.simpleName}: onGestureEvent $event")
            lastDragOffset = 0f
            val progress = dragProgress
            // Example: releasing at progress 0.5 closes with reason GESTURE; releasing at 0.8 (at
            // or above 0.75), or with no downward drag recorded, animates back instead.
            if (progress > 0f && progress < dismissThreshold) {
                viewModel.finishRequest(ClosedReason.GESTURE)
            } else {
                animateBackToPlace()
            }
        }
    }

    /**
     * Picks the playcard image by page kind: image uri for images, quiz background for quizzes,
     * poll background url for polls, otherwise the page's playcard uri. An empty result falls back
     * to the playcard uri, so a poll with no background uses it.
     */
    fun playcardUriOf(page: Page): String? {
        var uri = if (page.isImage()) {
            page.uri
        } else if (page.isQuiz()) {
            page.engagementData.quiz.background
        } else if (page.isPoll()) {
            page.background?.url ?: ""
        } else {
            page.playCardUri
        }
        if (uri == "") {
            uri = page.playCardUri
        }
        return uri
    }

    fun resetPagerTransform() {
        val pager = binding.pager
        // Only done while the pager is idle, so a scroll in progress keeps its own transforms.
        if (pager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            // The page transformer is re-applied first, then the current item's scale and
            // horizontal translation are reset directly.
            pager.requestTransform()
            val recyclerView = pager.getChildAt(0) as? RecyclerView
            if (recyclerView != null) {
                // findViewHolderForAdapterPosition returns null when the current item is not laid
                // out; then nothing is reset.
                recyclerView.findViewHolderForAdapterPosition(pager.currentItem)?.itemView?.let { itemView ->
                    itemView.scaleX = 1.0f
                    itemView.scaleY = 1.0f
                    itemView.translationX = 0.0f
                }
            }
        }
    }

    /**
     * Undoes a drag in 100 ms: the container returns to the root's top plus padding at full scale,
     * and the black backdrop becomes fully opaque again at once.
     */
    fun animateBackToPlace() {
        val duration = 100L
        val onEnd: () -> Unit = {}
        binding.root.setBackgroundColor(Color.BLACK)
        binding.root.background.alpha = 255
        binding.overlay.animate()
            .y(binding.root.y + binding.root.paddingTop)
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setListener(AnimationEndListener(onEnd))
            .setDuration(duration)
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle is cleared after the base class fills it, so a recreated activity restores no
        // saved view or fragment state and rebuilds from the intent.
        outState.clear()
    }

    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (!started) return super.dispatchKeyEvent(event)
        // The key handler gets first chance; a handled event is consumed and reaches neither the
        // volume logic nor the system.
        if (keyboardHelper?.dispatchKeyEvent(event) == true) return true

        val audioFocusManager = storyAudioFocusManager
        val player = (storytellerPlayer as StorytellerPlayerImpl).exoPlayer
        // Volume keys mark the press for the audio focus manager. Volume up also runs onVolumeUp
        // on its scope and sets the player volume to 1, and audio focus is requested if the player
        // is playing.
        if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP || event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioFocusManager.audioSuspended = true
            if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioFocusManager.scope.launch {
                    MuteFlagEmitter(audioFocusManager).emit()
                }
                player?.volume = 1.0f
            }
            if (player?.isPlaying.isTrue()) {
                audioFocusManager.updateAudioFocus()
            }
        }
        // The event still reaches the system, so volume keys go on changing the device volume.
        return super.dispatchKeyEvent(event)
    }

    final override fun onBackPressed() {
        if (!started) { super.onBackPressed(); return }
        // With an ad page showing, back goes to that page's fragment view model and the pager
        // stays open; no adapter means back is swallowed.
        if (isAdPageShowing) {
            val carouselAdapter = pagerAdapter ?: return
            val currentPosition = binding.pager.currentItem
            val fragmentManager = supportFragmentManager
            val itemId = carouselAdapter.getItemId(currentPosition)

            // get the reference of the current fragment (f$id)
            val currentFragment = fragmentManager.findFragmentByTag("f$itemId")

            (currentFragment as? StoryFragment)
                ?.storyViewModel
                ?.handleBack()

            return
        }

        // The close is reported with NAV_BUTTON_TAPPED before the base back handling finishes the
        // activity.
        viewModel.finishRequest(ClosedReason.NAV_BUTTON_TAPPED)
        super.onBackPressed()
    }

    final override fun onStart() {
        super.onStart()
        if (!started) return
        // While started but not resumed, only the playcard shows and playback is held as
        // transitioning; onResume clears both flags.
        binding.imageView.visibility = View.VISIBLE
        binding.pager.visibility = View.INVISIBLE

        viewModel.isTransitioning.value = true
        viewModel.isPlaybackHeld.value = true

        val accessibilityManager = getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
        // The two-finger navigation hint is announced only when accessibility is enabled.
        if (accessibilityManager.isEnabled) {
            val accessibilityEvent = AccessibilityEvent.obtain().apply {
                eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                className = this@StoryPagerActivity.javaClass.name
                packageName = this@StoryPagerActivity.packageName
                text.add("Swipe left or right with Two Fingers to navigate between stories.")
            }
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    final override fun onResume() {
        super.onResume()
        if (!started) return

        binding.imageView.visibility = View.VISIBLE
        binding.pager.visibility = View.VISIBLE

        val audioFocusManager = storyAudioFocusManager
        // Volume changes are watched through system settings changes, including descendants of the
        // settings uri, only while resumed; onPause unregisters the same observer.
        audioFocusManager.context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            audioFocusManager.volumeObserver
        )
        val filter = IntentFilter("android.media.RINGER_MODE_CHANGED")
        val receiver = RingerModeReceiver(this)
        ringerModeReceiver = receiver
        // The ringer receiver is registered on each resume and dropped in onPause, so each resume
        // creates a fresh receiver.
        registerReceiver(receiver, filter)

        // With a settings theme, the stories mute state is recomputed from its mute, sound and
        // animation flags and the current silent mode; with none, mute state is left unchanged.
        settingsTheme?.let { theme ->
            val isSilentMode = storyAudioFocusManager.isRingerSilent()
            globalMuteStateManager.update(
                AudioChannel.STORIES,
                theme.muteOnLaunch,
                theme.effectiveMuteOnLaunch,
                theme.ignoreMode,
                isSilentMode
            )
        }

        viewModel.let {
            it.isTransitioning.value = false
            it.isPlaybackHeld.value = false
        }

        val theme = themeProvider.resolveTheme(this)
        // Ads get a context built from the active theme, the stories mute state and the
        // mute-toggle setting, where null counts as false.
        val adContext = AdContext(
            this,
            this,
            theme,
            true,
            globalMuteStateManager.isMuted(AudioChannel.STORIES),
            settingsTheme?.isMuteToggleShown.isTrue(),
            false
        )
        adsContextProvider.setAdContext(adContext, this)
    }

    final override fun onPause() {
        super.onPause()
        if (!started) return
        binding.imageView.visibility = View.VISIBLE
        binding.pager.visibility = View.VISIBLE

        val audioFocusManager = storyAudioFocusManager
        // Unregistering here pairs with registration in onResume; the receiver is nulled so
        // onDestroy does not unregister it a second time.
        audioFocusManager.context.contentResolver.unregisterContentObserver(
            audioFocusManager.volumeObserver
        )
        ringerModeReceiver?.let { unregisterReceiver(it) }
        ringerModeReceiver = null

        // Pausing sets the transitioning and playback holds; onResume releases them.
        viewModel.let {
            it.isTransitioning.value = true
            it.isPlaybackHeld.value = true
        }
    }

    final override fun onDestroy() {
        if (!started) { super.onDestroy(); return }

        super.onDestroy()

        // The shared story data source drops its active story; the stories list stays for the
        // list that shares this scope.
        storytellerStoriesDataSource.dataModel.activeStoryState.value = null

        // The ad context set in onResume is cleared so ads no longer refer to this activity.
        adsContextProvider.setAdContext(null, this)

        binding.pager.unregisterOnPageChangeCallback(
            pageChangeCallback
        )

        pagerAdapter
            ?.submitList(emptyList())

        binding.pager.clearPager()

        ringerModeReceiver?.let { unregisterReceiver(it) }

        // One screen exit is tracked per recorded story id, then the set is emptied.
        screenEventsTracker.also { storyScreenTracker ->
            viewedStoryIds.forEach { storyId ->
                storyScreenTracker.releaseRequest(storyId)
            }
            viewedStoryIds.clear()
        }
    }

    final override fun onStop() {
        super.onStop()
        if (!started) return

        loggingService.logI("${javaClass.simpleName}: Lifecycle onStop")

        val pagerViewModel = viewModel
        // The stop notice runs in viewModelScope, which stays alive past this activity's lifecycle
        // callbacks, so the work is not cancelled with lifecycleScope.
        pagerViewModel.viewModelScope.launch {
            pagerViewModel.onActivityStopped()
        }
    }

    override fun storyPagerAdapter(): StoryPagerAdapter? = pagerAdapter

    override val storyDataSource: Lazy<StoryDataSource> = lazy { storytellerStoriesDataSource }

    /**
     * Run on each resume by the base class: unless the previous resume job was still running,
     * the stories are pushed to the pager each time playback is not muted.
     */
    suspend fun resumeCoroutine(wasJobActive: Boolean) = coroutineScope {
        ConditionalCoroutineLambda(wasJobActive, this@StoryPagerActivity)(this)
    }

    /**
     * Returns null when setup was not started, so callers never cause the view model to be
     * created without valid start args.
     */
    fun provideViewModel(): StoryPagerActivityViewModel? =
        if (started) viewModel else null
}
