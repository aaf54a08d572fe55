/*
 * Shows one image page inside a story pager. It reads the scope, story and page ids from the
 * fragment arguments, builds a ProgressPageViewModel through ImageViewModelFactory, and binds
 * three views from the inflated layout. onViewCreated either hands empty pages to handleEmptyPage
 * or registers the view model, starts page and tracking collection, and tints the progress bar and
 * refresh button from the resolved theme. loadImage hides the image and button and passes the page
 * URI to the loader; its callbacks then either reveal the image or show the refresh button, whose
 * click calls loadImage again. The binding exists only between onCreateView and onDestroyView, so
 * code that finds it null returns early.
 */
package com.torsano.ui.pager.pages

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import coil.request.ErrorResult
import coil.request.SuccessResult
import com.torsano.R
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeId
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.databinding.AspectProgressBinding
import com.torsano.remote.dtos.PageType
import com.torsano.ui.common.DensityUtils
import com.torsano.ui.common.ImageLoadListener
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.customviews.StorytellerAspectLayout
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel
import java.util.HashMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class ImagePageFragment : Fragment(), PagerCallbacks {

    /**
     * Initialised when the fragment is constructed, so the Storyteller component must already be
     * registered; a component of another type fails the cast with ClassCastException.
     */
    private val component = StorytellerComponents.getStorytellerComponent()
    private val viewModelFactory = component.component.get()

    /**
     * Kotlin runs initialisers and init blocks in declaration order, so this call happens after
     * viewModelFactory and before loadingManager.
     */
    init {
        component.sessionProvider.get()
    }

    private val loadingManager = component.mediaPreloader.get() as MediaPreloader

    /**
     * Shared with the parent fragment's store; requireParentFragment throws if this fragment is
     * not hosted inside another fragment.
     */
    private val storyViewModel: StoryPagerViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Lazy because it needs scopeId, which reads the arguments and so must not be touched before
     * they are set.
     */
    private val dataSource: DataSourceScope by lazy {
        StorytellerComponents.getStorytellerComponent().sessionProvider.get()
            .componentOf(scopeId)
    }

    /**
     * Only the four ScopeId subtypes are accepted; an absent key or any other parcelable ends in
     * IllegalStateException from error.
     */
    private val scopeId: ScopeId by lazy {
        val scope = when (
            val parcelable = BundleCompat.getParcelable(requireArguments(), "ARG_SCOPE_ID", Parcelable::class.java)
        ) {
            is AppScope, is ClipsScope, is SearchScope, is StoriesScope -> parcelable as ScopeId
            else -> null
        }
        scope ?: error("Bundle missing required extra: [scopeId] ARG_SCOPE_ID")
    }
    /**
     * requireNotNull throws IllegalArgumentException with this message when the argument is
     * absent.
     */
    private val storyId by lazy {
        requireNotNull(requireArguments().getString("ARG_STORY_ID")) {
            "Bundle missing required extra: [storyId] ARG_STORY_ID"
        }
    }
    private val pageId by lazy {
        requireNotNull(requireArguments().getString("ARG_PAGE_ID")) {
            "Bundle missing required extra: [pageId] ARG_PAGE_ID"
        }
    }
    /**
     * Unlike the ids this is optional: an absent value or one that is not a map yields null.
     */
    private val analyticsContext by lazy {
        BundleCompat.getSerializable(requireArguments(), "ARG_ANALYTICS_CONTEXT", HashMap::class.java) as? Map<*, *>
    }
    private val theme by lazy { pageRepository.themeConfig }
    private val pageRepository by lazy { storyViewModel.storyPagerViewModel.dataSource }
    /**
     * The factory runs on first access, which forces the lazy ids, scope, data source and parent
     * view model, so pageViewModel needs an attached parent and arguments.
     */
    internal val pageViewModel: ImageViewModel by viewModels(
        factoryProducer = {
            ImageViewModelFactory(
                viewModelFactory,
                pageRepository,
                storyViewModel,
                storyId,
                pageId,
                dataSource,
                analyticsContext
            )
        }
    )

    internal var refreshVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (requireActivity().isFinishing) {
            // No-op!
        }
    }

    /**
     * Non-null only while the view exists; cleared in onDestroyView.
     */
    internal var binding: AspectProgressBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.storyteller_fragment_image, container, false)
        var id = R.id.storyteller_content_progressBar
        val progressBar: ProgressBar? = ViewBindings.findChildViewById(view, id)
        id = R.id.storyteller_imageFragment_refreshBtn
        val button: AppCompatImageButton? = ViewBindings.findChildViewById(view, id)
        id = R.id.storyteller_imagePage_imageView
        val imageView: AppCompatImageView? = ViewBindings.findChildViewById(view, id)

        if (progressBar == null || button == null || imageView == null) {
            // Reports only the first missing view, checked in the order progress bar, button,
            // image.
            val missingId = when {
                progressBar == null -> R.id.storyteller_content_progressBar
                button == null -> R.id.storyteller_imageFragment_refreshBtn
                else -> R.id.storyteller_imagePage_imageView
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // The layout root must be a StorytellerAspectLayout, or this cast throws
        // ClassCastException.
        binding = AspectProgressBinding(
            view as StorytellerAspectLayout,
            progressBar,
            button,
            imageView,
        )


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewLifecycleOwner = viewLifecycleOwner

        // Empty pages return before the observer, collectors, tinting and click listener are set
        // up, so none of them run for such pages.
        if (pageViewModel.page.type == PageType.EMPTY) {
            lifecycleScope.launch { DelayedTapAnalytics(this@ImagePageFragment).run() }
            return
        }
        // Tied to the fragment lifecycle rather than the view lifecycle, so the view model sees
        // events even while no view exists.
        lifecycle.addObserver(pageViewModel)

        // Launched in the view lifecycle scope so collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = PagerResetLambda(this))

        pageViewModel.trackingFlow
            .onEach(ProgressVisibilityLambda(this))
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding?.progressBar?.apply {
            val validContext = requireContext()
            val themeObject = theme.resolveTheme(validContext)
            val colors = themeObject.colors
            DensityUtils.applyTint(this, colors.primary)
        }


        binding?.button?.apply {
            val validContext = requireContext()
            val themeObject = theme.resolveTheme(validContext)
            val colors = themeObject.player.icons
            DensityUtils.setDrawable(this, colors.refresh)
        }

        // Debounced against the view lifecycle owner, so rapid taps on refresh do not start
        // overlapping loads.
        binding?.button?.setOnClickListener(DebouncedClickListener(viewLifecycleOwner, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so callbacks after this point see null and return.
        binding = null
    }

    override fun onShow() {
        // Resetting elapsed time on every show makes the page's progress start again from zero.
        pageViewModel.progressSource.progress = 0L
    }

    override fun onHide() {
        // Only a resumed fragment with a live view forces a re-layout and redraw.
        if (!isResumed) return

        val binding = binding ?: return
        binding.root.apply {
            requestLayout()
        }
        binding.imageView.apply {
            requestLayout()
            invalidate()
        }
    }

    fun loadImage() {
        val binding = binding ?: return

        val imageView = binding.imageView
        refreshVisible = false
        val viewModel = pageViewModel
        val loadingPageId = pageViewModel.pageId
        if (loadingPageId == viewModel.pageId) {
            // False marks the page as still loading until onImageLoaded sets it back to true.
            viewModel.loadingFlow.value = false
        }
        binding.button.visibility = View.GONE
        // INVISIBLE instead of GONE keeps the image's space in the layout while it loads.
        imageView.visibility = View.INVISIBLE
        val listener = ImageLoadListener(
            onComplete = { result ->
                onImageLoaded(imageView = imageView, binding = binding, result = result)
            },
            onError = { result ->
                onImageLoadError(binding = binding, result = result)
            }
        )
        loadingManager.loadImage(
            image = imageView,
            url = pageViewModel.page.uri,
            callback = listener
        )
    }

    private fun onImageLoaded(
        imageView: AppCompatImageView,
        binding: AspectProgressBinding,
        result: SuccessResult
    ) {
        val viewModel = pageViewModel
        val loadedPageId = pageViewModel.pageId
        if (loadedPageId == viewModel.pageId) {
            // True tells observers the image is ready; the progress bar is not touched here.
            viewModel.loadingFlow.value = true
            storyViewModel.pageLoaded(loadedPageId)
        }
        refreshVisible = false
        imageView.visibility = View.VISIBLE
        binding.button.visibility = View.GONE
    }

    private fun onImageLoadError(binding: AspectProgressBinding, result: ErrorResult) {
        // Show error
        refreshVisible = true
        // Swaps the progress bar for the refresh button so the user can retry through loadImage.
        binding.progressBar.visibility = View.GONE
        binding.button.visibility = View.VISIBLE
    }

    companion object
}
