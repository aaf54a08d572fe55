/*
 * Shows a themed onboarding screen of gesture instructions and closes itself when its view model
 * posts an exit action. onCreate first reads the story id, scope and analytics map from the
 * launching intent. If that fails, it cancels and finishes before building any views. Otherwise it
 * builds the view hierarchy by hand, wires keyboard focus and applies colours, fonts, button
 * styling and icons from the active theme. The scope container, theme helper, data source and view
 * model are lazy values derived from startArgs, so none may be read before startArgs is set. An
 * observer registered between onStart and onStop feeds handleEvent, which finishes the screen and
 * collects dismiss request ids that onDestroy releases.
 */
package com.torsano.ui.onboarding

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.IntentCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.BundleCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.torsano.R
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeId
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.data.StoryDataSource
import com.torsano.data.StorytellerScopeManager
import com.torsano.databinding.OnboardingContentBinding
import com.torsano.databinding.PollContainerBinding
import com.torsano.ui.common.BaseActivity
import com.torsano.ui.common.EdgeToEdge.enableEdgeToEdge
import com.torsano.ui.common.setTextCase
import com.torsano.ui.common.setDrawable
import com.torsano.ui.common.setFont
import com.torsano.ui.customviews.clipToRoundedCorners
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.util.FocusNavigator
import com.torsano.ui.util.FocusOverlayView
import com.torsano.ui.util.ViewFocusItem
import javax.inject.Inject

/**
 * The layout id passed to BaseActivity is inflated again in onCreate, and that manually bound copy
 * is what becomes the content view.
 */
internal open class OnboardingActivity @Inject constructor() : BaseActivity(R.layout.storyteller_fragment_onboarding) {
    /**
     * Stays null until onCreate parses the intent, and stays null for the activity's whole life
     * when parsing fails.
     */
    private var startArgs: OnboardingActivityStartArgs? = null
    /**
     * Becomes true only on the successful path, after super.onCreate. onStart, onStop and
     * dispatchKeyEvent return early while it is false, so they never create the view model. The
     * view model's factory reads startStoryId, which would throw without start args.
     */
    private var argsParsed = false
    /**
     * Read lazily on first use; reading it when startArgs is null raises IllegalStateException
     * through error().
     */
    private val startStoryId by lazy { startArgs?.startStoryId ?: error("OnboardingActivity start args are unavailable") }
    private val analyticsContext by lazy { (startArgs ?: error("OnboardingActivity start args are unavailable")).analyticsContext }

    /**
     * Assigned at the top of onCreate, before the viewModels delegate can first build its factory.
     */
    lateinit var viewModelFactory: OnboardingContract

    /**
     * Holds the stable reference to the lambda for LiveData observation,
     * used as the argument for both observe and removeObserver.
     */
    private val eventObserver by lazy {
        Observer<OnboardingAction> { handleEvent(it) }
    }

    /**
     * Assigned only on the successful onCreate path; the failure path returns before this is set.
     */
    private lateinit var binding: PollContainerBinding

    /**
     * A getter rather than a stored value, so each read goes through binding and needs binding to
     * be initialised.
     */
    private val contentBinding get() = binding.contentBinding

    /**
     * Throws like startStoryId when start args are missing; createScopeContainer is its only
     * reader.
     */
    private val scope by lazy { startArgs?.scope ?: error("OnboardingActivity start args are unavailable") }
    private val scopeFactoryProvider by lazy { (StorytellerComponents.get() as StorytellerComponent).scopeManagerProvider }
    /**
     * Built once on first access, combining scope with the activity's instance tag; themeHelper, dataSource and the
     * view model factory all share this one container.
     */
    private val scopeContainer by lazy { createScopeContainer() }
    private val themeHelper by lazy { dataSource.themeConfig }
    private val dataSource by lazy { (scopeContainer as DataComponent).storyDataSource.get() as StoryDataSource }
    private val screenEvents by lazy { (StorytellerComponents.get() as StorytellerComponent).dismissRequestTrackerProvider.get() }
    /**
     * Collects dismiss request ids from Exit actions until onDestroy releases them; being a set, a
     * repeated id is stored and released once.
     */
    private val dismissedStoryIds = mutableSetOf<Long>()

