/*
 * Draws a node's content scaled uniformly about its center by the current value of a Float state,
 * which is read inside each draw call.
 */
package com.torsano.ui.util

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** Effectively an inlined Lambda */
class ScaledContentDrawer(val state: State<Float>) : Function1<ContentDrawScope, Unit> {
    override fun invoke(contentScope: ContentDrawScope) {
        val scale = state.value
        val center = contentScope.center
        with(contentScope.drawContext) {
            val size = size
            canvas.save()
            try {
                transform.scale(scale, scale, center)

                contentScope.drawContent()
            } finally {
                canvas.restore()
                // Puts back the size captured before the transform, so later drawing in this scope
                // sees the original size.
                this.size = size
            }

        }
    }
}
