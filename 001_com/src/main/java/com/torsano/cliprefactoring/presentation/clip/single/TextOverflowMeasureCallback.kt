/*
 * After each text layout, records whether the text overflowed, plus the top and height of its
 * first line, into Compose state.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

class TextOverflowMeasureCallback(
    private val hasOverflow: MutableState<Boolean>,
    private val lineTop: MutableFloatState,
    private val lineHeight: MutableFloatState,
) : (TextLayoutResult) -> Unit {
    override fun invoke(textLayoutResult: TextLayoutResult) {
        hasOverflow.value = textLayoutResult.hasVisualOverflow
        // If there are no lines, the line values keep their previous readings and only the
        // overflow flag changes. For example, a first line from 4f to 22f gives a top of 4f and a
        // height of 18f.
        if (textLayoutResult.lineCount > 0) {
            val top = textLayoutResult.getLineTop(0)
            val bottom = textLayoutResult.getLineBottom(0)
            lineTop.floatValue = top
            lineHeight.floatValue = bottom - top
        }
    }
}
