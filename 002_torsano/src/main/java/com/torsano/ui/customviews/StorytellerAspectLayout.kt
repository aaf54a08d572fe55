/*
 * Measures children into a box of fixed aspect ratio, driven by one side of the incoming specs,
 * then reports a size clipped to the parent's limits. While measuring, it can resize tagged nested
 * TextViews relative to the box height, blocking requestLayout so those changes do not start
 * another pass. onMeasure writes offsetX and offsetY, and onLayout reads them to shift children,
 * so each layout uses the offsets from the latest measure.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import com.torsano.R

/**
 * Customized subclass of [FrameLayout] used to manage children views and provide some simple scaling effects. This also
 * propagates scale values to all nested TextView elements it contains for proper fonts scaling.
 *
 * Children are shifted by [offsetX] and [offsetY] when this layout is scaling; [shiftCondition] controls those values.
 * Children whose [AspectLayoutParams] have fixedLocation set are not shifted.
 *
 * Set [aspectRatio] to any value > 0 to maintain set aspect ratio of this element.
 * Use [scaleMode] to change which dimension of the view acts as the driver of scale.
 */
class StorytellerAspectLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** The dimension of this view which controls the scale.
     * ```
     * sScaleFromWidth -- the width defines the size of this view.
     * sScaleFromHeight -- the height defines the size of this view.
     * sScaleFromSmaller -- controlling dimension depends on the aspect ratio of views (see [aspectRatio]).
     * sScaleFromBigger -- controlling dimension depends on the aspect ratio of views (see [aspectRatio]).
     * ```
     * Default: [sScaleFromWidth].
     */
    var scaleMode = sScaleFromWidth
        set(value) {
            field = value
            // Each setter asks for a new layout so that onMeasure recomputes child sizes and
            // offsets with the new value.
            requestLayout()
        }

    /** If you want to change the text scaling implementation.
     * Default: `true`.
     */
    var scaleNestedTextViews = true

    /** Specifies under which shiftCondition this layout is displaced with respect to its parent layout.
     *
     * ```
     * sShiftNever -- never, the offsets stay 0.
     * sShiftWhenSmaller -- when scale node affected by the layout is larger than it should be (i.e. will overlap or be cropped).
     * sShiftAlways -- always [1].
     * ```
     * Default: [sShiftWhenSmaller].
     *
     * [1] Calculated as half of the difference between how much space the scaled node takes and how much is allowed.
     */
    var shiftCondition = sShiftWhenSmaller

    /** Stores the shift [px] along `x` the difference in size between the expected and assigned region sizes. */
    private var offsetX = 0

    /** Stores the shift [px] along `y` the difference in size between the expected and assigned region sizes. */
    private var offsetY = 0

    /** Set desired aspect ratio w/h for this element. This only works when dimension match parent constraints allow for scale.
     * Values <= 0 mean no aspect ratio is kept.
     */
    var aspectRatio: Float = -1f
        set(value) {
            field = value
            requestLayout()
        }

    /** When doing layout text scaling calls [requestLayout] which is calling [onMeasure] creating a nice loop.
     * This variables solves that.
     */
    private var suppressLayout = false

    /**
     * Attributes missing from XML fall back to a ratio of -1 (no aspect kept) and to 0 for both
     * modes, which means sScaleFromWidth and sShiftNever. The aspectRatio and scaleMode setters
     * run here, so requestLayout is called during construction.
     */
    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, com.torsano.R.styleable.StorytellerAspectLayout)

            aspectRatio = ta.getFloat(R.styleable.StorytellerAspectLayout_ratio, -1f)
            scaleMode = ta.getInt(R.styleable.StorytellerAspectLayout_scaleMode, 0)
            shiftCondition = ta.getInt(R.styleable.StorytellerAspectLayout_shiftCondition, 0)
        }
    }

    /**
     * Both overrides give every inflated or default child AspectLayoutParams, whose fixedLocation
     * onLayout reads; a child added with other params is moved like one without fixedLocation.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams = AspectLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams = AspectLayoutParams()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring through FrameLayout first means that the early return below, or an aspectRatio
        // <= 0, leaves FrameLayout's own size and child measurements in place.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Cache what modes were set for width and height.
        val widthSpecSize = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ||
            MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST
        ) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            // UNSPECIFIED gives no size, so half of Int.MAX_VALUE serves as a large finite bound
            // that the ratio math and the coerceAtMost calls below can still compare against.
            Int.MAX_VALUE / 2 // Half of allowed integer
        }
        val heightSpecSize = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ||
            MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
        ) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            Int.MAX_VALUE / 2
        }

        // Let's forcefully figure out width and height which we can reduce in order to fit the aspect ratio.
        val widthFixed = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        // Only EXACTLY sides keep their spec size at the end; AT_MOST sides may shrink to the
        // aspect box.
        val heightFixed = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY

        // Invalid situations, currently we cannot do anything here.
        if (widthSpecSize == 0 || heightSpecSize == 0) return

        // When we need to scale.
        if (aspectRatio > 0) {
            // Figure out what mode we are in.
            val realScaleMode = when {
                // Bigger and Smaller resolve to width or height by comparing the available ratio
                // with aspectRatio. Example: 1000x2000 with aspectRatio 0.75 gives 0.5 < 0.75.
                // sScaleFromBigger then drives from height (box 1500x2000, wider than the space),
                // and sScaleFromSmaller drives from width (box 1000x1333, which fits).
                scaleMode == sScaleFromBigger && widthSpecSize.toFloat() / heightSpecSize < aspectRatio -> sScaleFromHeight
                scaleMode == sScaleFromBigger -> sScaleFromWidth
                scaleMode == sScaleFromSmaller && widthSpecSize.toFloat() / heightSpecSize < aspectRatio -> sScaleFromWidth
                scaleMode == sScaleFromSmaller -> sScaleFromHeight
                else -> scaleMode
            }

            // Desired dimensions for children.
            val childWidth: Int
            val childHeight: Int

            // Depending on different parameter. Also, we may need to modify text size with respect to the scale.
            when (realScaleMode) {
                sScaleFromWidth -> {
                    // toInt truncates, so 1000 / 0.75 = 1333.33 becomes 1333.
                    childHeight = (widthSpecSize / aspectRatio).toInt()
                    childWidth = widthSpecSize
                }

                sScaleFromHeight -> {
                    childWidth = (heightSpecSize * aspectRatio).toInt()
                    childHeight = heightSpecSize
                }

                else -> {
                    // Reached for any scaleMode outside 0..3, because the public setter and the
                    // XML attribute accept any Int; the exception escapes onMeasure.
                    throw IllegalStateException("Illegal value of scaleMode: $scaleMode")
                }
            }

            if (scaleNestedTextViews) {
                // Text sizes are set before the children are measured, so those measurements use
                // the new sizes; childHeight is the scale factor for every tagged TextView.
                scaleChildTextViews(childHeight)
            }

            // Each non-GONE child is measured against an EXACTLY spec of the aspect box, combined
            // with its own layout params and this view's padding.
            measureChildren(
                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
            )

            // A positive difference means the aspect box is larger than the available space on
            // that side; in the example above, scaling from height gives widthDifference 1500 -
            // 1000 = 500.
            val heightDifference = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) 0 else childHeight - heightSpecSize
            val widthDifference = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) 0 else childWidth - widthSpecSize

            // No branch matches other values, so an unknown shiftCondition keeps the offsets from
            // the previous measure pass.
            when (shiftCondition) {
                sShiftWhenSmaller -> { // When we shrink, we need to congregate space.
                    // Only overflow shifts children: 500 gives offsetX 250, which centres the
                    // 1500-wide box in 1000 px, while a box smaller than the space gives 0.
                    offsetX = ((widthDifference) / 2).coerceAtLeast(0)
                    offsetY = ((heightDifference) / 2).coerceAtLeast(0)
                }

                sShiftNever -> {
                    offsetX = 0
                    offsetY = 0
                }

                sShiftAlways -> {
                    // Negative differences are kept here, so a smaller box moves children right or
                    // down by half the gap; for example, 1000x1333 in 1000x2000 gives offsetY
                    // -333.
                    offsetX = widthDifference / 2
                    offsetY = heightDifference / 2
                }
            }

            // When the side is not EXACTLY, the box is clipped to the limit, so an AT_MOST height
            // of 2000 with a 1333 box reports 1333.
            val widthFinal = if (widthFixed) widthSpecSize else childWidth.coerceAtMost(widthSpecSize)
            val heightFinal = if (heightFixed) heightSpecSize else childHeight.coerceAtMost(heightSpecSize)

            setMeasuredDimension(widthFinal, heightFinal)
        } else {
            offsetX = 0
            offsetY = 0
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout positions the children first. Each child not marked fixedLocation is then
        // laid out again, moved by minus the offsets, so positive offsets pull it left and up.
        super.onLayout(changed, left, top, right, bottom)
        // Apply offset in case this is an aspect changing element.
        children.forEach { child ->
            if ((child.layoutParams as? AspectLayoutParams)?.fixedLocation != true) {
                child.layout(
                    child.left - offsetX,
                    child.top - offsetY,
                    child.right - offsetX,
                    child.bottom - offsetY
                )
            }
        }
    }

    override fun requestLayout() {
        if (!suppressLayout) {
            // Requests made while suppressLayout is set, such as those a TextView passes up from
            // setTextSize, are dropped here and never reach the parent.
            super.requestLayout()
        }
    }

    /** Performs scaling of text elements throughout the user interface. */
    private fun scaleChildTextViews(childHeight: Int) {
        // First make a map. First we do that because when we hit text view we cannot continue traversal.
        val textViewMap = LinkedHashMap<TextView, Float>()
        collectPercentTextViews(this, textViewMap)

        // Apply scaling only once.
        suppressLayout = true
        // Runs while onMeasure is in progress, so the requests raised by the size changes are
        // swallowed instead of scheduling another pass.
        applyTextScale(textViewMap, childHeight)
        suppressLayout = false
    }

    companion object {
        /** For [scaleMode] - always width defines the size.*/
        const val sScaleFromWidth = 0

        /** For [scaleMode] - always height defines the size. */
        const val sScaleFromHeight = 1

        /** For [scaleMode] - always the bigger dimension's derivative defines the size. */
        const val sScaleFromBigger = 2

        /** For [scaleMode] - always the smaller dimension's derivative defines the size. */
        const val sScaleFromSmaller = 3

        /** For [shiftCondition] - always no shift. */
        const val sShiftNever = 0

        /** For [shiftCondition] - shift when scale node requires more space than it is allowed. */
        const val sShiftWhenSmaller = 1

        /** For [shiftCondition] - always shift. */
        const val sShiftAlways = 2

        /** Collects all the text nodes in layout of [group] type.
         * When the appropriate tag [R.id.storyteller_tag_font_percent_size] exists, we interpret the value as [Float] or [String] and store in a [map]
         * which then we use to resize [TextView] elements.
         */
        private fun collectPercentTextViews(group: ViewGroup, map: LinkedHashMap<TextView, Float>) {
            // ViewGroups are searched recursively, so TextViews at any depth are found, in
            // depth-first order.
            for (child in group.children) {
                if (child is TextView) {
                    val someTag = child.getTag(R.id.storyteller_tag_font_percent_size)

                    val tag: Float? = if (someTag is String) {
                        // A String tag is parsed once and written back as a Float, so later passes
                        // take the Float branch; a non-numeric String makes toFloat throw.
                        someTag.toFloat().apply {
                            child.setTag(R.id.storyteller_tag_font_percent_size, this)
                        }
                    } else if (someTag is Float) {
                        someTag
                    } else {
                        null
                    }

                    // TextViews with no tag, or with a tag of another type, keep their current
                    // text size.
                    if (tag != null) {
                        map[child] = tag
                    }
                } else if (child is ViewGroup) {
                    collectPercentTextViews(child, map)
                }
            }
        }

        /** Sets the text size of every element of [textViewMap], in pixels, to its ratio times [scaleFactor].
         */
        private fun applyTextScale(textViewMap: MutableMap<TextView, Float>, scaleFactor: Int) {
            // The tag is a fraction of the aspect box height: a ratio of 0.05 with childHeight
            // 1333 gives 66.65 px.
            textViewMap.forEach { (textView, ratio) ->
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, ratio * scaleFactor
                )
            }
        }
    }
}
