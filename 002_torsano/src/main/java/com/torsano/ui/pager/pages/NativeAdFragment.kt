/*
 * Shows one native ad page inside the story pager. It hosts the ad view from the page's ad
 * metadata and mirrors the ad player's state into the parent pager's shared view model. The scope
 * id, story id, page id, playback mode and analytics context are read lazily from the fragment
 * arguments, and they decide which dependency scope supplies the data source, theme resolver and
 * player view model factory. onCreateView builds the binding by hand, onViewCreated wires the
 * flows and touch handling, and onShow forces a relayout. onDestroyView detaches the ad view and
 * clears the binding so a later view can host the ad again.
 */
package com.torsano.ui.pager.pages

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import com.torsano.R
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeId
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.data.StoryDataSource
import com.torsano.data.StorytellerScopeManager
import com.torsano.databinding.NativeAdBinding
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.PlaybackModeLookup
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.remote.dtos.PageType
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.DensityUtils
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.ScopeComponent
import com.torsano.ui.di.SdkHolder
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.di.storytellerGlobalScopeContainer
import com.torsano.ui.pager.StoryFragment
import com.torsano.ui.pager.StoryPagerViewModel

import java.util.HashMap

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
internal class NativeAdFragment: Fragment(), PagerCallbacks {

    // View Binding
    private var binding: NativeAdBinding? = null
    /**
     * Set in onViewCreated from the page's metadata and cleared in onDestroyView after its view
     * has been detached.
     */
    internal var nativeAd: StorytellerStandardAd.NativeStandardAd? = null

