/*
 * Picks a whole font size between minTextSize and the style's size by binary search, using the
 * result of RatioFitCheckLambda. It then stores the scaled style and raises readyToDraw, so the
 * caller can draw once the size is known.
 */
package com.torsano.ui.util

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

/** Scales [maxTextStyle] to a font size picked by binary search and marks the text as ready to draw. */
internal fun fitFontSize(
    maxTextStyle: TextStyle,
    minTextSize: TextUnit,
    textOverflowCheck: TextOverflowCheck,
    resizedTextStyle: MutableState<TextStyle>,
    readyToDraw: MutableState<Boolean>,
) {
    with(maxTextStyle.fontSize) {
        // Sizes are truncated to whole units: min 12 and max 30.5 give the candidates 12 through
        // 30.
        val minFontSize = minTextSize.value.toInt()
        val maxFontSize = value.toInt()
        val range = minFontSize.rangeTo(maxFontSize)
        val allFontSizes = range.toList()
        val checkFitsInBox = RatioFitCheckLambda(maxFontSize, textOverflowCheck)
        // Given a list of available font sizes on which we want to measure the content,
        // we use binary search to iteratively determine the best size.
        // At each step we check content measured on the font size at the center index
        // with the given constraints, then we adjust the search range based on whether
        // the currently measured content fit (too big/small).
        val indices = allFontSizes.indices
        // For a list's indices the step is 1 and first is 0, so this searches positions 0 through
        // size - 1.
        var startIndex = indices.first / indices.step
        var endIndex = indices.last / indices.step
        while (startIndex <= endIndex) {
            val halfIndexDelta = ((endIndex - startIndex) / 2) + startIndex
            val index = (indices.step * halfIndexDelta)
            val sizeAtIndex = allFontSizes[index]
            // A true result rejects the size and moves the search to smaller sizes; false moves it
            // to larger ones.
            val fits = checkFitsInBox(sizeAtIndex)
            if (fits) {
                // Continue the search in the lower half.
                endIndex = halfIndexDelta - 1
            } else {
                // Continue the search in the upper half.
                startIndex = halfIndexDelta + 1
            }
        }
        // After the loop, endIndex is the last position whose check returned false. If every size
        // returned true it is -1 and is clamped to 0, the minimum size. Example: with candidates
        // 12..20 and true from 17 up, the probes are 16 (false), 18 (true) and 17 (true), giving
        // 16.
        val indexDelta = (indices.step * endIndex).coerceAtLeast(indices.step * indices.first)
        val resultSize = allFontSizes[indexDelta]
        // The style is scaled by a ratio rather than given a new size; for example, 16 against a
        // maximum of 20 gives 0.8.
        val factor = (resultSize.toFloat() / maxFontSize.toFloat())
        // Update TextStyle and give flag to draw.
        resizedTextStyle.value = maxTextStyle.scale(factor)
        readyToDraw.value = true
    }
}
