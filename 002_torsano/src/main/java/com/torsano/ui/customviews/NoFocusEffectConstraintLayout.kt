/*
 * Drops the focused flag from this layout's drawable state whenever it holds focus, and passes
 * every other state through unchanged.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** [ConstraintLayout] that leaves android:state_focused out of its drawable state while it is focused,
 * so no focus effect is drawn.
 */
class NoFocusEffectConstraintLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace)
        if (isFocused) {
            // filter builds a new array that keeps every other entry in its original order.
            return drawableState.filter { it != android.R.attr.state_focused }.toIntArray()
        }

        return drawableState
    }
}
