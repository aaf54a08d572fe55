/*
 * Hosts one quiz page in the story pager: it reads story, page, playback mode, scope and analytics
 * arguments from its bundle, gets shared services from the Storyteller component when it is
 * constructed, and builds a QuizViewModel through PageViewModelFactory. The view is inflated into
 * EngagementBinding. A QuizPageRenderer is then built over it and fed by view-lifecycle flows for
 * playing state, answers, selection and timer signals. Registration with the page navigator is
 * tied to onResume and onPause, so navigation callbacks arrive only while the page is resumed. The
 * background image load sets playingState, which in turn drives the engagement overlay.
 */
package com.torsano.ui.pager.pages

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import coil.request.ErrorResult
import coil.request.SuccessResult
import com.torsano.data.ClipsScope
import com.torsano.data.NavigationAware
import com.torsano.data.PageNavigator
import com.torsano.data.ScopeId
import com.torsano.data.ScopeManager
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.data.StoryDataSource
import com.torsano.data.StorytellerScopeManager
import com.torsano.data.AppScope
import com.torsano.databinding.EngagementBinding
import com.torsano.databinding.QuizUiTextBinding
import com.torsano.databinding.StorytellerQuizUiSummaryBinding
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.PlaybackModeLookup
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.ImageLoadListener
import com.torsano.ui.common.MediaPreloader
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ui.pager.pages.quizui.QuizPageRenderer
import com.torsano.ui.util.FocusNavigator
import com.torsano.ui.util.FocusNavigatorSource
import dagger.internal.Provider
import java.util.HashMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class QuizPageFragment : Fragment(), NavigationAware, PagerCallbacks {
    private val st: String by lazy { param(ARG_STORY_ID, "storyId") }
    private val pageIdLazy: String by lazy { param(ARG_PAGE_ID, "pageId") }
    private val playbackmode: PlaybackMode by lazy {
        PlaybackModeLookup.fromMode(param(ARG_PLAYBACK_MODE, "playbackMode"))
    }
    /**
     * Only the four known scope types are accepted; a missing extra or any other Parcelable throws
     * IllegalStateException on first access.
     */
    private val scopeId: ScopeId by lazy {
        val scopeParcelable = BundleCompat.getParcelable(requireArguments(), ARG_SCOPE_ID, Parcelable::class.java)
        when (scopeParcelable) {
            is ClipsScope,
            is StoriesScope,
            is SearchScope,
            is AppScope ->
                scopeParcelable as ScopeId

            else ->
                throw IllegalStateException("Bundle missing required extra: [scopeId] ARG_SCOPE_ID")
        }
    }
    /**
     * Optional: this is null when the extra is absent or is not a Map, and that null is passed
     * straight on to the page view model factory.
     */
    private val what: Map<String, String?>? by lazy {
        BundleCompat.getSerializable(
            requireArguments(),
            ARG_ANALYTICS_CONTEXT,
            HashMap::class.java,
        ) as? Map<String, String?>
    }
    /**
     * Shared with the parent fragment, so this page must be hosted inside a parent fragment or
     * requireParentFragment throws.
     */
    internal val storyViewModel: StoryPagerViewModel
            by viewModels({ requireParentFragment() })
    /**
     * Depends on datasourceManager, which the init block sets at construction, so this lazy always
     * finds it assigned; a manager that is not a StorytellerScopeManager makes the cast throw.
     */
    private val dataSourceScope: DataSourceScope by lazy {
        val datasourcemanager = datasourceManager as StorytellerScopeManager

        datasourcemanager.componentOf(scopeId)
    }
    private val storyDataSource: StoryDataSource by lazy { readStoryDataSource() }
    private lateinit var datasourceManager: ScopeManager
    private lateinit var modelFactory: PageEffectsProvider
    private lateinit var loadingManager: MediaPreloader
    private val helper: ContextThemeResolver by lazy { readViewModelHelper() }
    private val navigationInterceptor: PageNavigator by lazy { readNavigationInterceptor() }
    /**
     * The first access to this model builds the factory, which forces the argument lazies, the
     * parent's model and the scope acquisition all at once.
     */
    internal val pageViewModel: QuizViewModel
            by viewModels { modelFactoryArgs() }
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    internal var binding: EngagementBinding? = null
    private val activityListener: FocusNavigator? by lazy { readActivityListener() }
    internal lateinit var quizUI: QuizPageRenderer

    /**
     * Runs at construction, before any lazy above can be read, so every lazy that needs these
     * services finds them set.
     */
    init {
        val component = StorytellerComponents.getStorytellerComponent()
        datasourceManager = component.sessionProvider.get() as ScopeManager
        modelFactory = component.pagerProvider.get() as PageEffectsProvider
        loadingManager = component.mediaPreloader.get() as MediaPreloader
    }

    /**
     * Shared reader for required string extras; a missing key throws IllegalArgumentException
     * naming both the field and the key.
     */
    private fun param(key: String, name: String) = requireArguments().getString(key)
        ?: throw IllegalArgumentException("Bundle missing required extra: [$name] $key")

    private fun readViewModelHelper(): ContextThemeResolver {
        val datasourcecomponent = dataSourceScope as DataComponent
        val helper = datasourcecomponent.contextThemeResolver.get() as ContextThemeResolver

        return helper
    }

    private fun readStoryDataSource(): StoryDataSource {
        val pagerprovider = storyViewModel.storyPagerViewModel
        val dataSource = pagerprovider.dataSource

        return dataSource
    }

    private fun readNavigationInterceptor(): PageNavigator {
        val navigationInterceptor = storyViewModel.storyPagerViewModel.preloader.value

        return navigationInterceptor
    }

    private fun modelFactoryArgs(): ViewModelProvider.Factory =
        PageViewModelFactory(
            modelFactory,
            storyDataSource,
            storyViewModel,
            st,
            pageIdLazy,
            playbackmode.mode,
            dataSourceScope,
            what,
        )

    /**
     * Returns null when the host activity is not a FocusNavigatorSource, and the renderer then receives
     * null.
     */
    private fun readActivityListener(): FocusNavigator? {
        val activity = requireActivity() as? FocusNavigatorSource

        return activity?.state
    }

    /**
     * Wired as the renderer's onContinue action; it passes false to the story view model's share.
     */
    private fun dismissLoading() {
        pageViewModel.storyViewModel.share(false)
    }

    /**
     * Image results set playingState, and the overlay collector in onViewCreated reacts to that.
     */
    private fun onImageLoadSuccess(result: SuccessResult) {
        pageViewModel.playingState.value = true
    }

    private fun onImageLoadError(result: ErrorResult) {
        pageViewModel.playingState.value = false
    }

    fun getQuizUI(): QuizPageRenderer {
        return quizUI
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = EngagementBinding.inflate(inflater, container)

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Register with the navigator while the page is resumed.
        navigationInterceptor.observers.add(this)
        // Tells the renderer the question is visible; onPause undoes both steps in reverse order.
        getQuizUI().showQuestion(true)
        // The accessibility announcement is made only when the page actually has a question.
        if (pageViewModel.hasQuestion) {
            binding!!.root.announceForAccessibility(
                "Quiz question: ${pageViewModel.quiz.question}",
            )
        }
    }

    override fun onPause() {
        super.onPause()
        getQuizUI().showQuestion(false)
        navigationInterceptor.observers.remove(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the page view model follow this fragment's lifecycle rather than the view's.
        lifecycle.addObserver(pageViewModel)
        // Must be assigned before getQuizUI is called below, because reading the lateinit field
        // earlier throws.
        quizUI =
            QuizPageRenderer(
                binding!!,
                pageViewModel,
                helper,
                viewLifecycleOwner.lifecycleScope,
                activityListener,
            )
        quizUI.onContinue = { dismissLoading() }
        val quizUi = getQuizUI()
        // Summary pages get the summary layout, other pages the quiz text layout.
        if (pageViewModel.isSummary) {
            quizUi.summaryBinding =
                StorytellerQuizUiSummaryBinding.inflate(layoutInflater, binding!!.overlayContainer, true)
        } else {
            quizUi.questionBinding = QuizUiTextBinding.inflate(layoutInflater, binding!!.overlayContainer)
        }
        quizUi.showQuestion(false)
        // Collected on the view lifecycle scope, so collection stops with the view. takeIf yields
        // null when there is no question, which leaves the overlay untouched. With a question, a
        // successful image load (playing true) shows the overlay, and a load error hides it.
        pageViewModel.playingState
            .onEach { playing ->
                binding!!.overlayContainer.takeIf { pageViewModel.hasQuestion }?.isVisible = playing
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        loadBackgroundImage()

        // The flow is nullable, and nothing is collected when it is absent. A time-out re-shows the
        // question only while the page is resumed or on summary pages; a false value, or any other
        // page, is ignored.
        pageViewModel.answeredState?.onEach { answered ->
            if (answered && isResumed) {
                quizUI.showQuestion(true)
            } else if (answered && pageViewModel.isSummary) {
                quizUI.showQuestion(true)
            }
        }?.launchIn(viewLifecycleOwner.lifecycleScope)
        // Each emitted selection re-renders the question, which marks the chosen answer; answers
        // stay clickable only while the page is resumed. When the flow is absent nothing is
        // collected.
        pageViewModel.selectedAnswerId?.onEach {
            quizUI.showQuestion(isResumed)
        }?.launchIn(viewLifecycleOwner.lifecycleScope)
        // Every answer provided to the quiz re-renders the question the same way.
        pageViewModel.progressUpdateRequests.onEach {
            quizUI.showQuestion(isResumed)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onHide() {
        // Does nothing unless the page is resumed and the view still exists. It then forces a
        // relayout and reloads the background only if the image view has no drawable yet.
        if (!isResumed) return

        val binding = binding ?: return
        binding.root.requestLayout()
        binding.backgroundImage.requestLayout()
        if (binding.backgroundImage.drawable == null) {
            loadBackgroundImage()
        }
    }

    override fun onShow() {
        // Restarts the progress timer's count from zero each time the page is shown.
        pageViewModel.progressTimer.progress = 0L
    }

    /*
     Loads the quiz background into the engagement background image.
     */
    fun loadBackgroundImage() {
        val quiz = pageViewModel.quiz
        val imageView = binding!!.backgroundImage
        // Routes the loader's outcome to onImageLoadSuccess or onImageLoadError, which set
        // playingState.
        val imageLoadListener = ImageLoadListener(::onImageLoadSuccess, ::onImageLoadError)
        loadingManager.loadImage(imageView, quiz.background, imageLoadListener)
    }

    companion object {
        /**
         * Bundle keys read by param, scopeId and the analytics map.
         */
        private const val ARG_STORY_ID = "ARG_STORY_ID"
        private const val ARG_PAGE_ID = "ARG_PAGE_ID"
        private const val ARG_PLAYBACK_MODE = "ARG_PLAYBACK_MODE"
        private const val ARG_SCOPE_ID = "ARG_SCOPE_ID"
        private const val ARG_ANALYTICS_CONTEXT = "ARG_ANALYTICS_CONTEXT"
    }
}
