/*
 * Runs the normal ConstraintLayout pass, then moves two flagged children, a pinned top view and a
 * pinned bottom view, chosen by flags on FitOrOverlayLayoutParams. Each layout pass sorts the
 * children again. If the space below the top view fits the bottom view, the bottom view is
 * centered in that space. Otherwise the bottom view is lifted over the top view and most other
 * children move with it.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import kotlin.math.min
import kotlin.math.roundToInt

class FitOrOverlayConstraint @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : ConstraintLayout(context, attributeSet) {

    private var pinnedTopView: View? = null
    private var pinnedBottomView: View? = null
    /**
     * Children that are neither pinned view, rebuilt on every layout and moved only in the overlay
     * case.
     */
    private val overlayChildren: MutableList<View> = mutableListOf()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }

            // A parent that measures with unbounded height, such as a vertical scroll container,
            // makes measuring fail here.
            MeasureSpec.UNSPECIFIED ->
                throw IllegalArgumentException("Works only for constrained measurements")
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Cleared before the scan so that flags removed from a child since the last layout no
        // longer count.
        pinnedTopView = null
        pinnedBottomView = null
        overlayChildren.clear()
        for (child in children) {
            val layoutParams = child.layoutParams as? FitOrOverlayLayoutParams

            when {
                // If several children carry the same flag, the last one in child order wins, and a
                // child with both flags becomes the top view.
                layoutParams?.overlayTypeOne == true -> pinnedTopView = child
                layoutParams?.overlayTypeTwo == true -> pinnedBottomView = child
                else -> overlayChildren.add(child)
            }
        }

        // Without both pinned views nothing is moved and the plain constraint layout stands.
        val top = pinnedTopView ?: return
        val bottom = pinnedBottomView ?: return
        val overlap = (bottom.layoutParams as? FitOrOverlayLayoutParams)?.alwaysOverlay ?: false

        // Heights including vertical margins
        val topHeight = (top.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.let { top.height + it.topMargin + it.bottomMargin }!!
        val bottomHeight = (bottom.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.let { bottom.height + it.topMargin + it.bottomMargin }!!

        val horizontalFooterHeight = bottomHeight +
            ((top.layoutParams as? FitOrOverlayLayoutParams)?.flushBottomPadding ?: 0f).roundToInt()

        // Example: height 1000, top 600, bottom 200 and a top flushBottomPadding of 20.4, rounded
        // to 20, leave 180, so the bottom view moves down 90.
        val contentHeight = height - topHeight - horizontalFooterHeight

        // Enough room: center the bottom view in the free space; otherwise move it up over the
        // top view and shift the other children along with it
        if (contentHeight >= 0 && !overlap) {
            val translation = contentHeight / 2
            bottom.top += translation
            bottom.bottom += translation
        } else {
            // Puts the bottom view's lower edge at the smaller of this view's height and the top
            // view's bottom, less its own flushBottomPadding; with top.bottom 700, bottom.bottom
            // 950 and padding 0 this gives -250.
            val translation = (min(height, top.bottom) - bottom.bottom) -
                ((bottom.layoutParams as? FitOrOverlayLayoutParams)?.flushBottomPadding ?: 0f)
                    .roundToInt()
            bottom.bottom += translation
            bottom.top += translation

            for (it in overlayChildren) {
                // The cast is unchecked, so every remaining child needs FitOrOverlayLayoutParams
                // here.
                val overlap = it.layoutParams as FitOrOverlayLayoutParams
                // Type-three children stay where the constraint pass put them, and children
                // without either flag move whole.
                if (!overlap.overlayTypeThree && !overlap.overlayTypeFour) {
                    it.bottom += translation
                    it.top += translation
                }
                // Type-four children move only their top edge, so they grow or shrink by the
                // translation.
                if (overlap.overlayTypeFour) {
                    it.top += translation
                }
            }
        }
    }

    /**
     * Gives children inflated from XML the FitOrOverlayLayoutParams that onLayout reads.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams =
        FitOrOverlayLayoutParams(context, attrs)

    companion object
}
