/*
 * Sizes text so it fits its box. The composable keeps a working style and a draw flag for each
 * text, and skips painting its content while the flag is false. It passes both states and the
 * measuring tools to an inner AutoSizeText overload. The helpers search whole font sizes from a
 * minimum up to the style's size for the largest one that does not overflow. They then scale the
 * style's font size, line height and letter spacing by the resulting ratio.
 */
package com.torsano.ui.util

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp

/**
 * This custom text sizing logic automatically calculates the maximum font size that can
 * fit given text based on the provided [maxLines].
 *
 * @param text the text to be displayed
 * @param style the [TextStyle] to be applied to the text.
 * @param minTextSize The minimum font size when text is scaled down
 * @param maxLines How many lines the text is allowed to span before start shrinking.
 * @param modifier the [Modifier] to be applied to layout
 */
@Composable
internal fun AutoSizeText(
    text: String,
    style: TextStyle,
    maxLines: Int,
    alignment: TextAlign,
    modifier: Modifier = Modifier,
    minTextSize: TextUnit = 1.sp
) {
    val textMeasurer = rememberTextMeasurer()
    val layoutDirection = LocalLayoutDirection.current
    val density = LocalDensity.current
    val fontFamilyResolver = LocalFontFamilyResolver.current
    // Keyed on text, so a new text starts again from the caller's style, while a change of style
    // alone keeps the current state.
    val currentStyle = remember(text) { mutableStateOf(style) }
    // Reset to false on each new text, which hides the content until the flag is set to true
    // again.
    val shouldDraw = remember(text) { mutableStateOf(false) }

    BoxWithConstraints(
        modifier.drawWithContent {
            // Layout still runs while the flag is false; only painting is skipped.
            if (shouldDraw.value) {
                drawContent()
            }
        }
    ) {
        AutoSizeText(
            text = text,
            style = style,
            maxLines = maxLines,
            layoutDirection = layoutDirection,
            density = density,
            fontResolver = fontFamilyResolver,
            measurer = textMeasurer,
            minTextSize = minTextSize,
            styleState = currentStyle,
            readyState = shouldDraw,
            alignment = alignment
        ).compose(this)
    }
}

/**
 * Finds the largest whole font size between [minTextSize] and the style's font size that
 * does not overflow, and returns it as a scale relative to the style's font size.
 */
internal fun findFittingScale(style: TextStyle, minTextSize: TextUnit, overflows: (Float) -> Boolean): Float {
    val minSize = minTextSize.value.toInt()
    val maxSize = style.fontSize.value.toInt()
    // Assumes that every size above some threshold overflows and no size below it does. With a 20
    // sp style and a 12 sp minimum, if 17 sp and up overflow, the result is 16/20 = 0.8; if every
    // size overflows, it is 12/20 = 0.6. The range must hold at least one size.
    val fittingSize = findLastNotMatching((minSize..maxSize).toList()) { size ->
        overflows(size.toFloat() / maxSize)
    }
    return fittingSize.toFloat() / maxSize
}

/**
 * Binary search for the last element for which [predicate] is false,
 * falling back to the first element when it holds for all of them.
 */
internal fun <T> findLastNotMatching(list: List<T>, predicate: (T) -> Boolean): T {
    val indices: IntProgression = list.indices
    val elementAt = { index: Int -> list[index] }
    var low = indices.first / indices.step
    var high = indices.last / indices.step
    while (low <= high) {
        val mid = (high - low) / 2 + low
        if (predicate(elementAt(indices.step * mid))) {
            high = mid - 1
        } else {
            low = mid + 1
        }
    }
    // With 12..20 and a predicate that is true from 17 up, the loop goes mid 4 (16, no match), 6
    // (18), 5 (17), then stops with high = 4 and returns 16. If every element matches, high ends
    // at -1 and is raised to index 0, so the first element is returned.
    return elementAt((indices.step * high).coerceAtLeast(indices.step * indices.first))
}

internal fun TextStyle.scaledBy(scale: Float): TextStyle = copy(
    fontSize = if (fontSize.isSpecified) fontSize * scale else fontSize,
    lineHeight = if (lineHeight.isSpecified) lineHeight * scale else lineHeight,
    letterSpacing = if (letterSpacing.isSpecified) letterSpacing * scale else letterSpacing
)
