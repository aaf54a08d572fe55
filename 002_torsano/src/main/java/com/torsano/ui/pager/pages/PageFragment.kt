/*
 * Shows one story page: a background image or a video and a poll overlay, with playback kept in
 * step with which page is shown. Arguments are read lazily from the fragment bundle, and shared
 * services come from the app component when the fragment is built. onViewCreated builds the poll
 * UI and starts collecting view-model flows, then loads the background. onStart, onHide and onStop
 * decide whether to reattach the shared player to this page's view or reload the image, using the
 * saved playbackPosition. onDestroyView detaches this page's view from the shared player.
 */
package com.torsano.ui.pager.pages

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.request.ErrorResult
import coil.request.SuccessResult
import com.torsano.data.ScopeId
import com.torsano.data.StorytellerScopeManager
import com.torsano.databinding.EngagementBinding
import com.torsano.databinding.PollUiImageBinding
import com.torsano.databinding.PollUiShortBinding
import com.torsano.databinding.PollUiTextBinding
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.PlaybackModeLookup
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.common.ImageLoadListener
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.customviews.findPlayerOwner
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.debugtools.DebugToolsHandler
import com.torsano.data.stories.InMemoryVotesService
import com.torsano.ui.di.DataSourceScopeComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.pager.PagerAudioController
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ui.pager.StoryPagerActivityViewModel
import com.torsano.ui.pager.pages.pollui.PollBinder
import com.torsano.ui.pager.pages.pollui.PollUiController
import com.torsano.ui.pager.pages.pollui.ShortPollUiMapper
import com.torsano.ui.pager.pages.pollui.SpacedPollUiMapper
import com.torsano.ui.pager.pages.pollui.StandardPollUiMapper
import com.torsano.ui.util.FocusNavigatorSource
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Takes part in the lifecycle and also gets onShow and onHide page callbacks from the pager
 * through PagerCallbacks.
 */
internal class PageFragment : Fragment(), PagerCallbacks {
    /**
     * The bundle values below are lazy, so they are first read after the fragment has its
     * arguments; a missing required key throws on first use.
     */
    private val storyId by lazy {
        requireArguments().getStoryId()
    }

    internal val pageId by lazy {
        requireArguments().getPageId()
    }

    private val scope by lazy { requireArguments().getScopeId() }

    private val analyticsContext: Map<String, Any?>? by lazy {
        requireArguments().getAnalyticsContext()
    }

    /**
     * The owner is the parent fragment, so every page under one parent shares the same
     * StoryPagerViewModel instance.
     */
    private val storyViewModel by viewModels<StoryPagerViewModel>(
        ownerProducer = { requireParentFragment() })

    private val storyPagerViewModelDelegate = PagerViewModelDelegate()
    private val storyPagerViewModel: StoryPagerActivityViewModel by storyPagerViewModelDelegate

    /**
     * These component lookups run at construction, not lazily, so the component must already exist
     * when the fragment is created.
     */
    private val datasourceManager =
        StorytellerComponents.getStorytellerComponent().sessionProvider.get()
    private val debugTools =
        StorytellerComponents.getStorytellerComponent().storyCacheProvider.get()

    /**
     * Lazy because the scope id comes from the arguments, which are only readable once the
     * fragment has them.
     */
    private val datasourceScope by lazy {
        (datasourceManager as StorytellerScopeManager).componentOf(scope)
    }

    private val dataSource by lazy { storyViewModel.storyPagerViewModel.dataSource }

    private val playerEventHandler by lazy {
        (datasourceScope as DataSourceScopeComponent).contextThemeResolver.get() as ContextThemeResolver
    }

    /**
     * A single shared player taken from the component; later code casts it to
     * StorytellerPlayerImpl to reach its ExoPlayer, owner and view references.
     */
    internal val storytellerPlayer =
        StorytellerComponents.getStorytellerComponent().cacheClearer.get() as PlayerBase

