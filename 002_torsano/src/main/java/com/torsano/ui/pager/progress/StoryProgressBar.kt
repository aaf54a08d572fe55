/*
 * Draws one segment per page, separated by a fixed spacing: segments before `section` are fully
 * filled, the current one is filled by `progress`, and the rest show only the track. Setting
 * `pageCount` or resizing computes `segmentWidth`, which `setSegmentBounds` uses to place the two
 * shared drawables before each draw in `onDraw`. Changes to `progress` and `section` trigger a
 * redraw. While `paused` is set, the `progress` setter drops forward jumps.
 */
package com.torsano.ui.pager.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torsano.R
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost

/**
 * Android View that provides Stories like progress indicator.
 *
 * The progress can be controlled as per page's [progress] and the state of the [section].
 *
 * Uses [progressDrawable] for the filled part of the segments and [trackDrawable]
 * for the track behind them.
 */
internal class StoryProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Both drawables are shared by all segments, and `setSegmentBounds` moves them before every
     * draw call.
     */
    private val progressDrawable =
        ContextCompat.getDrawable(context, R.drawable.storyteller_bg_story_page_progress)!!
    private val trackDrawable =
        ContextCompat.getDrawable(context, R.drawable.storyteller_bg_story_page_progress_track)!!

    private val spacing: Int =
        resources.getDimensionPixelSize(R.dimen.storyteller_progressIndicator_spacing)
    /**
     * Within this class, only the `progress` setter clears this flag.
     */
    var paused: Boolean = false // Flag to determine the progressbar must be paused or not

    /**
     * Holds the progress of the current section page.
     */
    var progress: Float = 0F
        set(value) {
            // Values outside 0..1 are dropped without changing state or redrawing.
            if (value < 0 || value > 1) return
            // Any value behind the current one also passes the check, since the difference is
            // negative. For example, at 0.5 a value of 0.51 is accepted and un-pauses the bar,
            // while 0.6 is ignored.
            when (paused) {
                // While paused, only a value less than 0.016 ahead of the current progress is
                // accepted, and accepting it un-pauses the bar.
                true -> when (value - field < 0.016F) {
                    true -> paused = false
                    else -> return
                }
                else -> {}
            }
            field = value
            invalidate()
        }

    private var segmentWidth = 0F
    /**
     * Updates page count of this progress-bar.
     */
    var pageCount: Int = 0
        set(value) {
            field = value
            // Before layout `width` is 0, so this value holds only once `onSizeChanged` runs. For
            // example, width 300 with 3 pages and spacing 6 gives (300 - 12) / 3 = 96.
            segmentWidth = when {
                // Without pages there are no segments to size
                pageCount <= 0 -> 0F
                else -> (width - (pageCount - 1) * spacing).toFloat() / pageCount
            }
        }

    /**
     * Holds the section associated with this progress bar.
     */
    var section = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        segmentWidth = when {
            // Without pages there are no segments to size
            pageCount <= 0 -> 0F
            else -> (w - (pageCount - 1) * spacing).toFloat() / (pageCount)
        }
    }

    /**
     * Render the progress segments on the canvas.
     */
    override fun onDraw(canvas: Canvas) {
        // Draw the segments before active
        for (i in 0..<section) {
            progressDrawable.setSegmentBounds(i, 1F)
            progressDrawable.draw(canvas)
        }

        // Draw active progress bar for the current section
        trackDrawable.setSegmentBounds(section, 1F)
        trackDrawable.draw(canvas)
        // The fill is drawn after the track so it sits on top of it.
        progressDrawable.setSegmentBounds(section, progress)
        progressDrawable.draw(canvas)

        // Draw the segments after active
        for (i in section + 1..<pageCount) {
            trackDrawable.setSegmentBounds(i, 1F)
            trackDrawable.draw(canvas)
        }
    }

    /**
     * Updates the bounds of the drawable to the given segment, filled by the given fraction.
     */
    private fun Drawable.setSegmentBounds(i: Int, fraction: Float) {
        // Segment i starts after i segments and i gaps. With width 96 and spacing 6, segment 2
        // starts at 204 and ends at 204 + 96 × fraction.
        val start = i * segmentWidth + (i * spacing)
        setBounds(
            start.roundToInt(),
            0,
            (start + segmentWidth * fraction.coerceAtMost(1F)).roundToInt(),
            height
        )
    }
}
