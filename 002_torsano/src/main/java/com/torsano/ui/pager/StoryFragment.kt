/*
 * Shows a single story inside the player: a header with title, eyebrow, profile image and ad and
 * live badges, a progress indicator, the close, search, sound and action buttons, and an inner
 * ViewPager2 holding the story's pages. Dependencies come from UiInjector at construction. The
 * data-source scope, theme and StoryPagerViewModel are resolved lazily from the fragment arguments.
 * onViewCreated subscribes to view-model flows and routes their changes into bindStory,
 * updateOverlayVisibility, updateMuteButton, setCurrentPage and refreshLayout. Touches on the root
 * go through GestureController, and its events are forwarded to StoryPagerViewModel.handleGesture.
 * Every view access goes through the nullable binding, which exists only between onCreateView and
 * onDestroyView.
 */
package com.torsano.ui.pager

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.BundleCompat
import androidx.core.view.doOnLayout
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torsano.R
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeId
import com.torsano.data.ScopeHandle
import com.torsano.data.StorytellerScopeManager
import com.torsano.data.SearchScope
import com.torsano.data.StoryPageTracker
import com.torsano.data.StoryNavigator
import com.torsano.data.StoriesScope
import com.torsano.data.settings.SettingsRepository
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.databinding.StorytellerFragmentStoryBinding
import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.PlaybackModeLookup
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.remote.dtos.PageType
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.BaseFragment
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.common.setFont
import com.torsano.ui.common.orFalse
import com.torsano.ui.common.setDrawable
import com.torsano.ui.common.setTextCase
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.customviews.clipToRoundedCorners
import com.torsano.ui.customviews.findPlayerOwner
import com.torsano.ui.di.DataSourceScopeImpl
import com.torsano.ui.di.UiComponentImpl
import com.torsano.ui.di.UiInjector
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.gestures.GestureController
import com.torsano.ui.pager.gestures.GestureEvent
import com.torsano.ui.pager.gestures.LongPressEndEvent
import com.torsano.ui.pager.pages.PagerCallbacks
import com.torsano.ui.pager.pages.StoryPagerViewModelDelegate
import com.torsano.ui.search.PlayerSearchContext
import com.torsano.ui.search.SearchLauncher
import com.torsano.ui.search.SearchInput
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.ui.util.FocusNavigator
import com.torsano.ui.util.FocusNavigatorSource
import com.torsano.ui.util.ViewFocusItem
import com.torsano.ui.workarounds.clearPager
import java.util.UUID
import javax.inject.Provider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Suppresses the lint warning raised because this class is installed as the root's touch listener
 * and onTouch never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