    private val playbackMode by lazy {
        PlaybackModeLookup.fromMode(
            requireArguments().getString("ARG_PLAYBACK_MODE") ?: throw IllegalArgumentException(
                "Bundle missing required extra: [playbackMode] ARG_PLAYBACK_MODE"
            )
        )
    }
    private val modelFactory =
        StorytellerComponents.getStorytellerComponent().pagerManager.get() as PagesFeature

    internal val loadingManager =
        StorytellerComponents.getStorytellerComponent().mediaPreloader.get() as MediaPreloader

    /**
     * The factory receives the ids, the shared StoryPagerViewModel, the data source, the scope
     * component, the playback mode string and the analytics context; all are read lazily when the
     * view model is first made.
     */
    internal val pageViewModel by viewModels<PollViewModel>(
        factoryProducer = {
            PollViewModelFactory(
                component = modelFactory,
                storyId = storyId,
                pageId = pageId,
                storyViewModel = storyViewModel,
                dataSource = dataSource,
                scope = datasourceScope,
                playbackMode = playbackMode.mode,
                dataMap = analyticsContext
            )
        }
    )

    internal val storyAudioFocusManager =
        StorytellerComponents.getStorytellerComponent().cardPlayer.get() as PagerAudioController

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below rely on being called
     * inside that window.
     */
    internal var binding: EngagementBinding? = null

    private val activityCallbacks by lazy {
        (requireActivity() as? FocusNavigatorSource)?.state
    }

    /**
     * Saved playback position in milliseconds, written by onStop and onHide and reset to 0 when
     * the page shows an image.
     */
    internal var playbackPosition = 0L

    /**
     * Video pages use the background's play card URL and image pages use its plain URL; a null
     * background passes a null URL to the loader.
     */
    internal fun loadPlayCardBackground() {
        val page = pageViewModel.page
        val imageUrl = if (page.isVideo) {
            page.background?.playCardUrl
        } else {
            page.background?.url
        }
        val listener = ImageLoadListener(
            onComplete = {
                onPlayCardLoaded(it)
            },
            onError = {
                onPlayCardLoadFailed(it)
            }
        )

        // The image view is shown before loading starts, and onPlayCardLoadFailed hides it again
        // if the load fails.
        binding!!.backgroundImage.isVisible = true
        loadingManager.loadImage(binding!!.backgroundImage, imageUrl, callback = listener)
    }

    /**
     * Binds the shared player to this page's view under the owner found for this fragment, then
     * applies the audio volume and points the debug console at the same ExoPlayer.
     */
    internal fun playVideo(videoUrl: String) {
        val videoView = binding!!.playerView
        val owner = findPlayerOwner()
        storytellerPlayer.bind(pageId, videoUrl, owner, videoView)
        PagerAudioController.applyVolume(storyAudioFocusManager, (storytellerPlayer as StorytellerPlayerImpl).exoPlayer)
        (debugTools as DebugToolsHandler).setVideoConsole(
            videoView,
            (storytellerPlayer as StorytellerPlayerImpl).exoPlayer
        )
    }

    /**
     * A loaded play card marks the page as loaded in the pager view model and sets the page's
     * paused flag to true.
     */
    private fun onPlayCardLoaded(data: SuccessResult) {
        storyViewModel.pageLoaded(pageViewModel.pageId)
        pageViewModel.pausedState.value = true
    }

    private fun onPlayCardLoadFailed(data: ErrorResult) {
        binding!!.backgroundImage.isVisible = false
        pageViewModel.pausedState.value = false
    }

