/*
 * Answers, for a given scale factor, whether the text laid out with the scaled style would exceed
 * the box's constraints. It measures at most two soft-wrapped lines with TextMeasurer and reports
 * the visual-overflow flag.
 */
package com.torsano.ui.util

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class TextOverflowCheck(
    private val scope: BoxWithConstraintsScope,
    private val text: String,
    private val textStyle: TextStyle,
    private val direction: LayoutDirection,
    private val density: Density,
    private val fontResolver: FontFamily.Resolver,
    private val measurer: TextMeasurer,
) : Function1<Float, Boolean> {
    /** Returns true if text overflowed the container. */
    override fun invoke(newScaleFactor: Float): Boolean {
        // With Clip and maxLines = 2, text that needs a third line or is taller or wider than the
        // constraints sets hasVisualOverflow instead of growing.
        val overflow = measurer.measure(
            text = AnnotatedString(text),
            style = textStyle.scale(newScaleFactor),
            overflow = TextOverflow.Clip,
            softWrap = true,
            maxLines = 2,
            constraints = scope.constraints,
            layoutDirection = direction,
            density = density,
            fontFamilyResolver = fontResolver,
        )
        return overflow.hasVisualOverflow
    }
}
