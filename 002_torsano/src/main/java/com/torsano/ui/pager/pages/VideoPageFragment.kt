/*
 * Shows one video page of a story pager: it shows a play-card image, then binds a shared player to
 * this page's view once the page view model publishes a subtitle, and, for ads, shows a VAST icon
 * overlay inside the video frame. Dependencies come from the DI component at construction; page
 * identity and scope come from the fragment arguments, read lazily. The page view model drives
 * loading, ready and subtitle flows that the fragment collects for the life of the view. Because
 * the player is shared between pages, onStart, onHide and onDestroyView rebind it or detach it
 * depending on which owner and view currently hold it.
 */
package com.torsano.ui.pager.pages

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import coil.request.ErrorResult
import coil.request.SuccessResult
import androidx.media3.ui.PlayerView
import com.torsano.R
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeId
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.databinding.ProgressBinding
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.domain.usecases.analytics.AdAnalyticsUseCase
import com.torsano.remote.dtos.PageType
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.ads.fitAspectRatio
import com.torsano.ui.ads.isActiveAt
import com.torsano.ui.ads.takeIfPositiveInt
import com.torsano.ui.ads.toLowerCaseTrimmed
import com.torsano.ui.common.DensityUtils
import com.torsano.ui.common.ImageLoadListener
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.common.debounced
import com.torsano.ui.customviews.AspectLayoutParams
import com.torsano.ui.customviews.StorytellerPlayerImpl
import com.torsano.ui.customviews.StorytellerAspectLayout
import com.torsano.ui.customviews.StorytellerSubtitleView
import com.torsano.ui.customviews.findPlayerOwner
import com.torsano.ui.debugtools.DebugToolsHandler
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.pager.PagerAudioController
import com.torsano.ui.pager.StoryPagerViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Besides the fragment lifecycle, the pager calls onShow and onHide through PagerCallbacks.
 */
