/*
 * Used as a draw lambda that checks the state on every draw; the content keeps its layout space
 * while its pixels are skipped.
 */
package com.torsano.ui.util

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** Never draws content if [visibleState].value is `false`. */
internal class VisibilityDrawer(
    private val visibleState: MutableState<Boolean>,
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(contentDrawScope: ContentDrawScope) {
        if (visibleState.value) {
            contentDrawScope.drawContent()
        }
    }
}