    /**
     * While the fragment is resumed, each non-null errorState value resets the page progress
     * through onShow; collection stops when the fragment leaves RESUMED and restarts on the next
     * resume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                storyPagerViewModel.errorState
                    .filterNotNull()
                    .collect {
                        onShow()
                    }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EngagementBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Give the ViewModel lifecycle-awareness
        lifecycle.addObserver(pageViewModel)

        with(binding!!) {
            // Set up poll UI
            val pollBinder = PollBinder(
                overlayContainer,
                pageViewModel,
                playerEventHandler,
                viewLifecycleOwner.lifecycleScope,
                StorytellerComponents.getStorytellerComponent().userSnapshot.get() as InMemoryVotesService,
                activityCallbacks
            )
            val poll = pageViewModel.poll
            // A poll shows images only when every answer has one
            val isImagePoll = poll.answers.none { it.imageUri.isEmpty() }
            // The short layout has two answer slots
            val isShort = poll.answers.size == 2
            // Image polls win over short polls, so a short poll whose answers all have images
            // still gets the image layout.
            val pollUi = when {
                isImagePoll ->
                    StandardPollUiMapper(PollUiImageBinding.inflate(pollBinder.inflater, pollBinder.host))
                isShort ->
                    ShortPollUiMapper(PollUiShortBinding.inflate(pollBinder.inflater, pollBinder.host, false))
                else ->
                    SpacedPollUiMapper(PollUiTextBinding.inflate(pollBinder.inflater, pollBinder.host))
            }
            val uiController = PollUiController(
                pollBinder.host,
                pollUi,
                pollBinder.pollViewModel,
                pollBinder.themeHolder,
                pollBinder.viewCoroutineScope,
                pollBinder.inMemoryVoteService,
                pollBinder.helper
            )

            // Observe the data from [PollViewModel]
            // The poll is drawn while the page is shown, and a vote plays the selection.
            pageViewModel.combinedState.onEach(PollStartLambda(uiController)).launchIn(viewLifecycleOwner.lifecycleScope)

            pageViewModel.activeFlow.onEach(PollStopLambda(uiController)).launchIn(viewLifecycleOwner.lifecycleScope)

            pageViewModel.selectedFlow.onEach {
                // Every emission of the selected id sends an accessibility announcement from the
                // overlay container.
                overlayContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Surface errors from the underlying [ExoPlayer]
            (storytellerPlayer as StorytellerPlayerImpl).state
                .mapNotNull { (storytellerPlayer as StorytellerPlayerImpl).exoPlayer?.playerError?.message }
                .onEach {
                    Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // The answers' images are fetched for the poll's icons while the view lives.
            viewLifecycleOwner.lifecycleScope.launch(block = CoroutineScopeRunner(this@PageFragment))

            // The background is loaded on every view creation, whatever the page type.
            loadPlayCardBackground()
            lifecycleScope.launch {
                DurationUtils.getVideoDurationSeconds(requireContext(), pageViewModel.page.uri).collect {
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Now that we are 'started', reconnect the player to our [PlayerView]
        val anchor = findPlayerOwner()
        val storytellerPlayerImpl = (storytellerPlayer as StorytellerPlayerImpl)
        // Rebinding happens only when the shared player's owner differs from this fragment's
        // owner. No selected id means an image page, so the saved position is cleared and the
        // image reloaded; otherwise the selected id is used as the video URL.
        if (storytellerPlayerImpl.ownerRef.get() != anchor) {
            val selectedId = pageViewModel.selectedFlow.value
            if (selectedId == null) {
                playbackPosition = 0L
                // This is image, so load images
                loadPlayCardBackground()
            } else {
                playVideo(selectedId)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // If we are a video page, save time for [onHide]
        if (pageViewModel.selectedFlow.value != null) {
            // If the view has no player attached, the saved position becomes 0.
            playbackPosition = binding!!.playerView.player?.currentPosition ?: 0L
        }
    }

    override fun onResume() {
        super.onResume()
        // Announces the poll question only for pages that have a poll, each time the fragment
        // resumes.
        if (pageViewModel.hasPoll) {
            with(binding!!) {
                root.announceForAccessibility(
                    "Poll: ${pageViewModel.poll.question}, vote to see results"
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // If the current page has video, notify the audio focus manager
        if (pageViewModel.selectedFlow.value != null) {
            // Only pages with a selected video start the audio focus job when pausing.
            storyAudioFocusManager.startFocusJob()
        }
    }

    override fun onHide() {
        // Does nothing unless the fragment is resumed and still has a view.
        if (!this@PageFragment.isResumed) return
        val binding = binding ?: return
        binding.root.requestLayout()
        binding.backgroundImage.requestLayout()
        binding.playerView.requestLayout()

        val selectedId = pageViewModel.selectedFlow.value
        if (selectedId != null) {
            val storytellerPlayerImpl = storytellerPlayer as StorytellerPlayerImpl
            // Read before playVideo rebinds the player, so it reflects the state from before this
            // call.
            val playWhenReady =
                storytellerPlayerImpl.playing.value || storytellerPlayerImpl.ready.value

            // Takes the live position from the attached player and falls back to the saved value.
            // Example: with no player attached and 12000 saved from onStop, playback seeks to
            // 12000.
            playbackPosition = binding.playerView.player?.currentPosition ?: playbackPosition
            playVideo(selectedId)

            // A position of 0 skips the seek, so playback starts from the beginning.
            if (playbackPosition > 0L) {
                storytellerPlayer.seekTo(playbackPosition)
            }

            if (playWhenReady) {
                // Launched on the view lifecycle scope, so it is cancelled if the view is
                // destroyed first.
                viewLifecycleOwner.lifecycleScope.launch {
                    storytellerPlayer.play()
                }
            }
        } else {
            loadPlayCardBackground()
        }
    }

    override fun onDestroyView() {
        // Remove link between [PlayerView] and [Player]
        val storytellerPlayerImpl = storytellerPlayer as StorytellerPlayerImpl
        val binding = binding!!
        binding.playerView.player = null
        // Only clears the player's view reference and surfaces if this page's view is the one
        // bound, so a view bound by another page is left alone.
        if (storytellerPlayerImpl.viewRef.get() == binding.playerView) {
            storytellerPlayerImpl.viewRef.clear()
            storytellerPlayerImpl.exoPlayer?.setVideoTextureView(null)
            storytellerPlayerImpl.exoPlayer?.setVideoSurfaceView(null)
        }
        // Cleared before super so later callbacks see a null binding; onHide checks for this.
        this.binding = null
        super.onDestroyView()
    }

    override fun onShow() {
        // Resets page progress to the start; also called from the errorState collector in
        // onCreate.
        pageViewModel.progressState.progress = 0L
    }

    companion object {
        private fun Bundle.getStoryId(): String =
            getString("ARG_STORY_ID")
                ?: throw IllegalArgumentException("Bundle missing required extra: [storyId] ARG_STORY_ID")

        private fun Bundle.getPageId(): String =
            getString("ARG_PAGE_ID")
                ?: throw IllegalArgumentException("Bundle missing required extra: [pageId] ARG_PAGE_ID")

        /**
         * A missing value, or a parcelable that is not a ScopeId, throws IllegalStateException,
         * unlike the other getters, which throw IllegalArgumentException.
         */
        private fun Bundle.getScopeId(): ScopeId =
            (BundleCompat.getParcelable(this, "ARG_SCOPE_ID", Parcelable::class.java) as? ScopeId)
                ?: throw IllegalStateException("Bundle missing required extra: [scopeId] ARG_SCOPE_ID")

        /**
         * Optional: returns null when the key is absent or the value does not cast to Map, and the
         * key and value types are not checked.
         */
        @Suppress("UNCHECKED_CAST")
        private fun Bundle.getAnalyticsContext(): Map<String, Any?>? =
            BundleCompat.getSerializable(this, "ARG_ANALYTICS_CONTEXT", HashMap::class.java) as? Map<String, Any?>
    }
}