    /**
     * Created on first access, which evaluates startStoryId, dataSource, scopeContainer and
     * analyticsContext in turn, so it must only be touched after startArgs is non-null.
     */
    private val viewModel: OnboardingViewModel by viewModels {
        OnboardingViewModelFactory(viewModelFactory, startStoryId, dataSource, scopeContainer, analyticsContext)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies are pulled from the component before super.onCreate so that logging is
        // available to the parsing catch block.
        val storytellerComponent = StorytellerComponents.get() as StorytellerComponent
        datasourceManager = storytellerComponent.scopeManagerProvider.get()
        loggingService = storytellerComponent.loggingServiceProvider.get()
        viewModelFactory = storytellerComponent.preloaderProvider.get()

        // Any exception while reading extras is logged and turns into null start args rather than
        // crashing the launch.
        val parsedArgs = try {
            // A missing story id throws here, which lands in the catch below like any other parse
            // failure.
            val storyId = intent.getStringExtra("ARG_STORY_ID")
                ?: throw IllegalArgumentException("Intent missing required extra: [storyId] ARG_STORY_ID")
            val parcelableExtra = IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", Parcelable::class.java)
            // Only known scope types are accepted; anything else falls back to the app scope
            val scope: ScopeId = when (parcelableExtra) {
                is ClipsScope -> parcelableExtra
                is StoriesScope -> parcelableExtra
                is SearchScope -> parcelableExtra
                is AppScope -> parcelableExtra
                else -> null
            } ?: AppScope
            // The analytics map is optional: no extras gives null. The cast assumes the serialized
            // HashMap holds only String keys and values.
            @Suppress("UNCHECKED_CAST")
            val analyticsContext = if (intent.extras == null) {
                null
            } else {
                BundleCompat.getSerializable(intent.extras!!, "ARG_ANALYTICS_CONTEXT", HashMap::class.java) as Map<String, String>?
            }
            OnboardingActivityStartArgs(storyId, scope, analyticsContext)
        } catch (e: Exception) {
            loggingService.error("Failed to parse OnboardingActivity start args", e, "OnboardingActivity")
            null
        }
        startArgs = parsedArgs
        // On failure super.onCreate gets null so no saved state is restored, and the caller sees
        // RESULT_CANCELED.
        if (parsedArgs == null) {
            super.onCreate(null)
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // The enter animation is set before super.onCreate; the -1 exit argument is passed through
        // unchanged.
        overridePendingTransition(R.anim.storyteller_slide_up, -1);
        super.onCreate(savedInstanceState)
        argsParsed = true

        // Inflated without a parent; the root and the container are then bound by id instead of
        // through the generated inflate.
        val inflatedView = layoutInflater.inflate(R.layout.storyteller_fragment_onboarding, null, false)
        val containerView = ViewBindings.findChildViewById<View>(inflatedView, R.id.storyteller_onboarding_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    inflatedView.resources.getResourceName(R.id.storyteller_onboarding_container)
            )

        // Looks up a required child of the container, failing with the missing view's resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(containerView, id)
                ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(id))

        val backGestureIconView = requireChild<AppCompatImageView>(R.id.storyteller_onboarding_backGesture_iconView)
        val backGestureSubTitleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_backGesture_SubTitleView)
        val backGestureTitleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_backGesture_titleView)
        // Optional views are looked up but not bound
        ViewBindings.findChildViewById<Barrier>(containerView, R.id.storyteller_onboarding_barrier)
        val forwardGestureIconView = requireChild<AppCompatImageView>(R.id.storyteller_onboarding_forwardGesture_iconView)
        val forwardGestureSubTitleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_forwardGesture_SubTitleView)
        val forwardGestureTitleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_forwardGesture_titleView)
        ViewBindings.findChildViewById<LinearLayoutCompat>(containerView, R.id.storyteller_onboarding_gestures_text_container)
        ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_button_top)
        ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_end)
        ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_gesture_icon_end)
        ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_gestures_text_bottom)
        ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_gestures_text_top)
        ViewBindings.findChildViewById<Guideline>(containerView, R.id.storyteller_onboarding_guideline_start)
        val moveGestureIconView = requireChild<AppCompatImageView>(R.id.storyteller_onboarding_moveGesture_iconView)
        val moveGestureSubTitleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_moveGesture_SubTitleView)
        val moveGestureTitleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_moveGesture_titleView)
        val pauseGestureIconView = requireChild<AppCompatImageView>(R.id.storyteller_onboarding_pauseGesture_iconView)
        val pauseGestureSubTitleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_pauseGesture_SubTitleView)
        val pauseGestureTitleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_pauseGesture_titleView)
        val startBtn = requireChild<AppCompatButton>(R.id.storyteller_onboarding_startBtn)
        requireChild<CardView>(R.id.storyteller_onboarding_startBtn_container)
        val subTitleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_subTitleView)
        val titleView = requireChild<AppCompatTextView>(R.id.storyteller_onboarding_titleView)

        // Arguments are positional, so their order must match the binding's constructor:
        // container, then back, forward, move and pause gesture views, then the button and the two
        // headline views.
        val contentBinding = OnboardingContentBinding(
            containerView as FrameLayout,
            backGestureIconView, backGestureSubTitleView, backGestureTitleView,
            forwardGestureIconView, forwardGestureSubTitleView, forwardGestureTitleView,
            moveGestureIconView, moveGestureSubTitleView, moveGestureTitleView,
            pauseGestureIconView, pauseGestureSubTitleView, pauseGestureTitleView,
            startBtn, subTitleView, titleView
        )
        // The inflated root is cast to LinearLayout and the container to FrameLayout; a layout
        // with other root types fails with ClassCastException.
        binding = PollContainerBinding(inflatedView as LinearLayout, contentBinding)
        setContentView(binding.root)

        // The focus highlight drawable is chosen to contrast with the screen: a dark background
        // gets the dark-background overlay.
        keyboardHelper?.apply {
            val focusBackgroundId = if (this@OnboardingActivity.isDarkBackground())
                R.drawable.focus_overlay_dark_background
            else
                R.drawable.focus_overlay_light_background
            this@apply.overlay = FocusOverlayView(this@OnboardingActivity, focusBackgroundId)
        }

        // Default focus is disabled across the whole container, so keyboard navigation reaches
        // only the items registered next, here just the start button.
        if (keyboardHelper != null) {
            FocusNavigator.disableFocusRecursive(binding.contentBinding.root)
        }

        keyboardHelper?.apply {
            binding.contentBinding.storytellerOnboardingStartBtn.let {
                this.addItem(ViewFocusItem(it))
            }
        }

        // Up to API 34 the shared edge-to-edge helper handles insets. On newer releases only the
        // status bar icon style is set: light bars when the background is not dark.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge(binding.root)
        } else {
            val windowInsetsController =
                WindowCompat.getInsetsController(window, window.decorView);
            windowInsetsController.isAppearanceLightStatusBars = !isDarkBackground()
        }

        // Phones stretch the window to fill the screen; tablets keep whatever size the window
        // already has.
        if (!resources.getBoolean(R.bool.storyteller_isTablet)) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The click posts StartPager carrying the view model's story id; eventObserver turns it
        // into finish() while the activity is started.
        contentBinding.storytellerOnboardingStartBtn.setOnClickListener {
            val viewModel = viewModel
            viewModel.exitLiveData.value = StartPager(viewModel.startStoryId)
        }

        val themeHelper = themeHelper
        // The active theme is resolved from this context and the helper's list view style, and
        // supplies colours, fonts, button settings and icons below.
        val theme = themeHelper.resolveTheme(this)
        val instructions = theme.instructions

        contentBinding.apply {
            root.setBackgroundColor(instructions.backgroundColor)

            // Headings take the heading color and font; the heading text case goes to the title only
            val headings = listOf(
                storytellerOnboardingTitleView,
                storytellerOnboardingBackGestureTitleView,
                storytellerOnboardingForwardGestureTitleView,
                storytellerOnboardingMoveGestureTitleView,
                storytellerOnboardingPauseGestureTitleView
            )
            val subheadings = listOf(
                storytellerOnboardingSubTitleView,
                storytellerOnboardingBackGestureSubTitleView,
                storytellerOnboardingForwardGestureSubTitleView,
                storytellerOnboardingMoveGestureSubTitleView,
                storytellerOnboardingPauseGestureSubTitleView
            )
            headings.forEach { heading ->
                heading.setTextColor(instructions.headingColor)
                heading.setFont(instructions.headingFont)
            }
            // Only the main title gets the heading text case; the gesture headings keep their text
            // as written.
            storytellerOnboardingTitleView.setTextCase(instructions.headingTextCase)

            subheadings.forEach { subheading ->
                subheading.setTextColor(instructions.subheadingColor)
                subheading.setFont(theme.font)
            }

            // Apply body font to remaining text (e.g., buttons)
            listOf(
                storytellerOnboardingStartBtn
            ).forEach {
                // The start button gets the body font here and again in the button styling block
                // below.
                it.setFont(theme.font)
            }
        }

        // Button styling
        val buttons = theme.buttons
        contentBinding.apply {
            // The corner radius is theme dp converted to pixels; for example, 8 dp at a density of
            // 2.0 gives 16f px.
            val cornerRadiusPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                buttons.cornerRadius.toFloat(),
                resources.displayMetrics
            )
            val backgroundColor = instructions.button.backgroundColor
            val textColor = instructions.button.textColor
            val textCase = buttons.textCase
            listOf(
                storytellerOnboardingStartBtn
            ).forEach {
                it.setFont(theme.font)
                it.setBackgroundColor(backgroundColor)
                it.setTextColor(textColor)
                it.setTextCase(textCase)
                it.clipToRoundedCorners(cornerRadiusPx)
            }
        }


        // Icons are matched to views by index, so the array order back, forward, move, pause must
        // stay aligned with the when branches.
        val iconUrls = theme.instructions.icons
        contentBinding.run {
            arrayOf(
                storytellerOnboardingBackGestureIconView,
                storytellerOnboardingForwardGestureIconView,
                storytellerOnboardingMoveGestureIconView,
                storytellerOnboardingPauseGestureIconView
            ).forEachIndexed { index, imageView ->
                when (index) {
                    0 -> imageView.setDrawable(iconUrls.back)
                    1 -> imageView.setDrawable(iconUrls.forward)
                    2 -> imageView.setDrawable(iconUrls.move)
                    3 -> imageView.setDrawable(iconUrls.pause)
                }
            }
        }

    }

    /**
     * Observing from onStart with one stable observer instance lets onStop remove exactly the same
     * observer.
     */
    final override fun onStart() {
        super.onStart()
        if (!argsParsed) return
        viewModel.exitLiveData.observe(this, eventObserver)
    }

    /**
     * Removing the observer stops exit actions from reaching handleEvent while the activity is not
     * started.
     */
    final override fun onStop() {
        super.onStop()
        if (!argsParsed) return
        viewModel.exitLiveData.removeObserver(eventObserver)
    }

    final override fun onDestroy() {
        // Runs on the failure path too, where the set is empty. The bound reference still resolves
        // screenEvents before iterating.
        super.onDestroy()
        dismissedStoryIds.forEach(screenEvents::releaseRequest)
        dismissedStoryIds.clear()
    }
    /**
     * StartPager closes with -1 passed for both transition arguments. Exit first records its
     * dismiss request id when one is present, then slides the screen down.
     */
    private fun handleEvent(event: OnboardingAction) {
        when (event) {
            is StartPager -> {
                finish()
                overridePendingTransition(-1, -1)
            }
            is Exit -> {
                event.dismissRequestId?.let(dismissedStoryIds::add)
                finish()
                overridePendingTransition(-1, R.anim.storyteller_slide_down)
            }
        }
    }

    /**
     * After a successful parse, the focus navigator sees each key first; if it returns true, the
     * default dispatch is skipped. With no navigator, the default dispatch always runs.
     */
    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (!argsParsed) return super.dispatchKeyEvent(event)
        return keyboardHelper?.dispatchKeyEvent(event) ?: false || super.dispatchKeyEvent(event)
    }

    /**
     * The scope manager builds the container for this activity's scope and instance tag; it is called
     * once through the scopeContainer lazy.
     */
    /**
     * The screen is painted with the instructions background colour, so its luminance decides
     * whether the background counts as dark.
     */
    private fun isDarkBackground(): Boolean {
        val theme = themeHelper.resolveTheme(this)
        return ColorUtils.calculateLuminance(theme.instructions.backgroundColor) < 0.5
    }

    private fun createScopeContainer() =
        (scopeFactoryProvider.get() as StorytellerScopeManager).acquire(scope, instanceTag)

    companion object
}