internal class StoryFragment : BaseFragment(R.layout.storyteller_fragment_story),
    View.OnTouchListener {

    /**
     * Assigned in the init block, so it is already set before any lifecycle callback reads it.
     */
    lateinit var storyViewModelFactory: PagerComponent
    lateinit var loadingManager: MediaPreloader
    lateinit var storytellerPlayer: PlayerBase

    /**
     * Runs when the instance is constructed, including when the FragmentManager re-creates the
     * fragment. UiInjector.component() must therefore be available and be a UiComponentImpl before
     * the fragment exists, or the cast throws.
     */
    init {
        val component = UiInjector.component() as UiComponentImpl
        loggingService = component.loggingServiceProvider.get()
        storyViewModelFactory = component.analyticsProvider.get()
        loadingManager = component.mediaPreloader.get()
        component.storageLocalProvider.get()
        storytellerPlayer = component.cacheClearer.get()
    }

    /**
     * Read on first access and cached. Arguments must be attached by then, and a missing
     * ARG_PLAYBACK_MODE throws IllegalArgumentException rather than falling back to a default.
     */
    private val playbackMode: PlaybackMode by lazy {
        val bundle = requireArguments()
        val value = bundle.getString("ARG_PLAYBACK_MODE")
            ?: throw IllegalArgumentException("Bundle missing required extra: [playbackMode] ARG_PLAYBACK_MODE")
        PlaybackModeLookup.fromMode(value)
    }

    private val scopeProvider by lazy {
        (UiInjector.component() as UiComponentImpl).scopeManagerProvider
    }

    /**
     * Required argument: a missing ARG_STORY_ID throws on first access. The value is cached for
     * the fragment's lifetime and also identifies this story in selectedStoryId filtering.
     */
    internal val storyId: String by lazy {
        val bundle = requireArguments()
        bundle.getString("ARG_STORY_ID")
            ?: throw IllegalArgumentException("Bundle missing required extra: [storyId] ARG_STORY_ID")
    }

    /**
     * A random UUID per instance, so two fragments showing the same story still hold separate
     * claims on the shared scope. onDestroy releases this owner.
     */
    private val fragmentScope = ScopeHandle("StoryFragment", UUID.randomUUID())

    /**
     * Only ClipsScope, StoriesScope, SearchScope and AppScope are accepted. A missing argument or
     * any other Parcelable type falls back to AppScope; for example, arguments without
     * ARG_SCOPE_ID yield AppScope.
     */
    private val scopeId: ScopeId by lazy {
        val parcelable = BundleCompat.getParcelable(requireArguments(), "ARG_SCOPE_ID", Parcelable::class.java)
        when (parcelable) {
            is ClipsScope -> parcelable
            is StoriesScope -> parcelable
            is SearchScope -> parcelable
            is AppScope -> parcelable
            else -> null
        } ?: AppScope
    }

    /**
     * Created or reused in the registry under scopeId, with this fragment registered as an owner.
     * This pairs with the release call in onDestroy.
     */
    private val dataSourceScope: DataSourceScope by lazy {
        (scopeProvider.get() as StorytellerScopeManager).acquire(scopeId, fragmentScope)
    }

    private val themeProvider: ContextThemeResolver by lazy {
        (dataSourceScope as DataSourceScopeImpl).contextThemeResolver.get() as ContextThemeResolver
    }

    /**
     * Read once and cached, so a theme switched in the repository after first access is not seen
     * by this instance. It may be null, and callers then treat its switches as false through
     * orFalse.
     */
    internal val settingsTheme: SettingsTheme? by lazy {
        (dataSourceScope as DataSourceScopeImpl).provideSettingsTheme().getTheme()
    }

    /**
     * The settings' enableSearch flag. Like the other lazy values, it is frozen after first use.
     */
    private val settingsEnabled: Boolean by lazy {
        ((dataSourceScope as DataSourceScopeImpl).parent.settingsRepositoryProvider.get() as SettingsRepository)
            .loadSettings().enableSearch
    }

    internal val storyPagerViewModel: StoryPagerActivityViewModel by StoryPagerViewModelDelegate()

    /**
     * The factory runs only when no StoryPagerViewModel exists yet for this fragment. Its lambda reads
     * storyId, playbackMode and dataSourceScope, so the arguments must be valid when the view
     * model is first requested.
     */
    val storyViewModel: StoryPagerViewModel by viewModels {
        StoryViewModelFactory(
            storyViewModelFactory,
            storyId,
            storyPagerViewModel,
            playbackMode,
            dataSourceScope
        )
    }

    /**
     * True only while an animated page change is waiting for its delayed runnable. A later
     * non-animated change uses it to cancel that runnable.
     */
    var isPageChangePending = false
    private var pendingPageRunnable: Runnable? = null
    private var gestureJob: Job? = null
    /**
     * Set when a long press ends while the pager is in transition, cleared on dismissal.
     */
    internal var isResumePending = false
    private var isResumed = false
    private var lastConfiguration: Configuration? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so every view update in this class
     * checks it first.
     */
    internal var binding: StorytellerFragmentStoryBinding? = null

    /**
     * Null when the host activity is not a FocusNavigatorSource. In that case all
     * remote-navigation wiring and cleanup is skipped.
     */
    val eventsProvider: FocusNavigator? by lazy {
        (requireActivity() as? FocusNavigatorSource)?.state
    }

    private val layoutController = PagerLayoutController()
    internal var pagerAdapter: PagerAdapter? = null

    private val pageTracker: StoryPageTracker by lazy { storyViewModel.pageTracker }
    private val storyNavigator: StoryNavigator by lazy { storyViewModel.storyNavigator }

    private val pageTransformer = ModifiedPageTransformer()
    private val fadeTransformer = FadeSlideTransformer()
    private val pageChangeCallback = PagerPageChangeCallback(this)

    /**
     * Together with currentPageId, records the last pair passed to bindStory so repeated emissions
     * for the same story and page do nothing.
     */
    private var currentStoryId: String? = null
    private var currentPageId: String? = null
    /**
     * Cached pager height used for content pages, where zero means "not measured yet".
     * refreshLayout and onConfigurationChanged reset it to zero so the next layout pass
     * re-measures it.
     */
    private var actionGroupHeight = 0

    /**
     * Created on first use from the current view, so it must not be touched before onViewCreated,
     * where requireView would throw. It is bound to the card container looked up at that moment.
     */
    private var gestureHandlerInstance: GestureController? = null
    internal val gestureHandler: GestureController
        get() = gestureHandlerInstance ?: run {
            val cardContainer = requireView().findViewById<View>(R.id.storyteller_storyFragment_cardView_Container)
            GestureController(requireView(), loggingService, cardContainer)
        }.also { gestureHandlerInstance = it }

    /**
     * Resolved against the context on every read rather than cached, so it requires the fragment
     * to be attached.
     */
    internal val uiTheme: UiTheme.Theme
        get() = themeProvider.resolveTheme(requireContext())

    val pagerView: ViewPager2?
        get() = binding?.storytellerStoryFragmentPagePager

    /**
     * Wraps the five header and footer controls for remote navigation. The list is rebuilt on each
     * read and is empty when there is no binding.
     */
    private val actionViews: List<ViewFocusItem>
        get() = binding?.let { binding ->
            listOf(
                binding.storytellerStoryFragmentSearchBtn,
                binding.storytellerStoryFragmentCloseBtn,
                binding.storytellerStoryFragmentPlayerActions,
                binding.storytellerStoryFragmentActionBtn,
                binding.storytellerStoryFragmentSoundBtn
            ).map { actionView: View ->
                ViewFocusItem(actionView)
            }
        } ?: emptyList()

    /** Returns true and remembers [configuration] when its orientation or screen size differs from the last one. */
    fun isConfigurationChanged(configuration: Configuration): Boolean {
        // Example: the first call after view creation has last == null and reports a change. A
        // later call with the same orientation and the same width and height in dp reports none. A
        // copy is stored so that changes to the caller's object do not alter the remembered state.
        val last = lastConfiguration
        val changed = !(last != null && last.orientation == configuration.orientation &&
            last.screenWidthDp == configuration.screenWidthDp &&
            last.screenHeightDp == configuration.screenHeightDp)
        if (changed) {
            lastConfiguration = Configuration(configuration)
        }
        return changed
    }

    /**
     * Clearing the cached height and switching the pager to WRAP_CONTENT makes the next layout
     * pass measure the pager's natural height. updateLayoutForPage runs after that pass so it can
     * store this height in actionGroupHeight. Without a pager, the page layout is applied
     * immediately instead.
     */
    fun refreshLayout() {
        actionGroupHeight = 0
        val page = storyViewModel.storyEntry.activePage.value
        val story = storyViewModel.storyEntry.story
        val pager = pagerView
        if (pager != null) {
            pager.updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            pager.doOnLayout { updateLayoutForPage(page, story) }
        } else {
            updateLayoutForPage(page, story)
        }
        binding?.root?.requestLayout()
        pager?.requestLayout()
        pagerView?.let { currentPager ->
            val fragment = pagerAdapter?.let { adapter ->
                val manager = adapter.fragment.childFragmentManager
                // FragmentStateAdapter tags each page fragment as "f" plus its item id. This
                // lookup therefore finds the fragment for the current item, and it gets no layout
                // callback if none exists yet or if it is not a PagerCallbacks page.
                manager.findFragmentByTag("f" + adapter.getItemId(currentPager.currentItem))
            }
            (fragment as? PagerCallbacks)?.onHide()
        }
    }

    /**
     * Does nothing without a binding. The combined flow shows player actions only when they are
     * enabled and the bottom sheet is closed; for example, actions true with the sheet open gives
     * false.
     */
    private fun createEdges() {
        val binding = binding ?: return
        layoutController.bind(
            binding,
            viewLifecycleOwner.lifecycleScope,
            { settingsTheme },
            combine(
                combine(storyViewModel.shareAvailable, storyViewModel.subtitlesAvailable, ShareVisibilityLambda(this)),
                storyViewModel.sheetState.map { it !is ClosedState }
            ) { actionsVisible, sheetVisible ->
                actionsVisible && !sheetVisible
            },
            storyViewModel.isActionVisible
        )
    }

    /**
     * All conditions must hold. Search is hidden on ad pages and in ad stories, when this player
     * was opened with a search input, when search is disabled in settings, and for the Page.EMPTY
     * placeholder.
     */
    fun isSearchVisible(page: Page): Boolean =
        !page.isAd && !storyViewModel.storyEntry.story.isAd && (scopeId as? SearchScope)?.searchInput == null &&
            settingsEnabled && page != Page.EMPTY

    /**
     * Requires audio controls enabled in the theme and a video page. Among those pages, regular
     * pages show the button, native ads show it only with custom controls, and banner ads never
     * show it. Example: a native ad with custom controls on gives true. The native ad's player
     * action callback receives that value on every call, before the overlay check, and with
     * checkOverlay the result is then ANDed with overlayVisible.
     */
    fun isMuteButtonVisible(page: Page, checkOverlay: Boolean, overlayVisible: Boolean): Boolean {
        val isVideo = page.type == PageType.VIDEO || page.isVideo
        if (settingsTheme?.isMuteToggleShown.orFalse() && isVideo) {
            val customControlsEnabled = page.standardAdMetaData?.nativeAd?.isCustomControlsEnabled ?: false
            var visible = !page.isBannerAd && !page.isNativeAd || page.isNativeAd && customControlsEnabled
            page.standardAdMetaData?.nativeAd?.onPlayerAction
                ?.invoke(StorytellerPlayerAction.MuteButtonEnabled(visible))
            if (checkOverlay) {
                visible = overlayVisible && visible
            }
            return visible
        }
        return false
    }

    /**
     * The overlay hides only when the call is hideable, the overlay is not pinned by gestures and
     * interaction is not locked. Example: hideable=false always shows it, which is how ad countdown (overlayState)
     * updates force the overlay back on. The indicator becomes INVISIBLE rather than GONE under a
     * countdown so it keeps its space.
     */
    fun updateOverlayVisibility(page: Page, searchVisible: Boolean, hideable: Boolean) {
        val overlayVisible = !(hideable && !gestureHandler.dragging &&
            !storyPagerViewModel._isMuted.value)
        val showCountdown = storyViewModel.overlayState.value.shouldShowProgress && page.isAd
        binding?.let { binding ->
            binding.storytellerStoryFragmentOverlayGroup.isVisible = overlayVisible
            binding.storytellerStoryFragmentHintGradientTop.isVisible = overlayVisible && !page.isNativeAd
            binding.storytellerStoryFragmentSearchBtn.isVisible = overlayVisible && searchVisible
            binding.storytellerStoryFragmentHeaderEyeBrow.isVisible =
                !storyViewModel.storyEntry.story.eyebrow.isNullOrBlank() &&
                    settingsTheme?.isEyebrowShown.orFalse() && overlayVisible &&
                    !page.isNativeAd && !page.isBannerAd && !page.isAd
            binding.storytellerStoryFragmentSoundBtn.isVisible = isMuteButtonVisible(page, true, overlayVisible)
            binding.storytellerStoryFragmentHeaderTitle.isVisible =
                overlayVisible && !page.isNativeAd && !page.isBannerAd
            binding.storytellerStoryFragmentAdCountdownBar.isVisible = overlayVisible && showCountdown
            binding.storytellerStoryFragmentCloseBtn.isVisible = overlayVisible && !showCountdown
            binding.storytellerStoryFragmentIndicator.visibility = when {
                !overlayVisible -> View.GONE
                showCountdown -> View.INVISIBLE
                else -> View.VISIBLE
            }
        }
    }

    /**
     * Synchronized because it is called from several collectors as well as from setCurrentPage.
     */
    @Synchronized
    fun bindStory(story: Story, page: Page?) {
        page?.isAd
        // A null page counts as content unless the story itself is an ad. The live badge needs
        // both a live story and content.
        val isContentPage = !story.isAd && (page == null || !page.isAd)
        val isLiveContent = story.isLive && isContentPage
        // Same story id and page id means nothing is rebound and updateLayoutForPage is also
        // skipped, so field changes under an unchanged id pair are not reapplied here.
        if (currentStoryId == story.id && currentPageId == page?.id) {
            return
        }
        currentStoryId = story.id
        currentPageId = page?.id
        binding?.let { binding ->
            binding.storytellerStoryFragmentIndicator.progress = 0f
            // Ads and a null page always use section 0 with a page count of 1 for ads. Content
            // pages use their originalIndex against the story's total page count, so the bar
            // counts only original pages.
            binding.storytellerStoryFragmentIndicator.section =
                if (page != null && page.isAd || page == null) 0 else page.originalIndex
            binding.storytellerStoryFragmentIndicator.pageCount =
                if (page != null && page.isAd) 1 else storyViewModel.storyEntry.story.pageCount
            // Ad pages show the advertiser name and content shows the story's long title, trimmed.
            // The same text is reused as the accessibility description.
            binding.storytellerStoryFragmentHeaderTitle.text =
                (if (page != null && page.isAd) page.advertiserName else story.titles.longDisplay).trim()
            binding.storytellerStoryFragmentHeaderTitle.contentDescription =
                binding.storytellerStoryFragmentHeaderTitle.text
            binding.storytellerStoryFragmentHeaderEyeBrow.isVisible =
                if (page != null && page.isAd || story.eyebrow.isNullOrBlank()) {
                    false
                } else {
                    settingsTheme?.isEyebrowShown.orFalse()
                }
            binding.storytellerStoryFragmentHeaderEyeBrow.text = story.eyebrow ?: ""
            if (page != null) {
                binding.storytellerStoryFragmentActionBtn.isVisible = StoryPagerViewModel.hasValidAction(page)
                binding.storytellerStoryFragmentActionBtn.text = page.action?.text
                binding.storytellerStoryFragmentActionBtn.setTextCase(uiTheme.buttons.textCase)
            }
            binding.storytellerStoryFragmentHeaderProfileImage.isVisible =
                uiTheme.player.showStoryIcon && isContentPage
            val isAdContent = story.isAd || page != null && page.isAd

            // Rounds the ad indicator into a pill based on its measured height.
            val adIndicator = binding.storytellerStoryFragmentAdIndicator
            // Measuring with UNSPECIFIED specs gives the badge's natural height before layout.
            // Every one of the eight radii, an x and y value per corner, is set to that height, so
            // a 24 px tall badge gets 24 px corners and renders as a pill.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            adIndicator.measure(measureSpec, measureSpec)
            (adIndicator.background as? GradientDrawable)?.setCornerRadii(
                FloatArray(8) { adIndicator.measuredHeight.toFloat() }
            )
            adIndicator.isVisible = isAdContent

            // Recomposes the live badge with the new story on each effective bind, even when the
            // container ends up hidden below.
            binding.storytellerStoryFragmentLiveContainer.setContent {
                LiveChipComposable(this@StoryFragment, story)
            }
            binding.storytellerStoryFragmentSearchBtn.isVisible = if (page != null) isSearchVisible(page) else false
            updateMuteButton(page)
            binding.storytellerStoryFragmentLiveContainer.isVisible = isLiveContent
        }
        updateLayoutForPage(page, story)
    }

    /**
     * Ignores a null page or a missing binding. Otherwise it switches between three layouts:
     * native ad, banner ad and regular content.
     */
    fun updateLayoutForPage(page: Page?, story: Story) {
        if (page == null) {
            return
        }
        val binding = binding ?: return
        // Native ads hide the header, drop the bottom guideline to 0 so the card reaches the
        // bottom, and use the 7.9:16 ratio. They show the tap edges and action group only when the
        // ad enables custom controls, and the pager fills its parent.
        if (page.isNativeAd) {
            val customControlsEnabled = page.standardAdMetaData?.nativeAd?.isCustomControlsEnabled ?: false
            binding.storytellerStoryFragmentAdIndicator.visibility = View.GONE
            binding.storytellerStoryFragmentHintGradientTop.visibility = View.GONE
            binding.storytellerStoryFragmentHeaderTitle.visibility = View.GONE
            binding.storytellerStoryFragmentHeaderEyeBrow.visibility = View.GONE
            binding.root.findViewById<Guideline>(R.id.storyteller_storyFragment_guideLine_cardBottom)
                ?.setGuidelineEnd(0)
            binding.root.findViewById<ConstraintLayout>(R.id.storyteller_storyFragment_cardView_Container)
                ?.updateLayoutParams<ConstraintLayout.LayoutParams> { dimensionRatio = "7.9:16" }
            binding.storytellerStoryFragmentLeftEdge.isVisible = customControlsEnabled
            binding.storytellerStoryFragmentRightEdge.isVisible = customControlsEnabled
            binding.storytellerStoryFragmentActionGroup.isVisible = customControlsEnabled
            pagerView?.updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else if (page.isBannerAd) {
            binding.storytellerStoryFragmentAdIndicator.visibility = View.VISIBLE
            binding.storytellerStoryFragmentHintGradientTop.visibility = View.VISIBLE
            binding.storytellerStoryFragmentHeaderTitle.visibility = View.GONE
            binding.storytellerStoryFragmentHeaderEyeBrow.visibility = View.GONE
            binding.root.findViewById<Guideline>(R.id.storyteller_storyFragment_guideLine_cardBottom)
                ?.setGuidelineEnd(0)
            binding.root.findViewById<ConstraintLayout>(R.id.storyteller_storyFragment_cardView_Container)
                ?.updateLayoutParams<ConstraintLayout.LayoutParams> { dimensionRatio = "7.9:16" }
            binding.storytellerStoryFragmentLeftEdge.visibility = View.VISIBLE
            binding.storytellerStoryFragmentRightEdge.visibility = View.VISIBLE
            binding.storytellerStoryFragmentActionGroup.visibility = View.GONE
            pagerView?.updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            binding.storytellerStoryFragmentHintGradientTop.visibility = View.VISIBLE
            binding.storytellerStoryFragmentHeaderGroup.visibility = View.VISIBLE
            binding.storytellerStoryFragmentHeaderTitle.visibility = View.VISIBLE
            binding.storytellerStoryFragmentHeaderEyeBrow.isVisible =
                if (page.isAd || story.eyebrow.isNullOrBlank()) {
                    false
                } else {
                    settingsTheme?.isEyebrowShown.orFalse()
                }
            binding.root.findViewById<ConstraintLayout>(R.id.storyteller_storyFragment_cardView_Container)
                ?.updateLayoutParams<ConstraintLayout.LayoutParams> { dimensionRatio = "9:16" }
            binding.storytellerStoryFragmentLeftEdge.visibility = View.VISIBLE
            binding.storytellerStoryFragmentRightEdge.visibility = View.VISIBLE
            binding.root.findViewById<Guideline>(R.id.storyteller_storyFragment_guideLine_cardBottom)
                ?.setGuidelineEnd(resources.getDimensionPixelSize(R.dimen.storyteller_story_tablet_marginBottom))
            binding.storytellerStoryFragmentActionGroup.visibility = View.VISIBLE
            // The first non-zero pager height after a reset is cached. For example, a WRAP_CONTENT
            // pass that measures 180 px pins the pager to 180 px until refreshLayout or a
            // configuration change clears the cache.
            pagerView?.let { pager ->
                if (pager.height != 0 && actionGroupHeight == 0) {
                    actionGroupHeight = pager.height
                }
                // Hide the action group while the pager is resized, then show it again after layout.
                val actionGroupShown = binding.storytellerStoryFragmentActionGroup.isVisible
                if (actionGroupShown) {
                    binding.storytellerStoryFragmentActionGroup.visibility = View.INVISIBLE
                }
                val params = pager.layoutParams as ViewGroup.MarginLayoutParams
                if (actionGroupHeight != 0) {
                    params.height = actionGroupHeight
                }
                pager.layoutParams = params
                pager.requestLayout()
                if (actionGroupShown) {
                    // The visibility is restored one frame later, after the resize has been laid
                    // out. The check on this.binding skips the update if the view was destroyed
                    // before the posted block ran.
                    pager.post {
                        if (this.binding != null) {
                            binding.storytellerStoryFragmentActionGroup.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Out-of-range indexes and a missing adapter are ignored. The tracker is told only when the
     * page differs from the current one, which avoids re-selecting the same page.
     */
    fun selectPageAt(index: Int) {
        val page = pagerAdapter?.pages?.getOrNull(index) ?: return
        if (storyViewModel.storyEntry.activePage.value.id != page.id) {
            pageTracker.selectPage(page)
        }
    }

    /**
     * Rejects out-of-range indexes and any call while interaction is locked. Animation is used
     * only for a non-forced change that enters or leaves an ad; for example, moving from content
     * at index 2 to an ad at index 3 from a pager event animates, while the same move forced jumps
     * straight there.
     */
    @Synchronized
    fun setCurrentPage(index: Int, forced: Boolean) {
        val pages = storyViewModel.storyEntry.pages.value
        if (index >= pages.size || index < 0 || storyPagerViewModel._isMuted.value) {
            return
        }
        val currentItem = pagerView?.currentItem ?: 0
        val currentPage = pages.getOrNull(currentItem) ?: return
        val page = pages[index]
        val isAdTransition = currentPage.isAd || page.isAd
        val animate = !forced && isAdTransition
        // The header is bound to the target page before the pager moves, so the title and
        // indicator already describe the destination.
        bindStory(storyViewModel.storyEntry.story, page)
        binding?.storytellerStoryFragmentIndicator?.paused = true
        try {
            val pager = pagerView
            if (pager != null) {
                if (animate) {
                    selectPageAt(index)
                    isPageChangePending = true
                    // Only the latest animated change may finish. An earlier pending runnable is
                    // removed before the new one is posted.
                    pendingPageRunnable?.let { pager.removeCallbacks(it) }
                    pager.setPageTransformer(pageTransformer)
                    animateToItem(pager, index)
                    // Runs 500 ms after the animated jump. It clears the pending flag, syncs the
                    // tracker to the item the pager actually landed on and swaps back to the fade
                    // transformer for later changes.
                    val runnable = Runnable {
                        isPageChangePending = false
                        selectPageAt(pager.currentItem)
                        pager.setPageTransformer(null)
                        pager.setPageTransformer(fadeTransformer)
                        pendingPageRunnable = null
                    }
                    pendingPageRunnable = runnable
                    pager.postDelayed(runnable, 500L)
                } else {
                    // A direct jump overrides any animated change still waiting, so the stale
                    // runnable cannot re-select an old item afterwards.
                    if (isPageChangePending) {
                        pendingPageRunnable?.let { pager.removeCallbacks(it) }
                        pendingPageRunnable = null
                        isPageChangePending = false
                    }
                    pager.setPageTransformer(null)
                    pager.setPageTransformer(fadeTransformer)
                    pager.setCurrentItem(index, false)
                    // The jump reports no scroll when the laid-out pages stay the same (the last page of
                    // two), so the pages keep the fade of the item before; they are transformed again
                    // once laid out.
                    pager.doOnNextLayout { pager.requestTransform() }
                    selectPageAt(index)
                }
            }
        } catch (e: IllegalStateException) {
            loggingService.logE("${StoryFragment::class.java.simpleName}: internalSetCurrentItem", e)
        }
    }

    /**
     * Smooth-scrolls the pager's list to [index] with a fixed scroll time per step.
     */
    private fun animateToItem(pager: ViewPager2, index: Int) {
        val recyclerView = pager.getChildAt(0) as? RecyclerView ?: return
        recyclerView.layoutManager?.startSmoothScroll(FixedSpeedSmoothScroller(pager.context, index))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reading the property creates the StoryPagerViewModel, and with it the scope lookups it needs,
        // before super.onCreate runs.
        storyViewModel
        if (requireActivity().isFinishing) {
            super.onCreate(savedInstanceState)
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val bindingRef = StorytellerFragmentStoryBinding.inflate(
            inflater,
            container,
            false
        )
        binding = bindingRef

        bindingRef.storytellerStoryFragmentPlayerActions.apply {
            // Disposes the composition when the view's lifecycle is destroyed, so it does not
            // outlive the binding that holds it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PlayerActionsContent(this@StoryFragment)()
            }
        }

        binding?.storytellerStoryFragmentBottomSheet?.setContent {
            BottomSheetContent(this@StoryFragment).renderBottomSheet()
        }

        return binding?.root ?: View(requireContext())
    }

    /**
     * Teardown order matters: remote items are removed and the layout controller is unbound while
     * the binding still exists, and the pager is unregistered and cleared before the binding is
     * nulled. The fragment's claim on the data-source scope is released in onDestroy, pairing with
     * getOrCreate in dataSourceScope.
     */
    override fun onDestroyView() {
        eventsProvider?.let { provider -> actionViews.forEach { provider.removeItem(it) } }
        layoutController.unbind()
        super.onDestroyView()
        pagerView?.unregisterOnPageChangeCallback(pageChangeCallback)
        binding?.storytellerStoryFragmentPagePager?.clearPager()
        binding = null
        gestureHandlerInstance = null
        // With no remembered configuration, the first RESUMED check after the view is recreated
        // always reports a change and triggers refreshLayout.
        lastConfiguration = null
        // Empties the adapter so it holds no pages while there is no view. The next onViewCreated
        // replaces the adapter anyway.
        pagerAdapter?.submitList(emptyList())
    }

    /**
     * Uses the check without the overlay, so the button reflects only page type and theme.
     * updateOverlayVisibility later applies the overlay state.
     */
    fun updateMuteButton(page: Page?) {
        val soundButton = binding?.storytellerStoryFragmentSoundBtn
        if (page != null && soundButton != null) {
            soundButton.isVisible = isMuteButtonVisible(page, false, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.setOnTouchListener(this)
        // Remote next and previous first dismiss an open overlay, and only when none is open do
        // they move to another story.
        eventsProvider?.let { provider ->
            provider.setActions(
                right = {
                    val viewModel = storyViewModel
                    if (viewModel.isOverlayOpen()) {
                        viewModel.dismissOverlay()
                    } else {
                        viewModel.storyNavigator.openNextStory(OpenedReason.TAP)
                    }
                },
                left = {
                    val viewModel = storyViewModel
                    if (viewModel.isOverlayOpen()) {
                        viewModel.dismissOverlay()
                    } else {
                        viewModel.storyNavigator.openPreviousStory(OpenedReason.TAP)
                    }
                }
            )

            actionViews.forEach { provider.addItem(it) }

            binding?.root?.let { container ->
                FocusNavigator.disableFocusRecursive(container)
            }
        }

        updateMuteButton(storyViewModel.storyEntry.activePage.value)
        binding?.storytellerStoryFragmentAdCountdownBar?.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AdCountdownBarContent(this@StoryFragment)()
            }
        }

        // Every overlayState (ad countdown) emission re-evaluates the overlay with hideable=false, so an ad state
        // change always makes the overlay visible and refreshes the countdown-dependent controls.
        storyViewModel.overlayState.onEach {
            val page = storyViewModel.storyEntry.activePage.value
            updateOverlayVisibility(page, isSearchVisible(page), false)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewLifecycleOwner.lifecycle.addObserver(storyViewModel)
        val story = storyViewModel.storyEntry.story
        pagerAdapter = PagerAdapter(
            scopeId,
            storyId,
            playbackMode,
            this,
            storyPagerViewModel.extras
        )

        // Child 0 of ViewPager2 is its internal RecyclerView. Making it unfocusable keeps key and
        // remote focus on the action views instead of the page list.
        pagerView?.getChildAt(0)?.isFocusable = false
        pagerView?.getChildAt(0)?.isFocusableInTouchMode = false

        val primaryColor = uiTheme.colors.white.primary
        val tertiaryColor = uiTheme.colors.white.tertiary

        binding?.let { binding: StorytellerFragmentStoryBinding ->
            val titleViews = listOf(
                binding.storytellerStoryFragmentHeaderTitle,
                binding.storytellerStoryFragmentHeaderSubTitle
            )

            binding.storytellerStoryFragmentActionBtn.apply {
                setTextColor(uiTheme.buttons.textColor)
                setFont(uiTheme.font)
                setBackgroundColor(uiTheme.buttons.backgroundColor)
                val cornerRadius = uiTheme.buttons.cornerRadius
                val context = requireContext()
                // The theme gives the radius in dp, and it is converted to pixels here; for
                // example, 8 dp at density 2.0 becomes 16 px.
                clipToRoundedCorners(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        cornerRadius.toFloat(),
                        context.resources.displayMetrics
                    )
                )
            }

            binding.storytellerStoryFragmentHeaderEyeBrow.let { textView ->
                textView.setTextColor(uiTheme.colors.white.secondary)
                textView.setFont(uiTheme.font)
            }

            titleViews.forEach { textView ->
                textView.setTextColor(primaryColor)
                textView.setFont(uiTheme.font)
            }

            listOf(binding.storytellerStoryFragmentHeaderTimestamp).forEach { textView ->
                textView.setTextColor(tertiaryColor)
                textView.setFont(uiTheme.font)
            }
        }

        createEdges()

        binding?.storytellerStoryFragmentActionBtn?.setOnClickListener {
            storyViewModel.onActionTapped(requireActivity())
        }
        // Swiping is disabled, so pages change only through setCurrentPage. Pages are submitted
        // and positioned with forced=true before the change callback is registered, so the initial
        // placement neither animates nor reaches the callback.
        pagerView?.let { pager ->
            pager.clipToRoundedCorners(null)
            pager.adapter = pagerAdapter
            pager.isUserInputEnabled = false
            pager.offscreenPageLimit = 1

            pagerAdapter?.submitList(storyViewModel.storyEntry.pages.value)
            setCurrentPage(storyViewModel.getCurrentIndex(), true)

            pager.registerOnPageChangeCallback(pageChangeCallback)
        }

        binding?.storytellerStoryFragmentCloseBtn?.setOnClickListener {
            storyPagerViewModel.finishRequest(ClosedReason.CLOSE_BUTTON_TAPPED)
        }

        // Lock changes call the overlay update with hideable=true, so unlocking can hide an
        // unpinned overlay.
        viewLifecycleOwner.lifecycleScope.launch {
            storyPagerViewModel._isMuted.collect {
                val page = storyViewModel.storyEntry.activePage.value
                updateOverlayVisibility(page, isSearchVisible(page), true)
            }
        }

        // The new mute value is the opposite of the current stories-channel state. When the theme
        // enables audio control, both the global and stories channels get it, persisted if global
        // audio is on. Otherwise only the stories channel's persisted state is applied. Analytics
        // record the resulting state, not the requested one.
        binding?.storytellerStoryFragmentSoundBtn?.setOnClickListener {
            val pagerViewModel = storyPagerViewModel
            val theme = (dataSourceScope as DataSourceScopeImpl).provideSettingsTheme().getTheme()
            val applyToAll = theme?.isMuteToggleShown ?: false
            val persist = theme?.ignoreMode ?: false
            val audioController = pagerViewModel.globalMuteStateManager
            val muted = !audioController.isMuted(AudioChannel.STORIES)
            if (applyToAll) {
                audioController.clipMuteStateManager.setMuted(muted, persist)
                audioController.storiesMuteStateManager.setMuted(muted, persist)
            } else {
                audioController.storiesMuteStateManager.toggleMute(persist)
            }
            pagerViewModel.playbackAnalytics.value.muted = pagerViewModel.globalMuteStateManager.isMuted(AudioChannel.STORIES)
            pagerViewModel.currentPage.value?.let { page ->
                pagerViewModel.playbackAnalytics.value.trackMuteChanged(pagerViewModel.currentStory.value ?: Story.EMPTY, page)
            }
        }

        // The shared player is detached from this owner before the search screen opens. The search
        // context carries the current story, its index, page, page index, source id and progress.
        binding?.storytellerStoryFragmentSearchBtn?.setOnClickListener {
            val searchScope = SearchScope(SearchInput.EMPTY, true)
            storytellerPlayer.unbind(findPlayerOwner())
            val context = requireContext()
            val viewModel = storyViewModel
            val currentStory = viewModel.storyEntry.story
            val searchContext = PlayerSearchContext(
                currentStory,
                viewModel.pageTracker.pageIndexOf(currentStory),
                viewModel.storyEntry.activePage.value,
                viewModel.getCurrentIndex(),
                storyPagerViewModel.dataSource.categories,
                viewModel.pageTracker.progressOf(viewModel.storyEntry.story)
            )
            SearchLauncher.launchSearch(
                context,
                SearchFrom.STORIES_PLAYER,
                searchScope,
                storyPagerViewModel.extras,
                searchContext,
                theme = themeProvider.themeOrDefault(),
                inheritedUiStyle = themeProvider.listViewStyle ?: StorytellerListViewStyle.AUTO
            )
        }

        // Pager events use a non-forced change, so transitions into or out of ads animate.
        storyViewModel.storyEntry.activePage.onEach {
            setCurrentPage(storyViewModel.getCurrentIndex(), false)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The header's timestamp label shows each active page's timestamp.
        flow { storyViewModel.storyEntry.activePage.collect(PageTimestampCollector(this)) }
            .onEach { TimestampLabelUpdater(this@StoryFragment)(it) }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding?.storytellerStoryFragmentCloseBtn?.setDrawable(uiTheme.player.icons.close)

        combine(storyPagerViewModel.isLoading, storyViewModel.storyEntry.activePage) { _, page ->
            updateMuteButton(page)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        storyViewModel.isActionVisible.onEach {
            val page = storyViewModel.storyEntry.activePage.value
            updateOverlayVisibility(page, isSearchVisible(page), true)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        storyPagerViewModel.storyAudioFocusManager.muteEvents.onEach {
            updateMuteButton(storyViewModel.storyEntry.activePage.value)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        loggingService.logI("${StoryFragment::class.java.simpleName}: Lifecycle onViewCreated")

        // Page changes the navigator requests for this story (next/previous page, auto playback)
        // move the inner pager without animation.
        storyPagerViewModel.preloader.value.pageChangeRequests
            .filter { it.page.storyId == storyId && !requireActivity().isFinishing }
            .onEach { request ->
                val index = pagerAdapter?.pages?.indexOfFirst { it.id == request.page.id } ?: 0
                setCurrentPage(index, false)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Every player state emission rebinds, and the id check in bindStory makes repeats for the
        // same page free.
        pageTracker.playerState.onEach {
            bindStory(storyViewModel.storyEntry.story, storyViewModel.storyEntry.activePage.value)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // combine waits until every source has emitted once, so pages are first resubmitted only
        // after the sound state has emitted and interaction has been unlocked at least once. After
        // that, a change to sound, lock release or the page list resubmits the pages and
        // repositions the pager with forced=true.
        val soundOnFlow = storyPagerViewModel.globalMuteFlow.map { !it }
        val unlockedFlow = storyPagerViewModel._isMuted.filter { !it }
        val pagesFlow = storyViewModel.storyEntry.pages
        viewLifecycleOwner.lifecycleScope.launch {
            combine(soundOnFlow, unlockedFlow, pagesFlow) { _, _, pages -> pages }.collect { pages ->
                pagerAdapter?.submitList(pages)
                setCurrentPage(storyViewModel.getCurrentIndex(), true)
            }
        }

        // Ignores null player states and any emitted while the fragment is not attached.
        val playerStateFlow = storyViewModel.pageTracker.playerState.filterNotNull()
        combine(
            playerStateFlow.filter { isAdded },
            storyViewModel.storyEntry.activePage
        ) { _, page ->
            updateMuteButton(page)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        storyViewModel.pageDataSource.onEach {
            refreshLayout()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Cancels an earlier collector before starting a new one, so recreated views do not stack
        // gesture handlers. This job uses the fragment's lifecycleScope, not the view's, so it
        // lives until the fragment is destroyed.
        gestureJob?.cancel()
        gestureJob = gestureHandler.gestureEvents.onEach { event: GestureEvent ->
            GestureEventCollector(this@StoryFragment)(event)
        }.launchIn(lifecycleScope)

        // Collects only while the fragment is resumed and restarts on each resume, so the mute
        // button is refreshed whenever the player comes back.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                storyViewModel.storyEntry.activePage.collect { page ->
                    updateMuteButton(page)
                }
            }
        }

        // Runs a full layout refresh each time this story becomes the selected story in the outer
        // pager.
        storyPagerViewModel.currentStory
            .filter { it?.id == storyId }
            .onEach { refreshLayout() }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Visibility is checked before the bindStory call below, so the image loads only if the
        // profile view is already visible at this point.
        binding?.let { binding ->
            val profileImage = binding.storytellerStoryFragmentHeaderProfileImage
            if (profileImage.visibility == View.VISIBLE) {
                loadingManager.loadImage(
                    image = profileImage,
                    url = story.profilePictureUri
                )
            }
        }

        combine(storyPagerViewModel.stories, storyViewModel.storyEntry.activePage) { _, page ->
            // An ad page's opening is tracked once the tracker has the view that shows it.
            if (page?.isAd == true) binding?.root?.let { storyViewModel.analyticsUseCase.viewFlow.value = it }
            bindStory(storyViewModel.storyEntry.story, page)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Initial bind with the current page. It also records the ids, so the collectors above
        // skip an identical first emission.
        bindStory(story, storyViewModel.storyEntry.activePage.value)

        // On each resume, the layout is refreshed only when the orientation or screen size has
        // changed since the last check, and always the first time after view creation.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (isConfigurationChanged(resources.configuration)) {
                    refreshLayout()
                }
            }
        }
    }

    /**
     * Re-reads the tablet margin dimensions, which can differ by configuration. It clears the
     * cached pager height and switches the pager to WRAP_CONTENT so the next content layout
     * measures again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val guideLineValue =
            this.resources.getDimensionPixelSize(R.dimen.storyteller_story_tablet_marginBottom)
        binding?.storytellerStoryFragmentGuideLineCardBottom?.setGuidelineEnd(guideLineValue)
        val marginSize =
            this.resources.getDimensionPixelSize(R.dimen.storyteller_story_tablet_progress_margin)
        val progressIndicator = binding?.storytellerStoryFragmentIndicator
        val layoutParams = progressIndicator?.layoutParams
        if (progressIndicator != null && layoutParams != null) {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(marginSize, marginSize, marginSize, marginSize)
        }
        actionGroupHeight = 0

        pagerView?.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onResume() {
        super.onResume()

        loggingService.logI("${StoryFragment::class.java.simpleName}: Lifecycle onResume, storyId = $storyId")
    }

    override fun onPause() {
        super.onPause()

        loggingService.logI("${StoryFragment::class.java.simpleName} Lifecycle: onPause, storyId = $storyId")
    }

    override fun onDestroy() {
        super.onDestroy()
        (scopeProvider.get() as StorytellerScopeManager).release(fragmentScope)
    }

    /**
     * Normalises the touch stream before handing it to the gesture detector and keeps the hold and
     * long-press state consistent when a gesture is cancelled.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        with(gestureHandler) {
            // A move without a preceding down starts a new gesture.
            if (!pendingFlag && event.action == MotionEvent.ACTION_MOVE) {
                // A stray MOVE with no gesture in progress is rewritten as DOWN, so the detector
                // always sees a gesture start.
                event.action = MotionEvent.ACTION_DOWN
            }

            pendingFlag = pendingFlag || event.action == MotionEvent.ACTION_DOWN

            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                pendingFlag = false
                // Once the gesture ends, the parent may intercept touches again.
                contentView.parent.requestDisallowInterceptTouchEvent(false)
            }

            // A cancel while holding emits LongPressEndEvent so playback is not left paused, and
            // the long-press state is reset for the next gesture.
            if (event.action == MotionEvent.ACTION_CANCEL) {
                if (longPressed) {
                    longPressed = false
                    gestureEvents.tryEmit(LongPressEndEvent)
                }
                gestureListener.longPressFired = false
            }

            val handled = gestureDetector.onTouchEvent(event)
            // UP and CANCEL always return false whatever the detector reports, so those events are
            // not treated as consumed by this listener.
            return if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                false
            } else {
                handled
            }
        }
    }

    companion object

    // Captions toggle of the player actions (pager part): the fragment hands the setting to its
    // story view model, then CaptionsAnalyticsSender saves it and records the change. Launching in
    // viewModelScope lets the save outlive the click handler.
    internal fun setSubtitlesEnabled(enabled: Boolean) {
        storyViewModel.subtitlesEnabled.value = enabled
        storyViewModel.viewModelScope.launch { CaptionsAnalyticsSender(storyViewModel, enabled).send() }
    }
}
