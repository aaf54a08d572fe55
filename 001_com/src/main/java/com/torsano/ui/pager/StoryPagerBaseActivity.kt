/*
 * Base for the full-screen story pager activity. It checks the start args, sets up the ViewPager2
 * with its adapter, page transformer and scroller, and keeps the SDK's story player visibility in
 * step with the lifecycle. A shared counter tracks open players. onDestroy decrements the counter
 * and flushes this player session's ad summary. When the last player closes, it also sends and
 * clears every stored summary.
 */
package com.torsano.ui.pager

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.data.ScopeId
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.usecases.analytics.AdAnalyticsTracker
import com.torsano.ui.common.BaseActivity
import com.torsano.ui.common.setProgressTint
import com.torsano.ui.common.EdgeToEdge.enableEdgeToEdge
import com.torsano.ui.customviews.PagerHost
import com.torsano.ui.di.DataComponent
import com.torsano.ui.workarounds.clearPager
import java.util.UUID
import kotlinx.coroutines.launch

internal abstract class StoryPagerBaseActivity(
    @LayoutRes layoutResId: Int
) : BaseActivity(layoutResId), PagerHost {

    lateinit var storyPlayerVisibilityTracker: AtomicCounter

    /**
     * A fresh id for each player, set in onCreate; onDestroy uses it to find this player's ad
     * session summary.
     */
    var playerSessionId: String = ""

    /**
     * Set only once onCreate passes its start-args and finishing checks. While it is false, the
     * lifecycle callbacks return early, so an activity that finishes at once never touches
     * visibility, the counter or the summaries.
     */
    protected var started = false

    /**
     * These lazy properties cast this to StoryPagerActivity and require non-null start args, so
     * they must not be read before onCreate has checked those args.
     */
    protected val scope: ScopeId by lazy { requireNotNull((this as StoryPagerActivity).startArgs).scope }
    internal val playbackMode: PlaybackMode by lazy {
        requireNotNull((this as StoryPagerActivity).startArgs).playbackMode
    }
    val openedReason: OpenedReason by lazy { requireNotNull((this as StoryPagerActivity).startArgs).openedReason }
    val analyticsContext by lazy { (this as StoryPagerActivity).startArgs?.analyticsContext }

    /**
     * The scope's ad analytics tracker, which stores and sends the ad session summaries.
     */
    private val adSummaryTracker: AdAnalyticsTracker by lazy {
        ((this as StoryPagerActivity).scopeContainer as DataComponent).adAnalyticsTracker.get() as AdAnalyticsTracker
    }

    /**
     * Yields null when the pager's adapter is missing or is not a StoryPagerAdapter, which is why
     * callers such as onDestroy use ?. on it.
     */
    val pagerAdapter: StoryPagerAdapter?
        get() = (this as StoryPagerActivity).binding.pager.adapter as? StoryPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // RESULT_OK is the default; it is replaced by RESULT_CANCELED only when the activity
        // finishes because start args are missing.
        setResult(Activity.RESULT_OK)
        val activity = this as StoryPagerActivity
        if (activity.startArgs == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        if (isFinishing) {
            return
        }
        started = true
        // The count rises once per started player. With two pagers open it is 2, and the player
        // stays visible until both are destroyed.
        val counterValue = storyPlayerVisibilityTracker.counter.incrementAndGet()
        Storyteller.isStoryPlayerVisible = counterValue > 0

        // A fresh id for each player; onDestroy uses it to find this player's ad session summary.
        playerSessionId = UUID.randomUUID().toString()

        val binding = activity.binding
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        enableEdgeToEdge(binding.root)

        activity.binding.pager.also {
            // Keeps one page on each side of the current one alive.
            it.offscreenPageLimit = 1
            val duration =
                it.context.resources.getInteger(R.integer.storyteller_viewPager_transitionDuration)
            try {
                // Reflection swaps in a PagerScroller built with the transition duration from
                // resources.
                val scroller = ViewPager2::class.java.getDeclaredField("mScroller")
                scroller.isAccessible = true
                scroller.set(it, FixedDurationScroller(it.context, duration))
            } catch (e: Exception) {
                // the pager keeps its default scroll duration
            }
        }
        // The adapter gets the scope and playback mode, which are read lazily from the start args
        // checked above.
        activity.binding.pager.adapter = StoryPagerAdapter(
            scope = scope,
            playbackMode = playbackMode,
            fragmentActivity = activity
        )
        activity.binding.pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        activity.binding.pager.setPageTransformer(ZoomPageTransformer())
        // Tints the progress bar with the primary color of the active theme for the current UI
        // style.
        val primary = activity.storytellerStoriesDataSource.themeConfig.resolveTheme(this).colors.primary
        activity.binding.progressBar.setProgressTint(primary)
    }

    override fun onStop() {
        super.onStop()
        if (!started) return

        loggingService.logI("${this.javaClass.simpleName}: Lifecycle onStop")
        Storyteller.isStoryPlayerVisible = false
    }

    override fun onStart() {
        super.onStart()
        if (!started) return

        loggingService.logI("${this.javaClass.simpleName}: Lifecycle onStart pagerAdapter $pagerAdapter")
        Storyteller.isStoryPlayerVisible = true
    }

    override fun onResume() {
        super.onResume()
        if (!started) return

        loggingService.logI("${this.javaClass.simpleName}: Lifecycle onResume")
        (this as StoryPagerActivity).binding.root.setBackgroundColor(Color.BLACK)
        // Captures whether the previous resume job is still running before job is reassigned,
        // because resumeCoroutine receives that flag.
        val wasJobActive = job?.isActive ?: false
        job = lifecycleScope.launch {
            (this@StoryPagerBaseActivity as StoryPagerActivity).resumeCoroutine(wasJobActive)
        }
    }

    override fun onDestroy() {
        if (started) {
            val atomicCounter = storyPlayerVisibilityTracker.counter
            // The decrement is clamped at zero and written back, so an unmatched destroy cannot
            // leave the counter negative; for example, 0 becomes -1, and 0 is stored.
            val playerVisibilityCount = atomicCounter.decrementAndGet().coerceAtLeast(0)
            atomicCounter.set(playerVisibilityCount)
            Storyteller.isStoryPlayerVisible = playerVisibilityCount > 0

            val summaryService = adSummaryTracker
            val summaries =
                (summaryService.preferenceService as StorytellerPreferenceStore).getStoryAdSessionSummaries().toMutableList()
            // Only the summary for this player's session id is removed, saved back and sent; if
            // none matches, the store is left unchanged.
            val index = summaries.indexOfFirst { it.playerSessionId == playerSessionId }
            if (index >= 0) {
                val record = summaries.removeAt(index)
                (summaryService.preferenceService as StorytellerPreferenceStore).setStoryAdSessionSummaries(summaries)
                summaryService.reportSessionRecord(record)
            }

            // After the last player closes, any summaries left by other sessions are sent one by
            // one and the store is cleared, but only if some remain.
            if (storyPlayerVisibilityTracker.counter.get() == 0) {
                val allSummariesService = adSummaryTracker
                val store = allSummariesService.preferenceService as StorytellerPreferenceStore
                val remaining = store.getStoryAdSessionSummaries()
                if (remaining.isNotEmpty()) {
                    for (record in remaining) {
                        allSummariesService.reportSessionRecord(record)
                    }
                    store.clearStoryAdSessionSummaries()
                }
            }
            supportStartPostponedEnterTransition()
            val activity = this as StoryPagerActivity
            // Detaches the touch listener, empties the adapter list, applies the pager leak
            // workaround and marks playback inactive, all before super.onDestroy runs.
            activity.binding.pager.setOnTouchListener(null)
            pagerAdapter?.submitList(emptyList())
            activity.binding.pager.clearPager()
            activity.viewModel.isPlaybackHeld.value = true
        }
        super.onDestroy()
    }

    // finishes through the superclass implementation of finish()
    fun finishActivity() {
        super.finish()
    }

    companion object
}
