/*
 * Shows one story pager page that hosts a banner ad. The arguments bundle written by withId
 * carries the scope id, story id, page id and analytics context. Lazy getters read these values
 * and build a per-fragment AdViewModel, combining them with the parent fragment's
 * StoryPagerViewModel and a scope component. onViewCreated either auto-advances an EMPTY page or
 * binds the progress bar, the theme tint and the banner ad. handleAdUx moves the ad view into
 * place and forwards ad actions, player commands and overlay touches. onHide forces a relayout of
 * the ad, and onDestroyView drops the view references.
 */
package com.torsano.ui.pager.pages

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.torsano.R
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeId
import com.torsano.data.ScopeManager
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.databinding.StoryBannerBinding
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.ads.StandardAdMetaData
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.remote.dtos.PageType
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.setProgressTint
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.pager.StoryFragment
import com.torsano.ui.pager.StoryPagerViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class PagesFragment : Fragment(), PagerCallbacks {

  // viewBinding
  internal var binding: StoryBannerBinding? = null

  // view models
  private lateinit var viewModelFactory: AdViewModelDependencies

  /**
   * This runs at construction, before arguments exist, so StorytellerComponents must already hold
   * a component whenever the fragment is instantiated, including when the system recreates it.
   */
  init {
    val component = StorytellerComponents.getStorytellerComponent()
    viewModelFactory = component.pagerSource.get()
    // the remaining dependencies are resolved here but not kept
    component.sessionProvider.get()
    component.adsPort.get()
  }

  /**
   * The view model is owned by the parent fragment, so all pages share it; requireParentFragment
   * throws if this fragment is not nested.
   */
  private val storyViewModel: Lazy<StoryPagerViewModel> =
    viewModels(ownerProducer = { requireParentFragment() })
  private val storyData by lazy { storyViewModel.value.storyPagerViewModel.dataSource }
  /**
   * The scope component is looked up by the scopeId taken from the arguments, so it is only
   * available once the arguments are set.
   */
  private val scope by lazy {
    val scopeManager: ScopeManager =
      StorytellerComponents.getStorytellerComponent().sessionProvider.get()
    scopeManager.componentOf(scopeId)
  }
  /**
   * The factory reads every lazy argument value, so the first access to viewModel throws if the
   * story id, page id or scope id is missing.
   */
  internal val viewModel: Lazy<AdViewModel> = viewModels(ownerProducer = { this }, factoryProducer = {
    AdViewModelFactory(viewModelFactory, storyData, storyViewModel.value, scope, storyId, pageId, analyticsContext)
  })

  private val scopeId by lazy {
    readScopeId()
  }
  private val storyId by lazy {
    readStoryId()
  }
  private val pageId by lazy {
    readPageId()
  }

  private val analyticsContext by lazy {
    readAnalyticsContext()
  }

  private val theme by lazy { readTheme() }
  /**
   * Kept so onHide can relayout the ad; cleared in onDestroyView together with the binding.
   */
  private var bannerAdView: View? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (requireActivity().isFinishing) {
      return
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The layout is inflated without attaching it, and the binding is bound to that inflated root.
    return inflater.inflate(R.layout.storyteller_fragment_story_banner_ad, container, false)
      .apply {
        binding = StoryBannerBinding.bind(this)
      }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // For an EMPTY page, a tap to the next page is simulated after 700 ms and all other setup is
    // skipped, including the lifecycle observer. The delay runs on the fragment's lifecycleScope
    // rather than the view's.
    if (viewModel.value.page.type == PageType.EMPTY) {
      lifecycleScope.launch {
        delay(700)
        viewModel.value.storyViewModel.storyPagerViewModel.preloader.value.goNext(OpenedReason.TAP)
      }
      return
    }

    lifecycle.addObserver(viewModel.value)

    // Only the first value of the pair controls the progress bar.
    viewModel.value.progressVisibilityFlow.onEach { pair ->
      val show = pair.first
      binding?.storytellerContentProgressBar?.isVisible = show
    }.launchIn(viewLifecycleOwner.lifecycleScope)


    // The ad is bound only when the page has both standard ad metadata and a banner ad in it.
    binding!!.apply {
      val theCurrentTheme = theme.resolveTheme(requireContext())
      storytellerContentProgressBar.setProgressTint(theCurrentTheme.colors.primary)
      viewModel.value.page.standardAdMetaData?.let { metaData ->
        metaData.bannerAd?.let { handleAdUx(it, metaData, storytellerBannerAdContainer) }
      }
    }
  }

  /**
   * Moves the banner ad view into the ad container and wires up its ad actions,
   * the player actions and the touch handling of the overlay.
   */
  private fun StoryBannerBinding.handleAdUx(
    it: StorytellerStandardAd.BannerStandardAd, standardAdMetaData: StandardAdMetaData, adContainer: FrameLayout
  ) {
    // ad action handling
    it.onAdAction?.onEach { action ->
      BannerAdTapHandler(standardAdMetaData, this@PagesFragment).handle(action)
    }?.launchIn(viewLifecycleOwner.lifecycleScope)

    // A view can have only one parent, so it is detached from any previous container before
    // addView; otherwise addView would throw.
    val newView = it.bannerAdView
    bannerAdView = newView
    if (newView.parent != null) {
      (newView.parent as ViewGroup).removeView(newView)
    }
    // The container and the ad view get fresh centred params and zero translation, which clears
    // any offset set on them earlier.
    adContainer.layoutParams =
      LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER
      }
    adContainer.translationX = 0f
    adContainer.translationY = 0f
    newView.layoutParams =
      FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER
      }
    newView.translationX = 0f
    newView.translationY = 0f

    adContainer.addView(newView)

    // Every player action (play, pause, transition, idle) is handed to the banner ad as it is.
    viewModel.value.playerAction.onEach { action ->
      PlayerActionForwarder(it).forward(action)
    }.launchIn(viewLifecycleOwner.lifecycleScope)

    // When not suppressed, the touch is forwarded to the parent StoryFragment with this fragment's
    // root view and consumed. It is still consumed if onTouch throws. When suppressed, false lets
    // the event reach the views below.
    adsOverlay.setOnTouchListener { _, event ->
      if (!viewModel.value.storyViewModel.isSuppressed) {
        try {
          (parentFragment as? StoryFragment)?.onTouch(this@PagesFragment.view, event)
        } catch (e: Exception) {
          e.printStackTrace()
        }
        true
      } else {
        false
      }
    }

    // The load is requested only when this fragment's page id matches the view model's page id.
    if (pageId == viewModel.value.pageId) {
      viewModel.value.shouldPlay.value = true
    }
  }

  override fun onShow() { /* empty */}

  /**
   * The relayout runs only while the fragment is resumed and both the binding and the ad view
   * exist. Root, container and ad view are refreshed immediately and once more from the
   * container's message queue. The posted block checks the state again because the view may have
   * been destroyed in between.
   */
  override fun onHide() {


    if (this@PagesFragment.isResumed) {
      val localBinding = binding ?: return
      bannerAdView?.let { adView ->
        // Force the root to recalculate layout
        localBinding.root.apply {
          requestLayout()
          invalidate()
        }

        // Force the ad container to recalculate layout
        localBinding.storytellerBannerAdContainer.apply {
          requestLayout()
          invalidate()
        }

        // Ensure the ad view itself is properly laid out
        adView.apply {
          requestLayout()
          invalidate()
        }

        // Repeat the refresh later, as long as the view is still there
        localBinding.storytellerBannerAdContainer.post {
          if (this@PagesFragment.isResumed && binding != null) {
            localBinding.root.requestLayout()
            localBinding.root.invalidate()
            localBinding.storytellerBannerAdContainer.requestLayout()
            localBinding.storytellerBannerAdContainer.invalidate()
            adView.requestLayout()
            adView.invalidate()
          }
        }
      }
    }
  }

  /**
   * References are cleared before super so neither the ad view nor the binding outlives the
   * fragment's view.
   */
  override fun onDestroyView() {
    bannerAdView = null
    binding = null
    super.onDestroyView()
  }

  /**
   * Throws a ClassCastException if the scope component is not a DataComponent or the helper is not
   * a ContextThemeResolver.
   */
  private fun readTheme() = (scope as DataComponent).contextThemeResolver.get() as ContextThemeResolver

  /**
   * Only the four listed ScopeId subtypes are accepted; any other parcelable, or none, ends in an
   * IllegalStateException.
   */
  private fun readScopeId(): ScopeId {
    val bundle = requireArguments()
    val scopeId: ScopeId? = when (val parcelable = BundleCompat.getParcelable(bundle, ARG_SCOPE_ID, Parcelable::class.java)) {
      is AppScope -> parcelable
      is StoriesScope -> parcelable
      is ClipsScope -> parcelable
      is SearchScope -> parcelable
      else -> null
    }
    return scopeId
      ?: throw IllegalStateException("Bundle missing required extra: [scopeId] $ARG_SCOPE_ID")
  }

  /**
   * A missing story id throws an IllegalArgumentException.
   */
  private fun readStoryId(): String {
    val bundle = requireArguments()
    val storyId = bundle.getString(ARG_STORY_ID)
    return storyId
      ?: throw IllegalArgumentException("Bundle missing required extra: [storyId] $ARG_STORY_ID")
  }

  private fun readPageId(): String {
    val bundle = requireArguments()
    val pageId = bundle.getString(ARG_PAGE_ID)
    return pageId
      ?: throw IllegalArgumentException("Bundle missing required extra: [pageId] $ARG_PAGE_ID")
  }


  /**
   * The analytics context is optional: it yields null when absent or when the stored value is not
   * a HashMap.
   */
  private fun readAnalyticsContext(): Map<String, Any>? {
    val bundle = requireArguments()
    return BundleCompat.getSerializable(
      bundle,
      ARG_ANALYTICS_CONTEXT,
      HashMap::class.java
    ) as? Map<String, Any>
  }

  companion object {
    private const val ARG_SCOPE_ID = "ARG_SCOPE_ID"
    private const val ARG_STORY_ID = "ARG_STORY_ID"
    private const val ARG_PAGE_ID = "ARG_PAGE_ID"
    private const val ARG_ANALYTICS_CONTEXT = "ARG_ANALYTICS_CONTEXT"

    /**
     * Builds the fragment with every value the lazy getters later read from its arguments.
     */
    fun withId(
      scopeId: ScopeId,
      storyId: String,
      pageId: String,
      analyticsContext: Map<String, Any>? = null
    ) = PagesFragment().apply {
      arguments = Bundle().apply {
        putParcelable(ARG_SCOPE_ID, scopeId)
        putString(ARG_STORY_ID, storyId)
        putString(ARG_PAGE_ID, pageId)
        // The map is copied into a HashMap so any Map type can be stored, while null is stored as
        // null.
        putSerializable(ARG_ANALYTICS_CONTEXT, analyticsContext?.let { java.util.HashMap<String, Any?>(it) })
      }
    }
  }
}