    /**
     * Resolved when the fragment is constructed, so the root component must already exist by then.
     */
    internal val viewModelFactory: AdViewModelDependencies =
        StorytellerComponents.getStorytellerComponent().pagerSource.get()
    /**
     * Scoped to the parent fragment, so every page in the pager shares the playback state
     * written here.
     */
    internal val storyViewModel: StoryPagerViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val dataSource: StoryDataSource by lazy { createDataSource() }
    private val scope: DataSourceScope by lazy { createScope() }
    private val scopeId: ScopeId by lazy { readScopeId() }
    private val storyId: String by lazy { readStoryId() }
    internal val pageId: String by lazy { readPageId() }
    private val playbackMode: PlaybackMode by lazy { readPlaybackMode() }
    private val analyticsContext: Map<String, Any?>? by lazy { readAnalyticsContext() }
    /**
     * The factory needs dataSource, scope, storyId, pageId and analyticsContext, so the first
     * access resolves all of those lazy values and needs the fragment arguments to be present.
     */
    internal val playerViewModel: AdViewModel by viewModels(
        factoryProducer = { createViewModelFactory() }
    )
    private val colorResolver: ContextThemeResolver by lazy { readColorResolver() }
    /**
     * Holds the tracking-flow collection; any previous job is cancelled before it is replaced.
     */
    private var collectJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().isFinishing
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The views are looked up one at a time, and missingId always holds the id currently being
        // looked up, so the exception names the first absent child.
        val view = inflater.inflate(R.layout.storyteller_fragment_story_native_ad, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.ads_overlay
        val adsOverlay = ViewBindings.findChildViewById<View>(view, missingId)
        if (adsOverlay != null) {
            // The inflated root is cast to FrameLayout; the cast throws if the layout root is any
            // other type.
            val root = view as FrameLayout
            missingId = R.id.storyteller_content_progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, missingId)
            if (progressBar != null) {
                missingId = R.id.storyteller_nativeAdContainer
                val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                if (adContainer != null) {
                    binding = NativeAdBinding(root, adsOverlay, progressBar, adContainer)
                    return root
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // EMPTY pages get no player wiring; like the banner page, a tap to the next page is
        // simulated after 700 ms.
        when (playerViewModel.page.type){
            PageType.EMPTY -> {
                lifecycleScope.launch {
                    delay(700)
                    storyViewModel.storyPagerViewModel.preloader.value.goNext(OpenedReason.TAP)
                }
            } else -> {
            lifecycle.addObserver(playerViewModel)
            var hideJob: Job? = null
            // Each emission pairs the spinner flag with the playback request. The spinner is shown
            // only while the flag is set, and hiding it waits 500 ms so short stalls do not make
            // it flicker.
            val job = playerViewModel.progressVisibilityFlow.onEach { (show, _) ->
                if (!show) {
                    hideJob?.cancel()
                    hideJob = viewLifecycleOwner.lifecycleScope.launch {
                        delay(500) // Debounce spinner
                        binding?.storytellerContentProgressBar?.visibility = View.GONE
                    }
                } else {
                    hideJob?.cancel()
                    binding?.storytellerContentProgressBar?.visibility = View.VISIBLE
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
            collectJob?.cancel()
            collectJob = job
            // Tints the spinner with the primary colour of the theme that the scope's resolver
            // returns for this context.
            DensityUtils.setProgressColor(
                progressBar = binding!!.storytellerContentProgressBar,
                color = colorResolver.resolveTheme(requireContext()).colors.primary
            )
            val nativeStandardAdMetaData = playerViewModel.page.standardAdMetaData
            nativeAd = nativeStandardAdMetaData?.nativeAd

            // A view can have only one parent, so the ad view is removed from any container it is
            // still attached to before it is added to this fragment's container below.
            val nativeAdView = nativeAd?.nativeAdView
            if (nativeAdView?.parent != null) {
                (nativeAdView.parent as ViewGroup).removeView(nativeAdView)
            }
            // The pager's _isPlaying flag follows storyState, and every action emitted by
            // playerAction is handed to the native ad as it is.
            playerViewModel.storyState.onEach { progress ->
                storyViewModel.storyPagerViewModel._isPlaying.value = progress
            }.launchIn(viewLifecycleOwner.lifecycleScope)
            playerViewModel.playerAction.onEach { action ->
                nativeAd?.onPlayerAction?.invoke(action)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

            // Each ad action is forwarded to GamAdActionCollector with this fragment and the same
            // metadata, for as long as the view lifecycle lasts.
            val actionFlow = nativeAd?.onAdAction
            val adMetaData = nativeStandardAdMetaData
            if (actionFlow != null){
                viewLifecycleOwner.lifecycleScope.launch {
                    actionFlow.collect(GamAdActionCollector(this@NativeAdFragment, adMetaData))
                }
            }
            if (nativeAdView != null) {
                binding!!.storytellerNativeAdContainer.addView(nativeAdView)
            }

            // While storyState is true, the overlay returns false so the touch falls through to
            // the ad view. Otherwise the touch is passed to the parent StoryFragment and consumed;
            // exceptions from that handler are printed, not rethrown.
            binding!!.adsOverlay.setOnTouchListener { _, event ->
                if (playerViewModel.storyState.value){
                    false
                } else {
                    try {
                        (parentFragment as? StoryFragment)?.onTouch(this@NativeAdFragment.view, event)
                    } catch (e: Exception){
                        e.printStackTrace()
                    }
                    true
                }
            }

            // Playback is requested right away only when the view model's pageId equals this
            // fragment's argument page id.
            if (pageId == playerViewModel.pageId) {
                playerViewModel.shouldPlay.value = true
            }
        } }

    }

    /**
     * Runs only while the fragment is resumed and has both a binding and an ad view. The relayout
     * is done now and again in a runnable posted to the container.
     */
    override fun onShow() {
        if (!isResumed) return
        val currentBinding = binding ?: return
        val nativeAdView = nativeAd?.nativeAdView ?: return
        currentBinding.storytellerNativeAdContainer.requestLayout()
        currentBinding.storytellerNativeAdContainer.invalidate()
        requestLayoutRecursive(nativeAdView)
        // refresh the ad to render fine
        currentBinding.storytellerNativeAdContainer.post {
            refreshNativeAd(currentBinding, nativeAdView)
        }
    }

    override fun onHide() {}

    /**
     * currentBinding was captured before the post, so the fragment state and the live binding are
     * checked again, because the view may have been destroyed or paused in the meantime.
     */
    private fun refreshNativeAd(currentBinding: NativeAdBinding, nativeAdView: View) {
        if (isResumed && binding != null) {  // Check both fragment and binding
            currentBinding.storytellerNativeAdContainer.requestLayout()
            currentBinding.storytellerNativeAdContainer.invalidate()
            requestLayoutRecursive(nativeAdView)
        }
    }

    /**
     * Marks the view and every descendant, depth first, for layout and redraw.
     */
    private fun requestLayoutRecursive(view: View) {
        view.requestLayout()
        view.invalidate()
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                requestLayoutRecursive(view.getChildAt(i))
            }
        }
    }

    /**
     * Each time the fragment stops, this page is reported to the pager as not finished, keyed by
     * pageId.
     */
    override fun onStop() {
        super.onStop()
        storyViewModel.setPageFinished(false, pageId)
    }

    /**
     * Cancels the tracking collection and detaches the ad view so it can be added to another
     * container, then drops the references before the view is torn down.
     */
    override fun onDestroyView() {
        collectJob?.cancel()
        collectJob = null

        nativeAd?.let { ad ->
            ad.nativeAdView.parent?.let { parent ->
                if (parent is ViewGroup) {
                    parent.removeView(ad.nativeAdView)
                }
            }
        }
        nativeAd = null
        binding = null
        super.onDestroyView()
    }

    private fun createDataSource() =
        storyViewModel.storyPagerViewModel.dataSource

    /**
     * SINGLE mode uses the global scope container; every other mode asks the scope manager for the
     * component of scopeId.
     */
    private fun createScope(): DataSourceScope = when (playbackMode) {
        PlaybackMode.SINGLE -> SdkHolder.stComponent.storytellerGlobalScopeContainer

        else -> {
            (StorytellerComponents.getStorytellerComponent().sessionProvider.get() as StorytellerScopeManager)
                .componentOf(scopeId)
        }
    }

    /**
     * The argument must be one of the four scope types; a missing value or any other type fails
     * checkNotNull with IllegalStateException.
     */
    private fun readScopeId(): ScopeId {
        val result = BundleCompat.getParcelable<Parcelable>(
            requireArguments(),
            "ARG_SCOPE_ID",
            Parcelable::class.java
        )
        val sid: ScopeId? = when (result) {
            is ClipsScope -> result
            is StoriesScope -> result
            is SearchScope -> result
            is AppScope -> result
            else -> null
        }
        checkNotNull(sid) { "Bundle missing required extra: [scopeId] ARG_SCOPE_ID" }
        return sid
    }

    /**
     * Like the page id and playback mode below, a missing value throws IllegalArgumentException
     * through requireNotNull.
     */
    private fun readStoryId(): String {
        val result = requireArguments().getString("ARG_STORY_ID")
        requireNotNull(result) { "Bundle missing required extra: [storyId] ARG_STORY_ID" }
        return result
    }

    private fun readPageId(): String {
        val result = requireArguments().getString("ARG_PAGE_ID")
        requireNotNull(result) { "Bundle missing required extra: [pageId] ARG_PAGE_ID" }
        return result
    }

    private fun readPlaybackMode(): PlaybackMode {
        val result = requireArguments().getString("ARG_PLAYBACK_MODE")
        requireNotNull(result) { "Bundle missing required extra: [playbackMode] ARG_PLAYBACK_MODE" }
        // The argument is stored as a string and converted with PlaybackMode.fromMode.
        return PlaybackModeLookup.fromMode(result)
    }

    /**
     * Stored as a HashMap; this returns null if the entry is absent or is not a Map, and that null
     * is passed on to the view model factory.
     */
    @Suppress("UNCHECKED_CAST")
    private fun readAnalyticsContext() = BundleCompat.getSerializable(
        requireArguments(),
        "ARG_ANALYTICS_CONTEXT",
        HashMap::class.java
    ) as? Map<String, Any?>

    private fun createViewModelFactory(): ViewModelProvider.Factory =
        AdViewModelFactory(viewModelFactory, dataSource, storyViewModel, scope, storyId, pageId, analyticsContext)

    private fun readColorResolver() =
        (scope as ScopeComponent).contextThemeResolver.get() as ContextThemeResolver

    companion object

}
