/*
 * Draws a yellow text overlay on the story pager that shows the active story and page ids, their
 * positions, the mute flag, and the ViewPager2 position and item count. Three view-model flows are
 * collected in the given lifecycle scope, and each emission calls invalidateSelf; a
 * PageIndicatorCallback is also registered on the pager. draw reads only the current values, so it
 * always shows the state at draw time.
 */
package com.torsano.ui.debugtools

import android.graphics.Canvas
import android.graphics.Color
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewpager2.widget.ViewPager2
import com.torsano.ui.pager.StoryPagerActivityViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PagerDebugOverlay(
    private val pagerViewModel: StoryPagerActivityViewModel,
    private val viewPager: ViewPager2,
    scope: LifecycleCoroutineScope,
) : TextOverlayDrawable() {
    /**
     * Overrides the ratios that the base TextOverlayDrawable declares for text size and horizontal
     * margin.
     */
    override val textSizeRatio = 0.2f
    override val horizontalMarginRatio = 0.3f

    init {
        textPaint.color = Color.YELLOW
        textColor = Color.YELLOW

        // Emitted values are ignored, and each emission only schedules a redraw; collection stops
        // when the scope is cancelled.
        pagerViewModel.storyState.activeStoryState.onEach {
            invalidateSelf()
        }.launchIn(scope)
        pagerViewModel.storyState.activeStoryPagesFlow.onEach {
            invalidateSelf()
        }.launchIn(scope)

        pagerViewModel._isMuted.onEach {
            invalidateSelf()
        }.launchIn(scope)

        viewPager.registerOnPageChangeCallback(PageIndicatorCallback(this))
    }


    override fun draw(canvas: Canvas) {
        cursorY = textSize

        // The line labelled Transition shows the isMuted value.
        canvas.drawLine("Transition  ${pagerViewModel._isMuted.value} ")
        canvas.drawLine("Current ids " +
                    "${pagerViewModel.storyState.activeStoryState.value?.id?.take(10)}" +
                    "/${pagerViewModel.storyState.activeStoryPagesFlow.value?.id?.take(13)}"
        )
        canvas.drawLine("Current idx " + run {

                val story = pagerViewModel.storyState.activeStoryState.value
                val storyIndex = story?.let {
                    // indexOf plus one gives a position counted from one, so the third story shows
                    // 3; a story that is not in storiesState shows 0.
                    pagerViewModel.storyState.storiesState.value.indexOf(story) + 1
                }

                val storyPage = pagerViewModel.storyState.activeStoryPagesFlow.value
                val postIndex = storyPage?.let {
                    pagerViewModel.storyState.getPageIndex(it)
                }
                "$storyIndex/$postIndex"
            }
        )

        // These values come from the pager itself, so they can be checked against the view-model
        // indices above; a pager with no adapter shows a null count.
        canvas.drawLine("Current pager idx ${viewPager.currentItem}")
        canvas.drawLine("Current pager count ${viewPager.adapter?.itemCount}")
    }
}