internal class VideoPageFragment :
    Fragment(),
    PagerCallbacks {

    lateinit var modelFactory: PagesBinding

    lateinit var debugTools: DebugToolsHandler

    lateinit var storytellerPlayer: StorytellerPlayerImpl

    lateinit var loadingManager: MediaPreloader

    lateinit var storyAudioFocusManager: PagerAudioController

    /**
     * Runs in the constructor, so all injected dependencies exist before any lifecycle callback;
     * the cast throws ClassCastException if the installed component is not a DataComponent.
     */
    init {
        val component = StorytellerComponents.component() as StorytellerComponent
        modelFactory = component.pagerHandler.get() as PagesBinding
        debugTools = component.storyCacheProvider.get() as DebugToolsHandler
        storytellerPlayer = component.cacheClearer.get() as StorytellerPlayerImpl
        loadingManager = component.mediaPreloader.get() as MediaPreloader
        storyAudioFocusManager = component.cardPlayer.get() as PagerAudioController
    }

    /**
     * Scoped to the parent fragment, so sibling pages share one StoryPagerViewModel; first access
     * throws if this fragment has no parent fragment.
     */
    private val storyViewModel by viewModels<StoryPagerViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    internal val storyPagerViewModel: StoryPagerViewModel get() = storyViewModel

    /**
     * Only the four known scope types are accepted; a missing entry or any other Parcelable maps
     * to null and makes checkNotNull throw IllegalStateException on first access.
     */
    private val scopeId: ScopeId by lazy {
        val bundle = requireArguments()
        val scopeId = when (val parcelable = BundleCompat.getParcelable(bundle, ARG_SCOPE_ID, Parcelable::class.java)) {
            is AppScope -> parcelable
            is StoriesScope -> parcelable
            is ClipsScope -> parcelable
            is SearchScope -> parcelable
            else -> null
        }
        checkNotNull(scopeId) {
            "Bundle missing required extra: [scopeId] ARG_SCOPE_ID"
        }
    }

    /**
     * A missing string throws IllegalArgumentException on first access, as does a missing page id
     * below.
     */
    private val storyId by lazy {
        val bundle = requireArguments()
        requireNotNull(bundle.getString(ARG_STORY_ID)) { "Bundle missing required extra: [storyId] ARG_STORY_ID" }
    }

    internal val pageId by lazy {
        val bundle = requireArguments()
        requireNotNull(bundle.getString(ARG_PAGE_ID)) { "Bundle missing required extra: [pageId] ARG_PAGE_ID" }
    }

    /**
     * Optional: yields null when the entry is absent or is not a Map, and is passed along
     * unchanged to URL opening and the view model factory.
     */
    private val analyticsContext: Map<*, *>? by lazy {
        val bundle = requireArguments()
        BundleCompat.getSerializable(bundle, ARG_ANALYTICS_CONTEXT, HashMap::class.java) as? Map<*, *>
    }

    /**
     * Resolves the scope component for scopeId; theme and settingsTheme are read from it lazily.
     */
    private val scope by lazy {
        val scopeManager = StorytellerComponents.component().scopeManagerProvider.get()
        scopeManager.componentOf(scopeId)
    }

    private val dataSource by lazy {
        storyViewModel.storyPagerViewModel.dataSource
    }

    /**
     * The factory is only built on first access, and it pulls in dataSource, storyId, pageId,
     * scope and analyticsContext, so the arguments and parent fragment must be in place by then.
     */
    internal val adViewModel by viewModels<PagePlayerViewModel>(
        factoryProducer = {
            VideoViewModelFactory(
                modelFactory,
                dataSource,
                storyViewModel,
                storyId,
                pageId,
                scope,
                analyticsContext
            )
        }
    )

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! outside that window
     * throws.
     */
    internal var binding: ProgressBinding? = null

    /**
     * Whether the ad icon overlay image has loaded.
     */
    private var adOverlayLoaded = false

    /**
     * Last playback position received from pageEvents, kept so an overlay image that finishes
     * loading later can be checked against the current time.
     */
    internal var playbackPosition = 0L

    private val theme by lazy { (scope as DataComponent).contextThemeResolver.get() as ContextThemeResolver }
    private val settingsTheme by lazy { (scope as DataComponent).provideSettingsTheme().getTheme() }

    /**
     * Position to seek to when the player is bound again; 0 means start from the beginning, since
     * loadStoryPage only seeks for values above 0.
     */
    internal var savedPosition = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().isFinishing
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false; the fragment manager attaches the returned root
        // itself.
        val view = inflater.inflate(R.layout.storyteller_fragment_video, container, false)

        // Looks up a required child and fails with the resource name of the missing id rather than
        // returning null.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val subtitleView = requireChild<StorytellerSubtitleView>(R.id.storyteller_clipFragment_subtitle)
        val progressBar = requireChild<ProgressBar>(R.id.storyteller_content_progressBar)
        val refreshBtn = requireChild<AppCompatImageButton>(R.id.storyteller_storyFragment_refreshBtn)
        // The layout's root must be a StorytellerAspectLayout, otherwise this cast throws
        // ClassCastException.
        val root = view as StorytellerAspectLayout
        val playcardImage = requireChild<AppCompatImageView>(R.id.storyteller_videoPage_playcardImage)
        val playerView = requireChild<PlayerView>(R.id.storyteller_videoPage_playerView)
        val vastIconOverlay = requireChild<AppCompatImageView>(R.id.storyteller_videoPage_vastIconOverlay)
        binding = ProgressBinding(root, subtitleView, progressBar, refreshBtn, playcardImage, playerView, vastIconOverlay)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An EMPTY page has no media: after a short wait it moves on to the next page.
        if (adViewModel.page.type == PageType.EMPTY) {
            lifecycleScope.launch(block = TapOpenDelayLambda(this))
        } else {
            // The page view model observes this fragment's lifecycle, not the view's.
            lifecycle.addObserver(adViewModel)

            bindPlayCard()

            // check if the player is loading for too long
            adViewModel.loadingFlow.debounced(2000L).onEach {
                binding?.progressBar?.isVisible = it as Boolean
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            adViewModel.readyFlow.debounced(2000L).onEach {
                binding?.refreshBtn?.isVisible = it as Boolean
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // A null subtitle means the player is not to be shown yet, so the play card stays;
            // each non-null value rebinds the shared player.
            adViewModel.currentSubtitle.onEach { subtitle ->
                if (subtitle != null) {
                    loadStoryPage(subtitle)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Hides the play card once the player reports its first frame, and shows it again when
            // that flag turns false, but only while this page is resumed.
            storytellerPlayer.firstFrame.filter { isResumed }.onEach { rendered ->
                binding?.playcardImage?.isVisible = rendered != pageId
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // The theme is resolved against the current context for each of these two lookups.
            DensityUtils.setDrawable(binding!!.refreshBtn, theme.resolveTheme(requireContext()).player.icons.refresh)

            DensityUtils.setProgressColor(binding!!.progressBar, theme.resolveTheme(requireContext()).colors.primary)

            binding!!.subtitleView.bindSubtitlesConfig(settingsTheme?.behavior?.player?.captions)

            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                RepeatOnLifecycleBlock(owner, Lifecycle.State.CREATED, this@VideoPageFragment).run()
            }

            bindAdIconOverlay()
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebind the player when it is currently owned by someone else.
        if (storytellerPlayer.ownerRef.get() != findPlayerOwner()) {
            // Reached only when another owner holds the shared player: with no subtitle the page
            // falls back to its play card from position 0, otherwise it binds the player again.
            val subtitle = adViewModel.currentSubtitle.value
            if (subtitle == null) {
                savedPosition = 0L
                bindPlayCard()
            } else {
                loadStoryPage(subtitle)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (adViewModel.currentSubtitle.value != null) {
            // Remembers where playback stopped so loadStoryPage can seek back to it after the
            // player is bound again.
            savedPosition = storytellerPlayer.pendingTimestamp
        }
    }

    override fun onHide() {
        // Ignored unless resumed, and a no-op when the view has already been destroyed.
        if (!isResumed) {
            return
        }
        val binding = binding ?: return
        val subtitle = adViewModel.currentSubtitle.value // subtitle is set only when the player view should be shown
        if (subtitle != null) {
            var shouldRefreshData = false
            // Read before loadStoryPage rebinds the player, so it reflects whether playback was
            // active before the rebind.
            if (storytellerPlayer.playing.value || storytellerPlayer.ready.value) {
                shouldRefreshData = true
            }
            // Keeps the previous saved position when the player has no ExoPlayer instance.
            savedPosition = storytellerPlayer.exoPlayer?.currentPosition ?: savedPosition
            loadStoryPage(subtitle)
            if (shouldRefreshData) {
                viewLifecycleOwner.lifecycleScope.launch { storytellerPlayer.play() }
            }
        } else {
            bindPlayCard()
        }
        // Forces a new layout pass so the aspect layout and player view measure again with the
        // rebound player.
        binding.root.requestLayout()
        binding.playerView.requestLayout()

        // Re-apply the overlay size and position after the player was rebound.
        val standardAdMetaData = adViewModel.page.standardAdMetaData
        if (standardAdMetaData?.vastIconOverlay != null) {
            sizeAdIconOverlay()
        }
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume; the refresh button restarts playback through the page view model.
        binding!!.refreshBtn.setOnClickListener(RestartClickListener(this))

        storyAudioFocusManager.updateAudioFocus()
    }

    override fun onPause() {
        super.onPause()
        // Starts the pager's focus job when the page pauses; onResume calls updateAudioFocus when
        // it comes back.
        storyAudioFocusManager.startFocusJob()
    }

    override fun onDestroyView() {
        val playerView = binding!!.playerView
        // Always unhooks this view from the player, even if another page's view already holds it.
        playerView.player = null
        // Detach the player's video output only when it still renders into this view.
        if (storytellerPlayer.viewRef.get() == playerView) {
            storytellerPlayer.viewRef.clear()
            storytellerPlayer.exoPlayer?.setVideoTextureView(null)
            storytellerPlayer.exoPlayer?.setVideoSurfaceView(null)
        }
        super.onDestroyView()

        // Cancels the view lifecycle scope, which stops the flows launched in onViewCreated and
        // bindAdIconOverlay.
        viewLifecycleOwner.lifecycleScope.cancel()
        // Cleared last, so the callbacks above can still use the binding.
        binding = null
    }

    override fun onShow() {
        // Each time the page is shown, its view model's player returns to the start.
        adViewModel.storytellerPlayer.seekTo(0L)
    }

    internal fun loadStoryPage(subtitle: String) {
        // Hands the shared player to this page, claiming it for this page's player owner and
        // player view.
        storytellerPlayer.bind(pageId, subtitle, findPlayerOwner(), binding!!.playerView)
        if (savedPosition > 0) {
            storytellerPlayer.seekTo(savedPosition)
        }
        // Volume is applied again after each bind, because the bound ExoPlayer may be a different
        // instance.
        PagerAudioController.applyVolume(storyAudioFocusManager, storytellerPlayer.exoPlayer)
        debugTools.setVideoConsole(binding!!.playerView, storytellerPlayer.exoPlayer)
    }

    internal fun bindPlayCard() {
        val listener = ImageLoadListener(::onPlayCardLoadSuccess, ::onPlayCardLoadError)
        binding!!.playcardImage.visibility = View.VISIBLE
        loadingManager.loadImage(
            binding!!.playcardImage,
            adViewModel.page.playCardUri,
            listener
        )
    }

    private fun onPlayCardLoadSuccess(success: SuccessResult) {
        val pageId = adViewModel.pageId
        // UNDISPATCHED starts the emit at once on the calling thread; running in the pager view
        // model's scope keeps it alive if this view is destroyed meanwhile.
        storyPagerViewModel.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            storyPagerViewModel.pageLoadedEmitter.emit(pageId)
        }
    }

    private fun onPlayCardLoadError(error: ErrorResult) {
        // A failed play card is hidden rather than left blank or broken over the player view.
        binding!!.playcardImage.visibility = View.GONE
    }

    /**
     * Shows the ad's VAST icon overlay, or hides the view when the page is not an ad
     * or has no overlay.
     */
    private fun bindAdIconOverlay() {
        val overlay = adViewModel.page.standardAdMetaData?.vastIconOverlay
        if (!adViewModel.page.isAd || overlay == null) {
            binding!!.vastIconOverlay.visibility = View.GONE
            return
        }
        sizeAdIconOverlay()
        // The overlay's program name is used as the accessibility label; a generic string resource
        // is used when it is null.
        binding!!.vastIconOverlay.contentDescription = overlay.program
            ?: getString(R.string.storyteller_accessibility_vast_icon_overlay)
        binding!!.vastIconOverlay.setOnClickListener(AdIconClickListener(this, overlay))
        loadingManager.loadImage(
            binding!!.vastIconOverlay,
            overlay.staticResourceUrl,
            ImageLoadListener(
                { onAdLoadSuccess(overlay, it) },
                { onAdLoadError(it) }
            )
        )
        // Each position update of this page is stored and re-checks visibility, so the overlay
        // appears and disappears as its playback crosses its active window.
        storyViewModel.pageEvents
            .onEach { PageDurationLambda(this@VideoPageFragment, overlay)(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Gives the overlay a fixed height, then positions it once the player view has been laid out.
     */
    private fun sizeAdIconOverlay() {
        val iconView = binding!!.vastIconOverlay
        iconView.updateLayoutParams<FrameLayout.LayoutParams> {
            this.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // Height is converted from dp with the screen density; at density 2.75 that is 24 ×
            // 2.75 = 66 px, and width follows the image's aspect through adjustViewBounds.
            this.height = (STORY_ICON_DP * iconView.resources.displayMetrics.density).toInt()
            iconView.adjustViewBounds = true
            iconView.scaleType = ImageView.ScaleType.FIT_CENTER
            when (this) {
                is AspectLayoutParams -> {
                    fixedLocation = false
                }
            }
        }
        // Returns early without effect while the player view still has zero size.
        positionAdIconOverlay()
        binding!!.playerView.apply {
            // If the player view already has a settled layout, the overlay is positioned now;
            // otherwise a listener repositions it after every later layout change.
            if (isLaidOut && !isLayoutRequested) {
                positionAdIconOverlay()
            } else {
                addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> positionAdIconOverlay() }
            }
        }
    }

    /**
     * Places the overlay inside the video frame of the player view. A numeric VAST position
     * is an offset from the frame's top-left corner; otherwise the position keyword picks
     * the edge the overlay sticks to.
     */
    private fun positionAdIconOverlay() {
        val playerView = binding!!.playerView
        // Without a size, computeFrameBounds has nothing to fit the video into, so positioning
        // waits for a later layout.
        if (playerView.width <= 0 || playerView.height <= 0) return
        val standardAdMetaData = adViewModel.page.standardAdMetaData ?: return
        val overlay = standardAdMetaData.vastIconOverlay ?: return
        val iconView = binding!!.vastIconOverlay

        // The frame bounds come from the player view size and the ad's own video size; their left,
        // top, width and height below mark the area the video fills.
        val adBounds = fitAspectRatio(
            playerView.width,
            playerView.height,
            standardAdMetaData.videoWidth,
            standardAdMetaData.videoHeight
        )
        val widthPx = playerView.width
        val heightPx = playerView.height

        val offsetX = overlay.xPosition.takeIfPositiveInt()
        val offsetY = overlay.yPosition.takeIfPositiveInt()
        val horizontal = overlay.xPosition.toLowerCaseTrimmed()
        val vertical = overlay.yPosition.toLowerCaseTrimmed()
        // A numeric position always anchors to the top-left. Otherwise only "left" gives LEFT, any
        // other keyword gives RIGHT, and only "bottom" gives BOTTOM, any other gives TOP.
        val horizontalGravity = if (offsetX != null || horizontal == "left") Gravity.LEFT else Gravity.RIGHT
        val verticalGravity = if (offsetY != null || vertical != "bottom") Gravity.TOP else Gravity.BOTTOM
        val gravity = horizontalGravity or verticalGravity
        // With a 1080×1920 player and a frame at left 0, top 656, height 608, an x offset of 20
        // and y "top" give leftGap 20 and topGap 656; negative results are clamped to 0.
        val leftGap = (if (horizontalGravity == Gravity.LEFT) adBounds.left + (offsetX ?: 0) else 0).coerceAtLeast(0)
        val topGap = (if (verticalGravity == Gravity.TOP) adBounds.top + (offsetY ?: 0) else 0).coerceAtLeast(0)
        // For RIGHT, the gap is the space right of the frame: 1080 − (0 + 1080) = 0 in that
        // example; with y "bottom", bottomGap is 1920 − (656 + 608) = 656.
        val rightGap = (
            if (horizontalGravity == Gravity.RIGHT) widthPx - (adBounds.left + adBounds.width) else 0
            ).coerceAtLeast(0)
        val bottomGap = (
            if (verticalGravity == Gravity.BOTTOM) heightPx - (adBounds.top + adBounds.height) else 0
            ).coerceAtLeast(0)
        iconView.updateLayoutParams<FrameLayout.LayoutParams> {
            this.gravity = gravity
            this.leftMargin = leftGap
            this.topMargin = topGap
            this.rightMargin = rightGap
            this.bottomMargin = bottomGap
            when (this) {
                is AspectLayoutParams -> {
                    fixedLocation = false
                }
            }
        }
    }

    /**
     * Shows the overlay while its image has loaded and it is active at [positionMs].
     * When it becomes visible, its view tracking URLs are fired once per page and image.
     */
    internal fun showAdIconOverlay(overlay: StorytellerAdIconOverlay, positionMs: Long) {
        // Both conditions are needed: an image still loading or failed stays hidden even inside
        // the active window.
        val shouldShow = adOverlayLoaded && overlay.isActiveAt(positionMs)
        val wasVisible = binding!!.vastIconOverlay.visibility == View.VISIBLE
        binding!!.vastIconOverlay.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (!wasVisible && shouldShow) {
            val viewKey = "${adViewModel.page.id}:${overlay.staticResourceUrl}"
            // Tracking fires only on a hidden-to-visible change, and the key check prevents
            // repeats when the overlay hides and shows again for the same page and image.
            if (adViewModel.loggedParams.add(viewKey)) {
                (adViewModel.analyticsManager as AdAnalyticsUseCase).fireTrackingUrls(
                    StorytellerUserActivity.EventType.OPENED_AD,
                    overlay.viewTrackingUrls
                )
            }
        }
    }

    private fun onAdLoadSuccess(
        overlay: StorytellerAdIconOverlay,
        result: SuccessResult
    ) {
        // Re-checks at the last known position, because the image may finish loading after the
        // position events that made it active.
        adOverlayLoaded = true
        showAdIconOverlay(overlay, playbackPosition)
    }

    private fun onAdLoadError(result: ErrorResult) {
        // A failed image keeps the overlay hidden for later position updates too, since
        // showAdIconOverlay requires adOverlayLoaded.
        adOverlayLoaded = false
        binding!!.vastIconOverlay.visibility = View.GONE
    }

    internal companion object {
        /**
         * Argument keys for the bundle read by the lazy properties; the creator of this fragment
         * must set the scope, story and page ids.
         */
        private const val ARG_SCOPE_ID = "ARG_SCOPE_ID"
        private const val ARG_STORY_ID = "ARG_STORY_ID"
        private const val ARG_PAGE_ID = "ARG_PAGE_ID"
        private const val ARG_ANALYTICS_CONTEXT = "ARG_ANALYTICS_CONTEXT"

        /**
         * Height of the ad icon overlay, in dp.
         */
        private const val STORY_ICON_DP = 24
    }
}
