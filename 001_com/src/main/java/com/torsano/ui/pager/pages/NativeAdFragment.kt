/*
 * Hosts a story page that shows a native ad view taken from the page's ad metadata. onCreateView
 * inflates the layout and builds the binding by hand. onViewCreated then reads the ad through
 * AdViewModel, moves its view into the container and routes overlay touches through handleTouch.
 * AdViewModel is keyed by the pageId argument and shares the pager view model owned by the
 * StoryFragment's parent. The binding exists only between onCreateView and onDestroyView, so every
 * binding!! read, including the first read of each view lazy, must fall in that window.
 */
package com.torsano.ui.pager.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.torsano.R
import com.torsano.databinding.StorytellerFragmentStoryNativeAdBinding
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.remote.dtos.PageType
import com.torsano.ui.ThemeProvider
import com.torsano.ui.common.setProgressTint
import com.torsano.ui.di.ComponentHolder
import com.torsano.ui.di.StorytellerComponentImpl
import com.torsano.ui.pager.StoryFragment
import com.torsano.ui.pager.StoryPagerViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class NativeAdFragment : Fragment(), PageFragmentCallbacks {

    companion object {
        // Forces a layout pass on the view and all of its descendants.
        @JvmStatic
        fun requestLayoutRecursive(view: View) {
            // Calling both requestLayout and invalidate asks for a new measure and layout pass and
            // for a redraw; children are visited depth-first by index.
            view.requestLayout()
            view.invalidate()
            if (view is ViewGroup) {
                for (index in 0 until view.childCount) {
                    requestLayoutRecursive(view.getChildAt(index))
                }
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; null means no view currently exists.
     */
    private var binding: StorytellerFragmentStoryNativeAdBinding? =
        null

    private val presenter =
        ((ComponentHolder.getComponent() as StorytellerComponentImpl).pagePresenterProvider.get() as PagePresenter)

    /**
     * Owned by the grandparent fragment, so every fragment resolving the same owner shares one
     * instance; a parent that is not a StoryFragment throws ClassCastException on first access.
     */
    internal val pagerViewModel: StoryPagerViewModel by viewModels(
        ownerProducer = {
            val frag = requireParentFragment() as StoryFragment
            return@viewModels frag.requireParentFragment()
        }
    )

    internal val nativeAdLazy = lazy {
        adViewModel.page.standardAdMetaData?.nativeAd
    }
    /**
     * Copied from the page metadata in onViewCreated and cleared in onDestroyView; the pause
     * callback returns early while it is null.
     */
    internal var nativeAd: StorytellerStandardAd.NativeStandardAd? = null

    internal val contentViewLazy = lazy { binding!!.storytellerNativeAdContainer }

    private val progressLazy = lazy { binding!!.storytellerContentProgressBar }

    internal val backgroundLazy = lazy { binding!!.adsOverlay }

    /**
     * A missing pageId argument throws at first read; absent color or duration arguments read as
     * 0, the Bundle.getInt default.
     */
    private val pageIdLazy = lazy { requireArguments().getString("pageId")!! }

    private val colorLazy = lazy { requireArguments().getInt("color") }

    internal val durationLazy = lazy { requireArguments().getInt("duration") }

    /**
     * The factory runs only when this fragment's ViewModelStore holds no AdViewModel yet, and
     * passes the page id and the shared pager view model.
     */
    private val adViewModel: AdViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AdViewModel(pageIdLazy.value, pagerViewModel) as T
        }
    }

    private val themeProvider = lazy {
        ThemeProvider()
    }

    /**
     * Holds the state collection; the previous job is cancelled before it is replaced and again in
     * onDestroyView, so only one collector runs.
     */
    private var pageJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().isFinishing
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.storyteller_fragment_story_native_ad,
            container,
            false
        )
        // missingId always holds the id of the last lookup, so the exception below names the first
        // absent view. For example, if the overlay exists but the progress bar does not, the
        // message names the progress bar id.
        var missingId = R.id.ads_overlay
        val adsOverlay = ViewBindings.findChildViewById<View>(view, missingId)
        if (adsOverlay != null) {
            val root = view as FrameLayout
            missingId = R.id.storyteller_content_progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, missingId)
            if (progressBar != null) {
                missingId = R.id.storyteller_nativeAdContainer
                val nativeAdContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                if (nativeAdContainer != null) {
                    val binding =
                        StorytellerFragmentStoryNativeAdBinding(root, adsOverlay, progressBar, nativeAdContainer)

                    this.binding = binding

                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An EMPTY page stops here: no lifecycle observer, ad view, touch listener or active flag
        // is set up.
        if (adViewModel.page.type == PageType.EMPTY) {
            lifecycleScope.launch {

            }
            return
        }

        lifecycle.addObserver(adViewModel)

        // Collected in the view lifecycle scope, so the collection also stops when the view is
        // destroyed.
        val job = adViewModel.stateFlowLazy.value
            .onEach { started ->
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        pageJob?.cancel()
        pageJob = job

        binding!!.storytellerContentProgressBar.setProgressTint(
            themeProvider.value.themeFor(requireContext()).colors.primary
        )

        val standardAdMetaData = adViewModel.page.standardAdMetaData
        nativeAd = standardAdMetaData?.nativeAd

        adViewModel.adContainerVisibility
            .onEach {

            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // A View can have only one parent, so the ad view is detached from any earlier container
        // before addView below, which would otherwise throw IllegalStateException.
        val nativeAdView = nativeAd?.nativeAdView

        // clean up
        if (nativeAdView != null && nativeAdView.parent != null) {
            (nativeAdView.parent as ViewGroup).removeView(nativeAdView)
        }

        adViewModel.resumedState
            .onEach {

            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        adViewModel.contentState
            .onEach {

            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        val onAdAction = nativeAd?.onAdAction
        (onAdAction)?.let {
            viewLifecycleOwner.lifecycleScope.launch {

            }
        }

        if (nativeAdView != null) {
            binding!!.storytellerNativeAdContainer.addView(nativeAdView)
        }

        binding!!.adsOverlay.setOnTouchListener(::handleTouch)

        // The page is flagged active only when the argument page id matches the view model's
        // pageId.
        if (pageIdLazy.value == adViewModel.pageId) {
            adViewModel.isPageActive.value = true
        }
    }

    /**
     * While resumedState is false, the overlay consumes the touch and forwards it to the parent
     * StoryFragment, printing any exception. Once resumed, it returns false so the event is not
     * consumed here.
     */
    private fun handleTouch(touchedView: View, event: MotionEvent): Boolean {
        if (!adViewModel.resumedState.value) {
            try {
                (parentFragment as? StoryFragment)?.onTouch(this.view, event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
        return false
    }

    private fun refreshAdLayout(currentBinding: StorytellerFragmentStoryNativeAdBinding, adView: View) {
        // Runs from a posted message, so it rechecks that the fragment is still resumed and its
        // view still exists.
        if (isResumed && binding != null) {
            currentBinding.storytellerNativeAdContainer.requestLayout()
            currentBinding.storytellerNativeAdContainer.invalidate()
            requestLayoutRecursive(adView)
        }
    }

    override fun onAdHidden() {

    }

    /**
     * Forces a layout now and again after the current message via post. Returns early when not
     * resumed or when there is no binding, ad or ad view.
     */
    override fun onPlayerViewModelPause() {
        if (!isResumed) {
            return
        }

        val binding = binding ?: return
        val nativeAd = nativeAd ?: return
        val nativeAdView = nativeAd.nativeAdView ?: return

        binding.storytellerNativeAdContainer.requestLayout()
        binding.storytellerNativeAdContainer.invalidate()

        requestLayoutRecursive(nativeAdView)

        binding.storytellerNativeAdContainer.post {
            refreshAdLayout(binding, nativeAdView)
        }
    }

    override fun onStop() {
        super.onStop()

        // Marks this page inactive in the shared pager view model each time the fragment stops.
        pagerViewModel.setPageActive(false, pageIdLazy.value)
    }

    override fun onDestroyView() {
        // Detaching the ad view lets a later onViewCreated add it to a new container; all
        // references are dropped before super runs.
        pageJob?.cancel()
        pageJob = null

        nativeAd?.let { ad ->
            (ad.nativeAdView.parent as? ViewGroup)?.removeView(ad.nativeAdView)
        }
        nativeAd = null
        binding = null
        super.onDestroyView()
    }
}
